/*
 * Drives TTSUtils on a bare ComponentActivity under Robolectric. checkTTSEngine starts the
 * engine's data check for a result, and answerCheck replies to it. On a pass, TTSUtils creates a
 * TextToSpeech, whose init callback the test fires by hand before speak is called. The tests cover
 * which English country the voice uses, the prompt shown when the volume is out of range, and the
 * install prompts. setUp marks UK English and Burmese (Myanmar) as available languages in the
 * Robolectric text-to-speech shadow.
 */
package com.zalnotor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.SeekBar;

import androidx.activity.ComponentActivity;
import androidx.preference.PreferenceManager;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class TTSUtilsTest {

    /**
     * A new activity for every test; results sent back to it reach the callbacks registered
     * through registerForActivityResult.
     */
    private ComponentActivity activity;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Only the locales added here are reported as available to the engine shadow.
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        ShadowTextToSpeech.addLanguageAvailability(new Locale("my", "MM"));
    }

    /** Answers the engine's data check, the way the engine's activity returns its result. */
    private void answerCheck(int result) {
        // Taking the check from both of Robolectric's started-activity lists is what lets later
        // getNextStartedActivity calls see only new starts; without the second call, the null
        // check after a failed check would see this intent instead.
        Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(check, shadowOf(activity).getNextStartedActivity());
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        // Delivers the result under the request code of that start, so the callback registered for
        // the check runs.
        shadowOf(activity).receiveResult(check, result, new Intent());
    }

    private TextToSpeech startedEngine() {
        TTSUtils ttsUtils = new TTSUtils(activity, "MY", preferences);
        ttsUtils.checkTTSEngine();
        answerCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Fires the init callback by hand with SUCCESS; the shadow keeps the listener but does not
        // call it.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ttsUtils.speak("water", true);
        return engine;
    }

    private String englishCountry() {
        // Takes the ISO3 country of the locale last set on a newly started engine.
        return shadowOf(startedEngine()).getCurrentLanguage().getISO3Country();
    }

    @Test
    public void theEnglishVoiceIsTheSavedCountryThenTheDefaultEnglishCountryThenBritish() {
        Locale locale = Locale.getDefault();
        try {
            preferences.edit().putString(Constants.KEY_FROM_ISO3_COUNTRY, "IND").commit();
            // A saved, valid country is used first.
            assertEquals("IND", englishCountry());

            preferences.edit().remove(Constants.KEY_FROM_ISO3_COUNTRY).commit();
            Locale.setDefault(new Locale("en", "AU"));
            // With no saved country, an English default locale supplies the country: en_AU gives
            // AUS.
            assertEquals("AUS", englishCountry());

            Locale.setDefault(Locale.FRANCE);
            // A default locale that is not English falls back to British.
            assertEquals("GBR", englishCountry());

            preferences.edit().putString(Constants.KEY_FROM_ISO3_COUNTRY, "XYZ").commit();
            // A saved country with no usable voice also falls back to British, not to the default
            // locale.
            assertEquals("GBR", englishCountry());
        } finally {
            // Restores the JVM-wide default locale for the tests that follow.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aVolumeOutsideTheRangeAsksOnceThenSpeaksAtTheChosenVolume() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Music volume 1 lies outside the accepted range, so speak asks first instead of speaking.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);

        TextToSpeech engine = startedEngine();
        assertNull(shadowOf(engine).getLastSpokenText());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        SeekBar slider = (SeekBar) shadowOf(dialog).getView();
        // The dialog's view is a bare SeekBar; after choosing 10 and confirming, the main looper
        // runs the work that speaks.
        slider.setProgress(10);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The stream volume is left at 1, and the saved percent is 100 integer-divided by the
        // stream's maximum; a maximum of 15, for example, would store 6.
        assertEquals(1, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), preferences.getInt("VOLUME_PERCENT", -1));
        assertEquals("water", shadowOf(engine).getLastSpokenText());

        // A second engine speaks at once, because the saved choice means the prompt is not shown
        // again.
        assertEquals("water", shadowOf(startedEngine()).getLastSpokenText());
    }

    @Test
    public void theInstallPromptOpensTheInstallerOnlyAfterTheUserAsked() {
        TTSUtils ttsUtils = new TTSUtils(activity, "my", preferences);
        ttsUtils.checkTTSEngine();
        // After a failed check nothing is started, so the installer waits for the user.
        answerCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Speaking after a failed check shows the install prompt instead of speaking.
        ttsUtils.speak("water", true);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Install the text-to-speech data to hear pronunciations.", shadowOf(prompt).getMessage().toString());
        // Confirming first runs the data check again, which answerCheck verifies; only after that
        // check fails does the installer intent start.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answerCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());

        // With no active network, installTTSData asks about going online before doing anything
        // else.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ttsUtils.installTTSData();
        assertEquals("Go online to install the text-to-speech data?",
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
    }
}
