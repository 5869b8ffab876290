/*
 * Shows a small lookup window for text that arrives either as ACTION_SEND extra text or from the
 * clipboard. It looks the text up in the local dictionary database and lets the user speak the
 * word or meaning, copy them, open the full dictionary, or toggle the word in a study plan.
 * onCreate wires the views and opens the DatabaseAccessor in a MyAsyncTask, and its onPostExecute
 * reads the intent through showSharedText, which retries every 50 ms before setText fills the
 * field and calls showMeanings. showMeanings sets the shared isEnglishMode, meaning and button
 * state, which the speak, copy and study-plan handlers later read. onPause and onResume start and
 * stop the floating-icon service around this window, and onDestroy closes the database and the
 * speech engine.
 */
package com.eltefen.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.zalnotor.db.DatabaseAccessor;
import com.zalnotor.ui.ClearableEditText;
import com.zalnotor.utils.Constants;
import com.zalnotor.utils.LogUtils;
import com.zalnotor.utils.MyAsyncTask;
import com.zalnotor.utils.TTSUtils;
import com.zalnotor.utils.Utils;
import com.zalnotor.viewcontroller.WordDetailsViewController;

import java.io.File;
import java.util.Locale;

import org.json.JSONArray;

public class PopupActivity extends AppCompatActivity {

    /**
     * Preference flag that onCreate sets to false as soon as the popup is created.
     */
    public static final String KEY_IS_POPUP_ACTIVITY_PENDING = "KEY_IS_POPUP_ACTIVITY_PENDING";
    public static final String KEY_POPUP_ACTIVITY_REQUEST_TIME = "KEY_POPUP_ACTIVITY_REQUEST_TIME";
    /**
     * Intent extra read when the MyAsyncTask in onCreate finishes. When it is absent it defaults
     * to true, so the disable-scanning button shows unless the sender passes false.
     */
    public static final String KEY_FROM_COPY_SCANNER_SERVICE = "KEY_FROM_COPY_SCANNER_SERVICE";
    public static final String KEY_POPUP_WINDOW_ALERT_COUNT = "KEY_POPUP_WINDOW_ALERT_COUNT";
    public static final int POPUP_WINDOW_ALERT_MAX_DELAY = 1500;
    public static final int MAX_POPUP_WINDOW_ALERT = 2;
    /**
     * Set by showMeanings to true when the last lookup used the English tables. The speak buttons
     * and the study-plan toggle choose their language and tables from it, so they follow the last
     * lookup rather than the current field text.
     */
    private boolean isEnglishMode;
    /**
     * Comma-joined meanings from the last lookup, or null when nothing was found.
     */
    private String meaning;

    private ClearableEditText etWord;
    private TextView tvMeaning;

    private View buttonSpeakTop;
    private View buttonSpeak;
    private View buttonCopy;
    private View buttonDisableCopyScanner;

    /**
     * Button labels cached once in onCreate; after each toggle the button shows whichever action
     * is now available.
     */
    private String removeFromStudyPlan;
    private Button addToStudyPlanButton;

    private DatabaseAccessor databaseAccessor;
    private String addToStudyPlan;
    private SharedPreferences sharedPreferences;
    private String packageName;

    private TTSUtils ttsUtils;
    private String languageCode;
    /**
     * True when the package name ends with any entry of Constants.ENGLISH_LIKE_CHAR_SET. In that
     * case showMeanings does not use the P_ENG pattern and tries the English tables first.
     */
    private boolean isCharsetSimilarToEnglish;

