/*
 * Robolectric tests of the dictionary screen, the daily word-of-the-day alarm and its
 * notification, and the web page activity. Each dictionary test starts the activity with a send
 * intent built by shared, then reads the details view as one newline-joined string. Toggles
 * written to the default SharedPreferences change what activities built afterwards show, so the
 * order of steps inside a test matters. The alarm and receiver checks read Robolectric shadows of
 * AlarmManager, NotificationManager and PendingIntent.
 */
package com.eltefen.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class DictionaryActivityTest {

    /**
     * Builds an explicit ACTION_SEND intent to DictionaryActivity with the word as EXTRA_TEXT, the
     * same shape a share from another app has.
     */
    private static Intent shared(String text) {
        return new Intent(RuntimeEnvironment.getApplication(), DictionaryActivity.class).setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text);
    }

    /**
     * The whole details text is compared at once, so both the order of the lines and whether each
     * line is present are under test.
     */
    private static String details(DictionaryActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_details)).getText().toString();
    }

    @Test
    public void showsTheDetailsOfASharedWordThatTheTogglesAllow() {
        // With the default toggles the expected lines run: headword, meanings, phonetic symbol,
        // definition, example.
        assertEquals("water\nရေ, ရေလောင်းသည်\n/ˈwɔːtə/\nthe clear liquid that falls as rain and fills rivers and seas\nDrink a glass of water.",
                details(Robolectric.buildActivity(DictionaryActivity.class, shared("water")).setup().get()));

        // commit writes synchronously, so the activities built next already see the phonetics and
        // example toggles off.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("KEY_PHONETICS_SYMBOL_ON_OFF", false).putBoolean("KEY_EXAMPLE_ON_OFF", false).commit();
        // The shared "Sun" comes back as "sun", so the lookup ignores case; the expected text has
        // no phonetic or example line and ends with "moon".
        assertEquals("sun\nနေ\nthe star that gives the earth light and heat\nmoon",
                details(Robolectric.buildActivity(DictionaryActivity.class, shared("Sun")).setup().get()));
        // A Myanmar word is looked up the other way round: its headword is followed by English
        // meanings.
        assertEquals("လ\nmoon, month\nthe body that shines in the sky at night",
                details(Robolectric.buildActivity(DictionaryActivity.class, shared("လ")).setup().get()));
    }

    @Test
    public void aWordNotFoundSaysSo() {
        // An unknown word fills the view with a message rather than leaving it empty.
        assertEquals("No word found.", details(Robolectric.buildActivity(DictionaryActivity.class, shared("zebra")).setup().get()));
    }

    @Test
    public void searchesFromTheFieldAndFromANewIntent() {
        // Started without an intent, so the details view must still be empty.
        ActivityController<DictionaryActivity> controller = Robolectric.buildActivity(DictionaryActivity.class).setup();
        DictionaryActivity activity = controller.get();
        assertEquals("", details(activity));

        TextView field = activity.findViewById(R.id.et_search);
        field.setText("ကြောင်");
        // The search runs from the keyboard's search action on the field; only the start of the
        // details is checked.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(details(activity).startsWith("ကြောင်\ncat\n"));

        // A new intent to the running activity must both refill the search field and replace the
        // details.
        controller.newIntent(shared("night"));
        assertEquals("night", field.getText().toString());
        assertTrue(details(activity).startsWith("night\nည\n"));
    }

    @Test
    public void theStartSchedulesSlotOneOfTheWordOfTheDayAtEleven() {
        // Setting up the activity is all it takes to schedule the alarm.
        Robolectric.buildActivity(DictionaryActivity.class).setup();

        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarmManager.getScheduledAlarms();
        // Exactly one alarm is expected, so starting the activity must not leave duplicates.
        assertEquals(1, alarms.size());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarms.get(0).getTriggerAtMs());
        assertEquals(11, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, calendar.get(Calendar.MINUTE));
        // The trigger must lie in the future, so when eleven o'clock has already passed today the
        // next day's eleven o'clock is the one expected.
        assertTrue(alarms.get(0).getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).getIntervalMs());
        assertEquals(ScheduledReceiver.class.getName(), shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theReceiverPostsTheWordOfTheDayUnlessItIsTurnedOff() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // onReceive is called directly with an empty intent, so the word it posts does not come
        // from the intent.
        new ScheduledReceiver().onReceive(context, new Intent());

        Notification notification = shadowOf(notificationManager).getNotification(132);
        String title = notification.extras.getString(Notification.EXTRA_TITLE);
        assertTrue(title, title.startsWith("Word of the day: '"));
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DictionaryActivity.class.getName(), opened.getComponent().getClassName());
        // The quoted word in the title must equal the EXTRA_TEXT of the content intent, so tapping
        // the notification opens the dictionary on that same word.
        assertEquals("Word of the day: '" + opened.getStringExtra(Intent.EXTRA_TEXT) + "'", title);

        // Clears the first notification so the count below sees only what the second call posts.
        notificationManager.cancelAll();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("KEY_SHOW_WORD_OF_THE_DAY", false).commit();
        new ScheduledReceiver().onReceive(context, new Intent());
        assertEquals(0, shadowOf(notificationManager).size());
    }

    @Test
    public void theWebPageLoadsTheGivenAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra(WebViewActivity.URL, "https://example.com/help");
        WebView webView = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().findViewById(R.id.web_view);
        // The address given in the URL extra must reach loadUrl unchanged.
        assertEquals("https://example.com/help", shadowOf(webView).getLastLoadedUrl());
    }
}
