/*
 * Shows a dictionary entry for a word typed into the search field or sent to the screen with
 * ACTION_SEND. On start it also sets up ads, starts or stops the clipboard and notification
 * service, and registers the daily word alarms. onCreate fills the fields that showSharedText and
 * showDetails read later. Both the search action and a shared intent end in showDetails, which
 * picks the English or the other-language lookup and joins the fields it gets into the details
 * view. onNewIntent reuses the open screen for a later share, and onDestroy releases the ads and
 * closes the database.
 */
package com.eltefen.my;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.zalnotor.db.DatabaseAccessor;
import com.zalnotor.ui.ClearableAutoCompleteTextView;
import com.zalnotor.utils.AdManager;
import com.zalnotor.utils.Constants;
import com.zalnotor.utils.Utils;
import com.zalnotor.viewcontroller.WordDetailsViewController;

import java.util.Calendar;

/**
 * The launcher screen: a word's details, for a word shared to it (the popup's details button, the
 * word-of-the-day notification) or searched from its field.
 */
public class DictionaryActivity extends AppCompatActivity {

    /**
     * Default preferences, read for the lookup toggles, the ad background index and every
     * word-of-the-day slot.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Opened in onCreate and closed in onDestroy; showDetails uses it in between.
     */
    private DatabaseAccessor databaseAccessor;
    private ClearableAutoCompleteTextView etSearch;
    private TextView tvDetails;
    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Any exception during setup is logged under the tag "DREG", and every field after the
        // failing step stays null, which is why onDestroy checks its fields for null.
        try {

            setContentView(R.layout.dictionary_activity);
            this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            this.databaseAccessor = new DatabaseAccessor(this);

            this.etSearch = findViewById(R.id.et_search);
            this.tvDetails = findViewById(R.id.tv_details);

            this.etSearch.setHint(String.format(getString(R.string.enter_word_here), "'EN'/'MY'"));
            this.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // Only the keyboard's search action starts a lookup, and returning true
                    // consumes it; any other action returns false, so the editor still applies its
                    // default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        showDetails(etSearch.getText().toString());
                        return true;
                    }
                    return false;
                }
            });

            // The ad manager gets the ad container, the preferences, the native ad type and the
            // stored background index (the default when none is stored), then shows ads at once.
            AdManager.initFacebook(this);
            LinearLayout adContainer = findViewById(R.id.ad_container);
            this.adManager = new AdManager(this, adContainer, this.sharedPreferences, Constants.AD_TYPE_NATIVE,
                    this.sharedPreferences.getInt(Constants.KEY_BACKGROUND_INDEX, Constants.DEFAULT_BACKGROUND_INDEX));
            this.adManager.showAds();

            // The service starts or stops according to three preferences, and the alarms are
            // registered again on every launch, so changed slot settings take effect each time
            // this screen opens.
            Utils.manageClipboardAndNotificationbar(this);
            scheduleWordOfTheDay();

            // Handles the launching intent here; any later intent arrives through onNewIntent.
            showSharedText(getIntent());

        } catch (Exception e) {
            Log.i("DREG", Utils.getException(e));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the launching intent instead of this
        // newer one.
        setIntent(intent);
        showSharedText(intent);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        // The interstitial is requested before the default back handling finishes the screen.
        this.adManager.showInterstitialAd();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {

        // Either field may still be null when setup stopped early inside onCreate's try.
        if (this.adManager != null) {
            this.adManager.destroy();
        }
        if (this.databaseAccessor != null) {
            this.databaseAccessor.closeDB();
        }
        super.onDestroy();
    }

    private void showSharedText(Intent intent) {

        // Only ACTION_SEND with a non-null text is shown; any other intent, including a plain
        // launch, leaves the field and the details untouched.
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);

        if (Intent.ACTION_SEND.equals(intent.getAction()) && text != null) {
            this.etSearch.setText(text.trim());
            showDetails(text);
        }
    }

    /**
     * The word, its meanings, then each detail field that its stored toggle allows, a line each.
     */
    private void showDetails(String text) {

        // Trimming lets " cat " find "cat"; the field set by showSharedText is trimmed separately
        // for display.
        text = text.trim();
        String[] details;

        // find() succeeds when any part of the text matches P_ENG, not only the whole text. Such
        // text uses the English table with four toggles; any other text uses the other table,
        // which takes only the definition and example toggles.
        if (WordDetailsViewController.P_ENG.matcher(text).find()) {
            details = this.databaseAccessor.getDataFromWord(text,
                    this.sharedPreferences.getBoolean(Constants.KEY_PHONETICS_SYMBOL_ON_OFF, Constants.DEFAULT_PHONETICS_SYMBOL_ON_OFF_VALUE),
                    this.sharedPreferences.getBoolean(Constants.KEY_DEF_ON_OFF, Constants.DEFAULT_DEF_ON_OFF_VALUE),
                    this.sharedPreferences.getBoolean(Constants.KEY_EXAMPLE_ON_OFF, Constants.DEFAULT_EXAMPLE_ON_OFF_VALUE),
                    this.sharedPreferences.getBoolean(Constants.KEY_ANTONYM_ON_OFF, Constants.DEFAULT_ANTONYM_ON_OFF_VALUE));
        } else {
            details = this.databaseAccessor.getDataFromOtherWord(text,
                    this.sharedPreferences.getBoolean(Constants.KEY_DEF_ON_OFF, Constants.DEFAULT_DEF_ON_OFF_VALUE),
                    this.sharedPreferences.getBoolean(Constants.KEY_EXAMPLE_ON_OFF, Constants.DEFAULT_EXAMPLE_ON_OFF_VALUE));
        }

        // A null result means no row matched the trimmed word.
        if (details == null) {
            this.tvDetails.setText(R.string.message_no_word_found);
            return;
        }

        // Starts at index 1, so the key at index 0 is never shown. Null entries (toggles off) and
        // empty ones are skipped, so no blank lines appear. Example: {"12", "cat", "m1, m2", null,
        // "def", null, null} becomes "cat\nm1, m2\ndef".
        StringBuilder builder = new StringBuilder(details[1]);
        for (int index = 2; index < details.length; index++) {
            if (details[index] != null && details[index].length() > 0) {
                builder.append('\n').append(details[index]);
            }
        }
        this.tvDetails.setText(builder.toString());
    }

    /**
     * Each enabled word-of-the-day slot becomes a daily alarm that sends ScheduledReceiver, at its
     * next hour and minute; a disabled slot's alarm is cancelled.
     */
    private void scheduleWordOfTheDay() {

        // Six parallel arrays indexed by slot. They must keep the same order and length, because
        // the loop uses alarmIds.length to index all of them.
        int[] alarmIds = {Constants.WORD_OF_THE_DAY_ALARM_ID_1, Constants.WORD_OF_THE_DAY_ALARM_ID_2, Constants.WORD_OF_THE_DAY_ALARM_ID_3,
                Constants.WORD_OF_THE_DAY_ALARM_ID_4, Constants.WORD_OF_THE_DAY_ALARM_ID_5, Constants.WORD_OF_THE_DAY_ALARM_ID_6};
        String[] enabledKeys = {Constants.KEY_WORD_OF_THE_DAY_1_ENABLED, Constants.KEY_WORD_OF_THE_DAY_2_ENABLED, Constants.KEY_WORD_OF_THE_DAY_3_ENABLED,
                Constants.KEY_WORD_OF_THE_DAY_4_ENABLED, Constants.KEY_WORD_OF_THE_DAY_5_ENABLED, Constants.KEY_WORD_OF_THE_DAY_6_ENABLED};
        boolean[] defaultEnabled = {Constants.DEFAULT_VALUE_WORD_OF_THE_DAY_1_ENABLED, Constants.DEFAULT_VALUE_WORD_OF_THE_DAY_2_ENABLED,
                Constants.DEFAULT_VALUE_WORD_OF_THE_DAY_3_ENABLED, Constants.DEFAULT_VALUE_WORD_OF_THE_DAY_4_ENABLED,
                Constants.DEFAULT_VALUE_WORD_OF_THE_DAY_5_ENABLED, Constants.DEFAULT_VALUE_WORD_OF_THE_DAY_6_ENABLED};
        String[] hourKeys = {Constants.KEY_WORD_OF_THE_DAY_HOUR_1, Constants.KEY_WORD_OF_THE_DAY_HOUR_2, Constants.KEY_WORD_OF_THE_DAY_HOUR_3,
                Constants.KEY_WORD_OF_THE_DAY_HOUR_4, Constants.KEY_WORD_OF_THE_DAY_HOUR_5, Constants.KEY_WORD_OF_THE_DAY_HOUR_6};
        int[] defaultHours = {Constants.DEFAULT_WORD_OF_THE_DAY_HOUR_1, Constants.DEFAULT_WORD_OF_THE_DAY_HOUR_2, Constants.DEFAULT_WORD_OF_THE_DAY_HOUR_3,
                Constants.DEFAULT_WORD_OF_THE_DAY_HOUR_4, Constants.DEFAULT_WORD_OF_THE_DAY_HOUR_5, Constants.DEFAULT_WORD_OF_THE_DAY_HOUR_6};
        String[] minuteKeys = {Constants.KEY_WORD_OF_THE_DAY_MIN_1, Constants.KEY_WORD_OF_THE_DAY_MIN_2, Constants.KEY_WORD_OF_THE_DAY_MIN_3,
                Constants.KEY_WORD_OF_THE_DAY_MIN_4, Constants.KEY_WORD_OF_THE_DAY_MIN_5, Constants.KEY_WORD_OF_THE_DAY_MIN_6};
        int[] defaultMinutes = {Constants.DEFAULT_WORD_OF_THE_DAY_MIN_1, Constants.DEFAULT_WORD_OF_THE_DAY_MIN_2, Constants.DEFAULT_WORD_OF_THE_DAY_MIN_3,
                Constants.DEFAULT_WORD_OF_THE_DAY_MIN_4, Constants.DEFAULT_WORD_OF_THE_DAY_MIN_5, Constants.DEFAULT_WORD_OF_THE_DAY_MIN_6};

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        for (int slot = 0; slot < alarmIds.length; slot++) {

            // The request code alarmIds[slot] makes each slot's PendingIntent distinct even though
            // the intents are equal, so setRepeating and cancel affect only that slot's alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmIds[slot], new Intent(this, ScheduledReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            if (this.sharedPreferences.getBoolean(enabledKeys[slot], defaultEnabled[slot])) {

                Calendar calendar = Calendar.getInstance();
                // Today's date with the stored hour and minute; seconds and milliseconds are
                // zeroed so the alarm fires at the exact minute.
                calendar.set(Calendar.HOUR_OF_DAY, this.sharedPreferences.getInt(hourKeys[slot], defaultHours[slot]));
                calendar.set(Calendar.MINUTE, this.sharedPreferences.getInt(minuteKeys[slot], defaultMinutes[slot]));
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // A time already past today, or exactly now, moves to tomorrow. Example: at 09:30,
                // a slot at 08:00 first fires tomorrow at 08:00, while a slot at 21:00 fires
                // today.
                if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                // RTC_WAKEUP wakes the device at that wall-clock time, then the alarm repeats
                // every INTERVAL_DAY.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            } else {
                // cancel matches by the same request code and intent, so only this slot's alarm is
                // removed.
                alarmManager.cancel(pendingIntent);
            }
        }
    }
}
