/*
 * Robolectric tests of the popup card that shows a word's meaning, opened through Popups.share as
 * if another app had shared text. Each popup is used only after its word field has filled, and
 * work the buttons start in the background is awaited with idleUntil, which runs the main looper
 * until a condition holds. startEngine walks the text-to-speech start in order: the popup first
 * asks for the engine's data check, the passing result creates the engine, and onInit must report
 * success before the speak buttons speak.
 */
package com.eltefen.my;

import static com.eltefen.my.Popups.idleUntil;
import static com.eltefen.my.Popups.share;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.zalnotor.ui.ClearableEditText;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {

    /**
     * Reads any TextView by id, which also covers the EditText word field.
     */
    private static String text(PopupActivity popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMeaningsOfASharedWordInEitherLanguage() {
        PopupActivity english = share("water").get();
        // The shared "water" shows capitalised as "Water" in the field.
        assertEquals("Water", text(english, R.id.et_word));
        assertEquals("ရေ, ရေလောင်းသည်", text(english, R.id.tv_meaning));

        // Spaces around the shared Myanmar word are dropped before the lookup, and its English
        // meanings appear.
        assertEquals("house, home", text(share(" အိမ် ").get(), R.id.tv_meaning));

        PopupActivity unknown = share("zebra").get();
        assertEquals("", text(unknown, R.id.tv_meaning));
        // An unknown word leaves the meaning empty and the study-plan button disabled.
        assertFalse(unknown.findViewById(R.id.button_add_to_studyplan).isEnabled());
    }

    @Test
    public void editingTheFieldLooksTheNewTextUpAndTheClearIconEmptiesIt() {
        PopupActivity popup = share("water").get();
        ClearableEditText field = popup.findViewById(R.id.et_word);

        // Changing the field's text runs a new lookup without pressing any button.
        field.setText("Fire");
        assertEquals("မီး, အလုပ်ထုတ်သည်", text(popup, R.id.tv_meaning));

        long now = SystemClock.uptimeMillis();
        // An ACTION_UP one pixel inside the right edge is expected to hit the clear icon; emptying
        // the field also empties the meaning.
        field.onCustomTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getWidth() - 1, 1, 0));
        assertEquals("", text(popup, R.id.et_word));
        assertEquals("", text(popup, R.id.tv_meaning));
    }

    @Test
    public void theStudyPlanButtonAddsAndRemovesTheWord() {
        PopupActivity popup = share("book").get();
        Button button = popup.findViewById(R.id.button_add_to_studyplan);
        // The button's label tells whether the word is already in the plan.
        assertEquals("Add to study plan", button.getText().toString());

        button.performClick();
        // The add runs in the background, so the test waits for the label to change.
        idleUntil(() -> button.getText().toString().equals("Remove from study plan"));
        // A new popup for "Book" shows the remove label, so the plan entry is found whatever the
        // case of the letters.
        assertEquals("Remove from study plan", text(share("Book").get(), R.id.button_add_to_studyplan));

        button.performClick();
        idleUntil(() -> button.getText().toString().equals("Add to study plan"));

        PopupActivity myanmar = share("စာအုပ်").get();
        Button other = myanmar.findViewById(R.id.button_add_to_studyplan);
        // A Myanmar word can be added to the plan too.
        other.performClick();
        idleUntil(() -> other.getText().toString().equals("Remove from study plan"));
    }

    @Test
    public void theStudyPlanButtonToastsForAWordNotFoundAndForAnEmptyField() {
        PopupActivity popup = share("zebra").get();
        popup.findViewById(R.id.button_add_to_studyplan).performClick();
        // For an unknown word the toast comes after background work, so it is awaited.
        idleUntil(() -> "No word found.".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) popup.findViewById(R.id.et_word)).setText("  ");
        // A field of only spaces counts as empty; this toast must appear at once, with no idling.
        popup.findViewById(R.id.button_add_to_studyplan).performClick();
        assertEquals("Enter a word to add to the study plan.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSpeakButtonsSpeakTheWordAndTheMeaningOnceTheEngineHasStarted() {
        PopupActivity popup = share("water").get();

        // Before the engine has started, each speak button toasts instead: the top one for
        // English, the lower one for Myanmar.
        popup.findViewById(R.id.button_text_to_speech_top).performClick();
        assertEquals("Set up the text-to-speech engine for English.", ShadowToast.getTextOfLatestToast());
        popup.findViewById(R.id.button_text_to_speech).performClick();
        assertEquals("No text-to-speech engine for Myanmar was found on your device.", ShadowToast.getTextOfLatestToast());

        // Registers both English and Myanmar voices as available.
        TextToSpeech engine = startEngine(popup, Locale.UK, new Locale("my", "MM"));
        ((AudioManager) popup.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);

        // With the engine started and the music volume above zero, the top button speaks the
        // field's word.
        popup.findViewById(R.id.button_text_to_speech_top).performClick();
        assertEquals("Water", shadowOf(engine).getLastSpokenText());
        assertEquals("en", shadowOf(engine).getCurrentLanguage().getLanguage());

        // The lower button speaks the meaning and switches the engine's language to Myanmar, so
        // each button sets its own language before speaking.
        popup.findViewById(R.id.button_text_to_speech).performClick();
        assertEquals("ရေ, ရေလောင်းသည်", shadowOf(engine).getLastSpokenText());
        assertEquals("my", shadowOf(engine).getCurrentLanguage().getLanguage());
    }

    /** Passes the engine's data check and starts the engine with the given voices. */
    static TextToSpeech startEngine(PopupActivity popup, Locale... voices) {
        // The locales are registered before the engine exists so that they are available when the
        // popup sets a language.
        for (Locale voice : voices) {
            ShadowTextToSpeech.addLanguageAvailability(voice);
        }
        // The popup must already have started the voice data check for a result.
        Intent check = shadowOf(popup).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        // Replying with CHECK_VOICE_DATA_PASS is what makes the popup create the engine.
        shadowOf(popup).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Reporting SUCCESS through the listener completes the start; the engine is returned so
        // tests can read what it spoke.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    @Test
    public void copyPutsTheWordAndItsMeaningOnTheClipboard() {
        PopupActivity popup = share("water").get();
        // Taken before the click so the stored LAST_COPY_TIME can be checked as set at or after
        // it.
        long before = System.currentTimeMillis();

        popup.findViewById(R.id.button_copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) popup.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip joins word and meaning with " : "; the copied word is "water" while the field
        // shows "Water".
        assertEquals("water : ရေ, ရေလောင်းသည်", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(popup).getLong("LAST_COPY_TIME", 0) >= before);
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        ((EditText) popup.findViewById(R.id.et_word)).setText("Fire");
        popup.findViewById(R.id.button_copy).performClick();
        // After editing, the typed "Fire" is copied as typed, with its own meaning.
        assertEquals("Fire : မီး, အလုပ်ထုတ်သည်", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void disablingCopyScanningAsksThenTurnsTheScannerOff() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Both icons are off, so once the scanner goes off no part is left on and the service is
        // expected to stop.
        preferences.edit().putBoolean("KEY_SHOW_ICON_ON_OTHER_APPS", false).putBoolean("SHOW_ICON_ON_NOTIF_BAR", false).commit();
        PopupActivity popup = share("water").get();

        popup.findViewById(R.id.button_disable_copy_scanning).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Stop showing meanings of copied words?", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog is what turns the scanner off.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The preference is written in the background, so the test waits for it.
        idleUntil(() -> !preferences.getBoolean("ENABLE_COPY_SCANNER", true));
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(FloatingViewAndClipboardService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void detailsOpensTheDictionaryOnTheWord() {
        PopupActivity popup = share("water").get();

        popup.findViewById(R.id.button_details).performClick();

        Intent intent = shadowOf(popup).getNextStartedActivity();
        assertEquals(DictionaryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // The dictionary gets the field's text as shared text, and the popup finishes.
        assertEquals("Water", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void theCloseButtonAndATouchBesideTheCardClose() {
        PopupActivity closed = share("water").get();
        closed.findViewById(R.id.button_close).performClick();
        // The close button finishes the popup.
        assertTrue(closed.isFinishing());

        PopupActivity touched = share("water").get();
        long now = SystemClock.uptimeMillis();
        // A touch down at (1, 1) of the main layout, beside the card, must also finish the popup.
        touched.findViewById(R.id.main_layout).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(touched.isFinishing());
    }

    @Test
    public void theManifestSendsSharedTextToThePopup() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "water");
        // The manifest must route plain-text shares to PopupActivity.
        assertEquals(PopupActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0).activityInfo.name);
    }
}