    /**
     * Text last passed to showMeanings, kept raw rather than capitalised, and paired with meaning
     * by the copy button.
     */
    private String word;
    private LinearLayout adContainer;
    private int backgroundIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Any failure during setup is only logged, so the activity stays open with whatever was
        // wired before the failure.
        try {

            super.onCreate(savedInstanceState);

            setContentView(R.layout.popup_activity);
            this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

            this.meaning = null;

            this.packageName = getPackageName();
            // The language code is the last package segment, for example "com.eltefen.my" gives
            // "my".
            this.languageCode = packageName.substring(packageName.lastIndexOf(".") + 1);
            this.ttsUtils = new TTSUtils(this, this.languageCode, this.sharedPreferences);

            this.isCharsetSimilarToEnglish = false;

            this.addToStudyPlan = getString(R.string.add_to_study_plan);
            this.removeFromStudyPlan = getString(R.string.remove_from_study_plan);

            // Stops at the first suffix match; an empty set leaves the flag false.
            for (int index = 0; index < Constants.ENGLISH_LIKE_CHAR_SET.length; index++) {
                if (this.packageName.endsWith(Constants.ENGLISH_LIKE_CHAR_SET[index])) {
                    this.isCharsetSimilarToEnglish = true;
                    break;
                }
            }

            this.adContainer = findViewById(R.id.linearLayout);
            Utils.hideAd(adContainer);

            this.etWord = findViewById(R.id.et_word);

            this.tvMeaning = findViewById(R.id.tv_meaning);

            this.buttonSpeakTop = findViewById(R.id.button_text_to_speech_top);
            this.buttonSpeak = findViewById(R.id.button_text_to_speech);

            this.buttonCopy = findViewById(R.id.button_copy);

            this.addToStudyPlanButton = findViewById(R.id.button_add_to_studyplan);

            this.buttonDisableCopyScanner = findViewById(R.id.button_disable_copy_scanning);

            this.sharedPreferences.edit().putBoolean(KEY_IS_POPUP_ACTIVITY_PENDING, false).commit();

            this.backgroundIndex = this.sharedPreferences.getInt(Constants.KEY_BACKGROUND_INDEX, Constants.DEFAULT_BACKGROUND_INDEX);

            // Any touch on the outer layout closes the popup. Returning false leaves the event
            // unconsumed.
            this.findViewById(R.id.main_layout).setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    finish();
                    return false;
                }
            });

            this.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            // Hands the current field text to DictionaryActivity as ACTION_SEND with EXTRA_TEXT,
            // the same form getSharedText accepts, then closes the popup.
            this.findViewById(R.id.button_details).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(PopupActivity.this, DictionaryActivity.class);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, etWord.getText().toString());

                    startActivity(intent);
                    finish();
                }
            });

            // Toggles the trimmed field text in the study plan, using the English or
            // other-language tables according to the isEnglishMode left by the last lookup. An
            // empty field only shows a toast.
            this.addToStudyPlanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        String text = etWord.getText().toString();

                        // Trimming makes "  cat " and "cat" toggle the same entry. Text of only
                        // spaces becomes empty and reaches the toast below.
                        if (text != null && text.length() > 0) {
                            text = text.trim();
                        }

                        if (text.length() > 0) {

                            final String newText = text;

                            if (isEnglishMode) {

                                // The database lookup and toggle sit in doInBackground and the
                                // button update in onPostExecute. detailsInfo carries the result
                                // between them, and null means the word was not found.
                                new MyAsyncTask() {

                                    private String[] detailsInfo;
                                    private String buttonText = "";

                                    @Override
                                    public void doInBackground() {

                                        try {

                                            if (newText != null && newText.length() > 0) {
                                                // The four false flags are passed unchanged.
                                                // detailsInfo[0] is used below as the study-plan
                                                // key, with the typed text and the current time
                                                // stored alongside it.
                                                this.detailsInfo = databaseAccessor.getDataFromWord(newText, false, false, false, false);
                                            }

                                            if (detailsInfo != null) {

                                                // After adding, the label offers removal; after
                                                // removing, it offers adding again. Together with
                                                // the label set in showMeanings, each tap reverses
                                                // the previous one.
                                                if (databaseAccessor.isInStudyPlan(newText) == false) {
                                                    databaseAccessor.addToStudyPlan(detailsInfo[0], newText, System.currentTimeMillis());
                                                    this.buttonText = removeFromStudyPlan;
                                                } else {
                                                    databaseAccessor.removeFromStudyPlan(detailsInfo[0]);
                                                    this.buttonText = addToStudyPlan;
                                                }
                                            }
                                        } catch (Exception e) {
                                            LogUtils.log(PopupActivity.this, e);
                                        }
                                    }

                                    @Override
                                    public void onPostExecute() {

                                        try {

                                            if (detailsInfo != null) {
                                                addToStudyPlanButton.setText(this.buttonText);
                                                addToStudyPlanButton.setEnabled(true);
                                            } else {
                                                // A word that is not found disables the button until
                                                // a later successful lookup in showMeanings enables
                                                // it again.
                                                addToStudyPlanButton.setEnabled(false);
                                                Utils.showToast(PopupActivity.this, getString(R.string.message_no_word_found), Toast.LENGTH_SHORT);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onPreExecute() {
                                    }

                                }.start();
                            } else {

                                // Same shape as the English branch, but using the other-language
                                // tables. newText is already non-empty here because of the outer
                                // length check.
                                new MyAsyncTask() {

                                    private String[] detailsInfo;
                                    private String buttonText = "";

                                    @Override
                                    public void doInBackground() {

                                        try {

                                            this.detailsInfo = databaseAccessor.getDataFromOtherWord(newText, false, false);

                                            if (detailsInfo != null) {

                                                // Uses the same add/remove label rule as the English
                                                // branch, so the button text means the same in both
                                                // modes.
                                                if (databaseAccessor.isInStudyPlanOther(newText) == false) {
                                                    databaseAccessor.addToStudyPlanOther(detailsInfo[0], newText, System.currentTimeMillis());
                                                    this.buttonText = removeFromStudyPlan;
                                                } else {
                                                    databaseAccessor.removeFromStudyPlanOther(detailsInfo[0]);
                                                    this.buttonText = addToStudyPlan;
                                                }
                                            }
                                        } catch (Exception e) {
                                            LogUtils.log(PopupActivity.this, e);
                                        }
                                    }

                                    @Override
                                    public void onPostExecute() {

                                        try {
                                            if (detailsInfo != null) {
                                                addToStudyPlanButton.setText(this.buttonText);
                                                addToStudyPlanButton.setEnabled(true);
                                            } else {
                                                addToStudyPlanButton.setEnabled(false);
                                                Utils.showToast(PopupActivity.this, getString(R.string.message_no_word_found), Toast.LENGTH_SHORT);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onPreExecute() {
                                    }

                                }.start();
                            }

                        } else {
                            Utils.showToast(PopupActivity.this, getString(R.string.message_no_text_to_add_to_study_plan), Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            this.buttonDisableCopyScanner.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Asks for confirmation. Yes turns the copy-scanner preference off and then
                    // calls Utils.manageClipboardAndNotificationbar; No does nothing.
                    Utils.showAlertMessage(PopupActivity.this, getString(R.string.confirmation_disable_copy_scanning),
                            getString(R.string.yes), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    try {
                                        // commit writes synchronously, so the call on the next
                                        // line already sees the stored false.
                                        sharedPreferences.edit().putBoolean(Constants.COPY_SCANNER_ON_OFF, false).commit();
                                        Utils.manageClipboardAndNotificationbar(PopupActivity.this);
                                    } catch (Exception e) {
                                    }
                                }
                            },

                            getString(R.string.no), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                }
            });

            // Speaks the trimmed field text in the language of the last lookup. English mode needs
            // the from-language engine and other mode the to-language engine. A missing engine
            // shows a toast naming what to configure instead.
            this.buttonSpeakTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        String text = etWord.getText().toString().trim();

                        if (text.length() > 0) {

                            if (isEnglishMode) {

                                if (ttsUtils.isFromLanguageTTSAvailable()) {
                                    ttsUtils.speak(text, isEnglishMode);
                                } else {
                                    Utils.showToast(PopupActivity.this, getString(R.string.message_configure_text_to_speech_engine_properly), Toast.LENGTH_LONG);
                                }
                            } else {

                                if (ttsUtils.isToLanguageTTSAvailable()) {
                                    ttsUtils.speak(text, isEnglishMode);
                                } else {
                                    Utils.showToast(PopupActivity.this,
                                            String.format(getString(R.string.text_to_speech_engine_for_this_language_not_found_on_your_device), getString(R.string.language_name)),
                                            Toast.LENGTH_LONG);
                                }

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Speaks the meaning, which is in the language opposite to the word. Both the engine
            // check and the flag passed to speak are therefore inverted relative to the top
            // button. For example, after an English lookup the meaning is spoken with the
            // to-language engine and false.
            this.buttonSpeak.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {

                        // The meaning view holds "" when nothing was found, so the length check
                        // makes this button do nothing then.
                        String text = tvMeaning.getText().toString();

                        if (text.length() > 0) {

                            if (isEnglishMode == false) {

                                if (ttsUtils.isFromLanguageTTSAvailable()) {
                                    ttsUtils.speak(text, isEnglishMode == false);
                                } else {
                                    Utils.showToast(PopupActivity.this, getString(R.string.message_configure_text_to_speech_engine_properly), Toast.LENGTH_LONG);
                                }
                            } else {

                                if (ttsUtils.isToLanguageTTSAvailable()) {
                                    ttsUtils.speak(text, isEnglishMode == false);
                                } else {
                                    Utils.showToast(PopupActivity.this,
                                            String.format(getString(R.string.text_to_speech_engine_for_this_language_not_found_on_your_device), getString(R.string.language_name)),
                                            Toast.LENGTH_LONG);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            this.buttonCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The copy button works only after a lookup found a meaning. The copied
                        // text is "<word> : <meaning>", where word is the text last looked up.
                        if (meaning != null) {
                            copyText(word + " : " + meaning);
                            Toast.makeText(PopupActivity.this, R.string.copied, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                    }
                }
            });

            // The hint names both languages, for example "com.eltefen.my" gives "'EN'/'MY'".
            this.etWord.setHint(String.format(getString(R.string.enter_word_here), String.format("'EN'/'%s'", this.languageCode.toUpperCase(Locale.ENGLISH))));

            // Opens the database in doInBackground, then reads the launching intent in
            // onPostExecute. If a lookup runs before this sets databaseAccessor, showMeanings
            // opens its own accessor instead.
            new MyAsyncTask() {

                @Override
                public void doInBackground() {

                    try {
                        databaseAccessor = new DatabaseAccessor(PopupActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPreExecute() {
                }

                @Override
                public void onPostExecute() {

                    try {

                        Intent intent = PopupActivity.this.getIntent();

                        showSharedText(intent);

                        boolean isFromCopyScannerService = intent.getBooleanExtra(KEY_FROM_COPY_SCANNER_SERVICE, true);

                        // Only popups started by the copy scanner, or by intents without the
                        // extra, offer to switch scanning off.
                        buttonDisableCopyScanner.setVisibility(isFromCopyScannerService == true ? View.VISIBLE : View.GONE);

                        ttsUtils.checkTTSEngine();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }.start();

        } catch (Exception e) {
            Log.i("DREG", Utils.getException(e));
        }
    }

    /**
     * When the floating-icon option is on and no overlay-permission prompt is needed, starts the
     * floating service if it is not running. The icon therefore returns once the popup leaves the
     * foreground.
     */
    @Override
    public void onPause() {

        try {

            if (sharedPreferences.getBoolean(Constants.KEY_SHOW_ICON_ON_OTHER_APPS, Constants.DEFAULT_SHOW_ICON_ON_OTHER_APPS) == true) {

                if (Utils.shouldStartOverlayPermissionActivity(this) == false && Utils.isServiceRunning(this, FloatingViewAndClipboardService.class) == false) {
                    startService(new Intent(this, FloatingViewAndClipboardService.class));
                }
            }

            super.onPause();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Under the same two conditions as onPause, stops the floating service while the popup is in
     * front.
     */
    @Override
    public void onResume() {

        try {

            if (sharedPreferences.getBoolean(Constants.KEY_SHOW_ICON_ON_OTHER_APPS, Constants.DEFAULT_SHOW_ICON_ON_OTHER_APPS) == true) {

                if (Utils.shouldStartOverlayPermissionActivity(this) == false && Utils.isServiceRunning(this, FloatingViewAndClipboardService.class) == true) {
                    stopService(new Intent(this, FloatingViewAndClipboardService.class));
                }
            }

            super.onResume();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A popup that is already open receives new text here and follows the same retry and lookup
     * path as a fresh start. getIntent() still returns the first intent because it is not
     * replaced.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showSharedText(intent);
    }

    /**
     * The accessor is cleared after closing so nothing later in this instance reuses a closed
     * database. The speech engine is shut down outside the try, so a failure while closing the
     * database does not skip it.
     */
    @Override
    protected void onDestroy() {

        try {

            if (this.databaseAccessor != null) {
                this.databaseAccessor.closeDB();
                this.databaseAccessor = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        this.ttsUtils.shutdown();
        super.onDestroy();
    }

    /**
     * Looks up text and fills the meaning view and the study-plan button. With an English-like
     * charset, it tries the English tables and falls back to the other-language tables when
     * nothing is found. Otherwise a P_ENG match on the text picks the table directly. The result
     * array carries meanings from index 1 on; index 0 is never shown.
     */
    private void showMeanings(String text) {

        try {

            if (text != null && text.length() > 0) {
                text = text.trim();
            }

            JSONArray jsonArray = null;

            // The stored history limit is passed through to both popup queries.
            int maxNumberOfHistoryEntry = this.sharedPreferences.getInt(Constants.KEY_MAX_NUMBER_OF_HISTORY_ENTRY, Constants.DEFAULT_MAX_NUMBER_OF_HISTORY_ENTRY);

            try {

                // If this open fails too, the query below throws into the outer catch before
                // meaning is reset, so the previous meaning and button state stay on screen.
                if (this.databaseAccessor == null) {
                    this.databaseAccessor = new DatabaseAccessor(this);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (this.isCharsetSimilarToEnglish == true) {

                jsonArray = this.databaseAccessor.getDataFromWordForPopup(text, maxNumberOfHistoryEntry);

                // A length above 1 means at least one meaning after index 0. With a length of 1 or
                // 0 the English result is dropped and replaced by the other-language result.
                if (jsonArray.length() > 1) {
                    this.isEnglishMode = true;
                } else {

                    this.isEnglishMode = false;

                    jsonArray = this.databaseAccessor.getDataFromOtherWordForPopup(text, maxNumberOfHistoryEntry);
                }
            } else {

                // find() succeeds when any part of the text matches, not necessarily the whole
                // text.
                this.isEnglishMode = WordDetailsViewController.P_ENG.matcher(text).find();

                if (this.isEnglishMode == true) {
                    jsonArray = this.databaseAccessor.getDataFromWordForPopup(text, maxNumberOfHistoryEntry);
                } else {
                    jsonArray = this.databaseAccessor.getDataFromOtherWordForPopup(text, maxNumberOfHistoryEntry);
                }
            }

            // Reset before joining, so a lookup that finds nothing clears the previous meaning and
            // the copy button stops copying.
            this.meaning = null;

            if (jsonArray != null && jsonArray.length() > 1) {

                // Joins at most 19 meanings, indices 1 to 19. For example, ["x","a","b"] gives "a,
                // b", and an array of 30 entries stops after index 19.
                for (int index = 1; index < Math.min(jsonArray.length(), 20); index++) {

                    if (this.meaning == null) {
                        this.meaning = jsonArray.getString(index);
                    } else {
                        this.meaning = this.meaning.concat(", ").concat(jsonArray.getString(index));
                    }
                }

                // The label shows whether the text is already in the plan, so the next tap on the
                // button reverses that state.
                this.addToStudyPlanButton.setEnabled(true);

                if (this.isEnglishMode) {

                    if (this.databaseAccessor.isInStudyPlan(text) == false) {
                        this.addToStudyPlanButton.setText(this.addToStudyPlan);
                    } else {
                        this.addToStudyPlanButton.setText(this.removeFromStudyPlan);
                    }

                } else {

                    if (this.databaseAccessor.isInStudyPlanOther(text) == false) {

                        this.addToStudyPlanButton.setText(this.addToStudyPlan);
                    } else {
                        this.addToStudyPlanButton.setText(this.removeFromStudyPlan);
                    }
                }
            } else {
                this.addToStudyPlanButton.setEnabled(false);
            }

            this.tvMeaning.setText(this.meaning == null ? "" : this.meaning);

        } catch (Exception e) {
            Log.i("DREG", Utils.getException(e));
        }
    }

    /**
     * Starts with 20 retries 50 ms apart, so the text is awaited for about 20 × 50 = 1000 ms
     * before the field is cleared.
     */
    private void showSharedText(final Intent passedIntent) {

        showSharedText(passedIntent, 20);
    }

    // Retries a limited number of times until the shared text is available.
    private void showSharedText(final Intent passedIntent, final int recursiveCount) {

        try {

            String text = getSharedText(passedIntent);

            if (text != null) {
                setText(text);
            } else {

                // postDelayed runs the retry on the main thread after 50 ms, each time with the
                // count lowered by one. When the count reaches 0, setText("") runs the normal fill
                // and lookup path with empty text.
                if (recursiveCount > 0) {

                    this.etWord.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            showSharedText(passedIntent, recursiveCount - 1);
                        }
                    }, 50);
                } else {
                    setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the raw text as word, shows the text after Utils.initCap, and moves the cursor to the
     * end so typing continues after it. The lookup uses the raw text before the watcher is
     * attached, so on the first fill the capitalised display does not start a second lookup.
     */
    private void setText(String text) {

        try {

            this.word = text;

            this.etWord.setText(Utils.initCap(text));
            this.etWord.setSelection(this.etWord.length());
            showMeanings(this.word);

            this.etWord.addTextChangedListener(this.textWatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only onTextChanged acts; the other two callbacks exist because the interface requires them.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            try {
                // Every edit reruns the full lookup synchronously on the main thread with the
                // current field text, which becomes the word that copy pairs with the meaning.
                PopupActivity.this.word = PopupActivity.this.etWord.getText().toString();
                showMeanings(PopupActivity.this.word);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Returns EXTRA_TEXT for ACTION_SEND, the clipboard text for CLIPBOARD_POPUP_ACTION, and null
     * for any other action or a missing extra. A null intent or extras bundle throws inside the
     * try and also yields null, which makes showSharedText retry.
     */
    private String getSharedText(Intent passedIntent) {

        String text = null;

        try {

            Bundle extras = passedIntent.getExtras();
            String action = passedIntent.getAction();

            if (Intent.ACTION_SEND.equals(action) == true) {

                if (extras.containsKey(Intent.EXTRA_TEXT) == true) {
                    text = extras.getString(Intent.EXTRA_TEXT);
                }
            } else if (Constants.ACTION.CLIPBOARD_POPUP_ACTION.equals(action) == true) {
                text = Utils.getClipboardText(this, this.sharedPreferences);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * The copy time is committed synchronously before the clip is set, so it is already stored
     * when the clipboard changes. The clip label is empty and only the text is placed.
     */
    private void copyText(String text) throws Exception {

        this.sharedPreferences.edit().putLong(Constants.LAST_COPY_TIME, System.currentTimeMillis()).commit();

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
    }

    /**
     * Resolves database names through the application, so any database opened with this activity
     * as context uses the application's database location.
     */
    @Override
    public File getDatabasePath(String name) {
        return getApplication().getDatabasePath(name);
    }

}
