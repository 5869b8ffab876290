/*
 * Robolectric tests of the service that watches the clipboard, shows a floating icon and a
 * foreground notification, and of the popup it opens. setUp starts the service before each test so
 * its clipboard listener is in place; copy then sets a clip and returns the next started activity,
 * which is null when the service chose not to open the popup. The service and PopupActivity share
 * the pending flag, the alert count and the toggles through the default preferences, which tests
 * write with commit before copying.
 */
package com.eltefen.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.zalnotor.utils.Constants;
import com.zalnotor.utils.Utils;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewAndClipboardServiceTest {

    private Application application;
    private SharedPreferences preferences;
    private ClipboardManager clipboard;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(application);
        clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        // create then startCommand with no flags and start id 1 runs the service's start path, so
        // the listener is active before any test copies.
        Robolectric.buildService(FloatingViewAndClipboardService.class).create().startCommand(0, 1);
    }

    /**
     * The started activity is read right after setting the clip, without idling the looper, so the
     * service is expected to react at once; the result is null when nothing was started.
     */
    private Intent copy(String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
        return shadowOf(application).getNextStartedActivity();
    }

    @Test
    public void aCopiedWordOpensThePopupWithItsMeaning() {
        Intent intent = copy("water");
        assertEquals(PopupActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Constants.ACTION.CLIPBOARD_POPUP_ACTION, intent.getAction());
        // The pending flag is set before the popup has shown.
        assertTrue(preferences.getBoolean(PopupActivity.KEY_IS_POPUP_ACTIVITY_PENDING, false));

        PopupActivity popup = Popups.open(intent).get();
        assertEquals("ရေ, ရေလောင်းသည်", ((TextView) popup.findViewById(R.id.tv_meaning)).getText().toString());
        // Once the popup is built and shows the meaning, the flag must be cleared.
        assertFalse(preferences.getBoolean(PopupActivity.KEY_IS_POPUP_ACTIVITY_PENDING, true));

        // Runs the main looper past the longest alert delay; because the popup has already shown,
        // no permission toast is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PopupActivity.POPUP_WINDOW_ALERT_MAX_DELAY));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void theAppsOwnCopyAndACopyWithTheScannerOffOpenNothing() {
        // A LAST_COPY_TIME of now marks the clip as the app's own copy, so the service ignores it.
        preferences.edit().putLong(Constants.LAST_COPY_TIME, System.currentTimeMillis()).commit();
        assertNull(copy("water"));

        // Removing the copy time leaves the scanner toggle as the only reason to skip.
        preferences.edit().remove(Constants.LAST_COPY_TIME).putBoolean(Constants.COPY_SCANNER_ON_OFF, false).commit();
        assertNull(copy("fire"));

        // Scanner on but popup-on-copy off still opens nothing.
        preferences.edit().putBoolean(Constants.COPY_SCANNER_ON_OFF, true).putBoolean(Constants.SHOW_MEANING_AS_POPUP_ON_COPY, false).commit();
        assertNull(copy("house"));
    }

    @Test
    public void aPopupThatStaysPendingIsReportedAtMostTwice() {
        // Each copy starts the popup but no PopupActivity is built, so the pending flag stays set
        // and every delay runs out; three rounds against the cap show that the alerts stop at
        // MAX_POPUP_WINDOW_ALERT.
        for (String word : new String[]{"water", "fire", "house"}) {
            copy(word);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PopupActivity.POPUP_WINDOW_ALERT_MAX_DELAY));
        }
        assertEquals(PopupActivity.MAX_POPUP_WINDOW_ALERT, ShadowToast.shownToastCount());
        assertEquals("Allow this app to open pop-up windows to see the meanings of copied words.", ShadowToast.getTextOfLatestToast());
        // The count is kept in preferences and must end equal to the cap, not at three.
        assertEquals(PopupActivity.MAX_POPUP_WINDOW_ALERT, preferences.getInt(PopupActivity.KEY_POPUP_WINDOW_ALERT_COUNT, 0));
    }

    @Test
    public void theIconsOpenThePopupAndTheDictionary() {
        ShadowSettings.setCanDrawOverlays(true);
        // The service from setUp was created before overlays were allowed and added no view, so
        // this second instance must add the single view.
        ServiceController<FloatingViewAndClipboardService> service = Robolectric.buildService(FloatingViewAndClipboardService.class).create();
        ShadowWindowManagerImpl windowManager = (ShadowWindowManagerImpl) shadowOf((WindowManager) application.getSystemService(Context.WINDOW_SERVICE));
        assertEquals(1, windowManager.getViews().size());

        // Clicking the floating view stands for tapping the icon.
        windowManager.getViews().get(0).performClick();
        Intent popup = shadowOf(application).getNextStartedActivity();
        assertEquals(Constants.ACTION.MAIN_ACTION, popup.getAction());
        // The default of true means the extra must be present and false, which tells an icon tap
        // apart from a clipboard popup.
        assertFalse(popup.getBooleanExtra(PopupActivity.KEY_FROM_COPY_SCANNER_SERVICE, true));

        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notificationManager).getNotification(Constants.NOTIFICATION_ID.DEFAULT_FOREGROUND_SERVICE);
        // The foreground notification must be ongoing and open DictionaryActivity.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(DictionaryActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Destroying must remove both the icon and the notification.
        service.destroy();
        assertEquals(0, windowManager.getViews().size());
        assertNull(shadowOf(notificationManager).getNotification(Constants.NOTIFICATION_ID.DEFAULT_FOREGROUND_SERVICE));
    }

    @Test
    public void thePopupStartsTheServiceWhileHiddenAndStopsItWhenBack() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<PopupActivity> controller = Popups.share("water");
        // Popups.share waits until the popup shows; clearing the started services leaves only what
        // the pause starts.
        shadowOf(application).clearStartedServices();

        // Sending the popup to the background must start the service.
        controller.pause();
        assertEquals(FloatingViewAndClipboardService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());

        // The service is listed as running through the ActivityManager shadow before resume, which
        // is then expected to stop it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(application, FloatingViewAndClipboardService.class);
        shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        controller.resume();
        assertEquals(FloatingViewAndClipboardService.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void manageClipboardAndNotificationbarRunsTheServiceWhileAnyPartIsOn() {
        // Clears the start made in setUp.
        shadowOf(application).clearStartedServices();
        // The scanner and the floating icon are off while the notification-bar icon keeps its
        // default, and the service must still start.
        preferences.edit().putBoolean(Constants.COPY_SCANNER_ON_OFF, false).putBoolean(Constants.KEY_SHOW_ICON_ON_OTHER_APPS, false).commit();
        Utils.manageClipboardAndNotificationbar(application);
        assertEquals(FloatingViewAndClipboardService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());

        // With the notification-bar icon off too, no part is on: nothing starts and the service is
        // stopped.
        preferences.edit().putBoolean(Constants.KEY_SHOW_ICON_ON_NOTIFICATION_BAR_ON_OFF, false).commit();
        Utils.manageClipboardAndNotificationbar(application);
        assertNull(shadowOf(application).getNextStartedService());
        assertEquals(FloatingViewAndClipboardService.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
    }
}
