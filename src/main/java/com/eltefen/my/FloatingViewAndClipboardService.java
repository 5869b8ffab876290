/*
 * Runs as a sticky started service that watches the clipboard and, while both copy preferences are
 * on, opens PopupActivity for each new copy. It can also add a tappable icon over other apps and
 * post an ongoing notification. onCreate reads the icon and notification preferences once, so
 * changes to them show only when the service is created again; the copy switches are read on every
 * clipboard change. The service and the popup share state through preferences: a pending flag and
 * the request time are written before the popup starts, and a delayed check on the main-thread
 * handler reads that flag later. onDestroy undoes each registration.
 */
package com.eltefen.my;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.zalnotor.utils.Constants;
import com.zalnotor.utils.Utils;

/**
 * The copy scanner (a copied text opens PopupActivity), the icon over other apps and the
 * notification bar icon, each while its preference is on.
 */
public class FloatingViewAndClipboardService extends Service {

    /**
     * A clipboard change this soon after LAST_COPY_TIME is the app's own copy.
     */
    private static final long OWN_COPY_INTERVAL = 1000;

    private SharedPreferences sharedPreferences;
    private ClipboardManager clipboardManager;
    private WindowManager windowManager;
    private View floatingView;
    /**
     * Bound to the main looper, so popupPendingCheck and its Toast run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Held in a field so that onDestroy can remove this same instance; any exception is caught so
     * it does not leave the clipboard callback.
     */
    private final ClipboardManager.OnPrimaryClipChangedListener clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {

        @Override
        public void onPrimaryClipChanged() {
            try {
                onClipboardChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The popup clears KEY_IS_POPUP_ACTIVITY_PENDING when it opens; while it is still set, the
     * system kept it from opening, and the user is told, at most MAX_POPUP_WINDOW_ALERT times.
     */
    private final Runnable popupPendingCheck = new Runnable() {

        @Override
        public void run() {

            int alertCount = sharedPreferences.getInt(PopupActivity.KEY_POPUP_WINDOW_ALERT_COUNT, 0);

            if (sharedPreferences.getBoolean(PopupActivity.KEY_IS_POPUP_ACTIVITY_PENDING, false) && alertCount < PopupActivity.MAX_POPUP_WINDOW_ALERT) {
                // commit writes at once, and the count is raised before the Toast, so each alert
                // shown counts toward the limit even if the process ends right after.
                sharedPreferences.edit().putInt(PopupActivity.KEY_POPUP_WINDOW_ALERT_COUNT, alertCount + 1).commit();
                Toast.makeText(FloatingViewAndClipboardService.this, R.string.message_allow_popup_windows, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound; it is only started.
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Registered before the try, so copies are still watched if the icon or notification setup
        // throws.
        this.clipboardManager.addPrimaryClipChangedListener(this.clipChangedListener);

        try {
            // The icon is added only while its preference is on and the app may draw over other
            // apps, so addView is never tried without that permission.
            if (this.sharedPreferences.getBoolean(Constants.KEY_SHOW_ICON_ON_OTHER_APPS, Constants.DEFAULT_SHOW_ICON_ON_OTHER_APPS)
                    && !Utils.shouldStartOverlayPermissionActivity(this)) {
                showFloatingIcon();
            }
            if (this.sharedPreferences.getBoolean(Constants.KEY_SHOW_ICON_ON_NOTIFICATION_BAR_ON_OFF, Constants.DEFAULT_SHOW_ICON_ON_NOTIFICATION_BAR_ON_OFF)) {
                showNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed; the intent, which
        // may then be null, is not used.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        // Stops a pending check from showing a Toast after the service is gone.
        this.handler.removeCallbacks(this.popupPendingCheck);
        this.clipboardManager.removePrimaryClipChangedListener(this.clipChangedListener);

        // windowManager is set only in showFloatingIcon, so checking floatingView also covers it.
        if (this.floatingView != null) {
            this.windowManager.removeView(this.floatingView);
            this.floatingView = null;
        }
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(Constants.NOTIFICATION_ID.DEFAULT_FOREGROUND_SERVICE);

        super.onDestroy();
    }

    private void onClipboardChanged() {

        if (!this.sharedPreferences.getBoolean(Constants.COPY_SCANNER_ON_OFF, Constants.DEFAULT_COPY_SCANNER_ON_OFF)
                || !this.sharedPreferences.getBoolean(Constants.SHOW_MEANING_AS_POPUP_ON_COPY, Constants.DEFAULT_SHOW_MEANING_AS_POPUP_ON_COPY)) {
            return;
        }

        long now = System.currentTimeMillis();

        // A change less than OWN_COPY_INTERVAL after LAST_COPY_TIME is skipped. Example: with
        // LAST_COPY_TIME 10000, a change at 10600 (600 ms) is skipped, while one at 11000 (1000
        // ms) opens the popup. With nothing stored, the default 0 lets the copy through.
        if (now - this.sharedPreferences.getLong(Constants.LAST_COPY_TIME, 0) < OWN_COPY_INTERVAL) {
            return;
        }

        // Committed before startActivity, so the popup can already read the flag when it opens.
        this.sharedPreferences.edit().putBoolean(PopupActivity.KEY_IS_POPUP_ACTIVITY_PENDING, true)
                .putLong(PopupActivity.KEY_POPUP_ACTIVITY_REQUEST_TIME, now).commit();

        Intent intent = new Intent(this, PopupActivity.class);
        intent.setAction(Constants.ACTION.CLIPBOARD_POPUP_ACTION);
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // Drops the previous check, so rapid copies leave one check, timed from the latest copy.
        this.handler.removeCallbacks(this.popupPendingCheck);
        this.handler.postDelayed(this.popupPendingCheck, PopupActivity.POPUP_WINDOW_ALERT_MAX_DELAY);
    }

    /**
     * A tap opens the popup on an empty field, to type a word.
     */
    @SuppressWarnings("deprecation")
    private void showFloatingIcon() {

        ImageView icon = new ImageView(this);
        icon.setImageResource(R.drawable.floating_icon);
        // Opacity is stored in per cent and divided by 100, so 60 gives an alpha of 0.6.
        icon.setAlpha(this.sharedPreferences.getInt(Constants.KEY_FLOATING_ICON_OPACITY, Constants.FLOATING_ICON_OPACITY_DEFAULT) / 100f);
        icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(FloatingViewAndClipboardService.this, PopupActivity.class);
                intent.setAction(Constants.ACTION.MAIN_ACTION);
                // MAIN_ACTION with the extra set to false marks the tap apart from the clipboard
                // popup, which uses CLIPBOARD_POPUP_ACTION.
                intent.putExtra(PopupActivity.KEY_FROM_COPY_SCANNER_SERVICE, false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // One stored value gives both width and height, in pixels.
        int size = this.sharedPreferences.getInt(Constants.KEY_FLOATING_ICON_SIZE, Constants.FLOATING_ICON_SIZE_DEFAULT);
        // From Android O an overlay must use TYPE_APPLICATION_OVERLAY; earlier versions use the
        // deprecated TYPE_PHONE, hence the suppression.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE keeps key input with the app underneath; TRANSLUCENT lets the alpha
        // show through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        // Kept in a field so onDestroy can remove the icon.
        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        this.windowManager.addView(icon, params);
        this.floatingView = icon;
    }

    /**
     * An ongoing notification that opens the dictionary.
     */
    private void showNotification() {

        String channelId = "s_".concat(getPackageName());
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel; low importance posts it without
            // sound.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }

        // The request code is the notification id, and FLAG_UPDATE_CURRENT replaces any earlier
        // intent under it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Constants.NOTIFICATION_ID.DEFAULT_FOREGROUND_SERVICE,
                new Intent(this, DictionaryActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Uses the same id that onDestroy cancels; setOngoing keeps the user from swiping it away.
        notificationManager.notify(Constants.NOTIFICATION_ID.DEFAULT_FOREGROUND_SERVICE, new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(Utils.getNotificationIcon())
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.tap_to_open_dictionary))
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .build());
    }
}
