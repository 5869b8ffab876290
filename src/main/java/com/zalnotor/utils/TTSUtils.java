/*
 * Speaks text aloud with the platform TextToSpeech engine in two languages: a fixed "from"
 * language (Constants.FROM_LANGUAGE_CODE) and a "to" language passed to the constructor. Nothing
 * is spoken until checkTTSEngine launches the engine's data check. Its result reaches
 * onTTSActivityResult, which creates the engine with this object as listener. onInit then splits
 * the engine's usable locales into two lists, picks one locale for each side from saved
 * preferences, the engine's default voice or fixed fallbacks, and asks for a data install when a
 * side has none. speak uses the chosen locale, checks the media volume, and either speaks at once
 * or shows a volume popup.
 */
package com.zalnotor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.eltefen.my.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TTSUtils implements TextToSpeech.OnInitListener {

    /**
     * Set only at the end of a successful onInit, from whether a locale was chosen for each side.
     * Both stay false until then.
     */
    private boolean isFromLanguageTTSAvailable,isToLanguageTTSAvailable;
    /**
     * Created only in onTTSActivityResult after the data check passes. It is null before that and
     * again after shutdown.
     */
    private  TextToSpeech textToSpeech = null;
    private ComponentActivity mActivity;

    /**
     * Lowercased because onInit compares it exactly with "ne", and getToLocale's switch uses
     * lowercase cases.
     */
    private String languageCode;

    /**
     * Both lists are cleared and refilled on each successful onInit. The getters return these same
     * list objects.
     */
    private List<Locale> fromLocales;
    private List<Locale> toLocales;

    /**
     * The selected locale for each side. The index getters return -1 while one is null or not in
     * its list.
     */
    private Locale fromLocale,toLocale;
    private SharedPreferences sharedPreferences;

    private ActivityResultLauncher ttsActivityResultLauncher;
    /**
     * Set true only when the user taps OK in showCheckTTSEngineAlert. Until then installTTSData
     * does nothing, so a direct checkTTSEngine call that fails shows no installer.
     */
    private boolean isTTSRequested;

    /**
     * A null lang throws at toLowerCase. The catch leaves the lists, preferences and launcher
     * null.
     */
    public TTSUtils(ComponentActivity activity, String lang, SharedPreferences sharedPreferences){
        try {
            this.mActivity = activity;
            this.languageCode = lang.toLowerCase();
            this.sharedPreferences = sharedPreferences;
            fromLocales = new ArrayList<>();
            toLocales = new ArrayList<>();
            isTTSRequested = false;
            // Forwards the check activity's result code and data to onTTSActivityResult. Failures
            // there are only printed.
            this.ttsActivityResultLauncher =  Utils.getActivityResultLauncher(mActivity, new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    try {
                        onTTSActivityResult(result.getResultCode(),result.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the field makes speak show the install alert, and lets a later successful check
     * build a new engine.
     */
    public void shutdown(){
        try {
            if(textToSpeech!=null){
                textToSpeech.shutdown();
                textToSpeech = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Locale> getEnglishLocales() {
        return fromLocales;
    }

    public List<Locale> getOtherLocales() {
        return toLocales;
    }
    /**
     * indexOf gives -1 when nothing is selected or the selection is not in the current list.
     */
    public int getEnglishSelectedLocaleIndex() {
        return fromLocales.indexOf(fromLocale);
    }

    public int getOtherSelectedLocaleIndex() {
        return toLocales.indexOf(toLocale);
    }

    /**
     * Out-of-range indexes are ignored. The choice is stored by ISO3 country, not by index, so a
     * rebuilt list in a later onInit still finds it. commit writes synchronously.
     */
    public void setEnglishLocaleIndex(int index){
        try {
            if( (index>=0) && (index < fromLocales.size())) {
                fromLocale = fromLocales.get(index);
                sharedPreferences.edit().putString(Constants.KEY_FROM_ISO3_COUNTRY, fromLocale.getISO3Country()).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOtherLocaleIndex(int index){
        try {
            if( (index>=0) && (index < toLocales.size())) {
                toLocale = toLocales.get(index);
                sharedPreferences.edit().putString(Constants.KEY_TO_ISO3_COUNTRY, toLocale.getISO3Country()).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order of choice: the saved country, or, only when nothing is saved, the default locale's
     * country if its language is the from language. Then GBR, then USA, then the first list entry.
     * It returns null only when the list is empty. A saved country that no longer matches anything
     * also falls through to the GBR search.
     */
    private Locale getFromLocale(Locale defaultLocale) {

        Locale out = null;

        try {
            String countryIso3  = sharedPreferences.getString(Constants.KEY_FROM_ISO3_COUNTRY,null);
            if(countryIso3!=null){
                for( int i = 0; i < fromLocales.size(); i++ ) {
                    if(countryIso3.equalsIgnoreCase(fromLocales.get(i).getISO3Country())){
                        out = fromLocales.get(i);
                        break;
                    }
                }
            } else {
                if(Constants.FROM_LANGUAGE_CODE.equalsIgnoreCase(defaultLocale.getLanguage()) ){
                    String defaultISO3Country  = defaultLocale.getISO3Country();
                    for( int i = 0; i < fromLocales.size(); i++ ) {
                        if(defaultISO3Country.equalsIgnoreCase(fromLocales.get(i).getISO3Country())){
                            out = fromLocales.get(i);
                            break;
                        }
                    }
                }
            }
            if(out==null){
                for( int i = 0; i < fromLocales.size(); i++ ) {
                    if("GBR".equalsIgnoreCase(fromLocales.get(i).getISO3Country())){
                        out = fromLocales.get(i);
                        break;
                    }
                }
            }
            if(out==null){
                for( int i = 0; i < fromLocales.size(); i++ ) {
                    if("USA".equalsIgnoreCase(fromLocales.get(i).getISO3Country())){
                        out = fromLocales.get(i);
                        break;
                    }
                }
            }
            if(out==null && fromLocales.size()>0){
                out = fromLocales.get(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Same order as getFromLocale, but the fixed fallback is a per-language country table.
     * languageCode here is the mapped TTS code, so "ne" arrives as "hi". That matches no case and
     * falls to the first entry.
     */
    private Locale getToLocale(Locale defaultLocale,String languageCode) {
        Locale out = null;
        try {
            String countryIso3  = sharedPreferences.getString(Constants.KEY_TO_ISO3_COUNTRY,null);
            if(countryIso3!=null){
                for( int i = 0; i < toLocales.size(); i++ ) {
                    if(countryIso3.equalsIgnoreCase(toLocales.get(i).getISO3Country())){
                        out = toLocales.get(i);
                        Log.i("DREG","ToLocale_CASE:1");
                        break;
                    }
                }
            } else {
                if(languageCode.equalsIgnoreCase(defaultLocale.getLanguage()) ){
                    String defaultISO3Country  = defaultLocale.getISO3Country();
                    for( int i = 0; i < toLocales.size(); i++ ) {
                        if(defaultISO3Country.equalsIgnoreCase(toLocales.get(i).getISO3Country())){
                            out = toLocales.get(i);
                            Log.i("DREG","ToLocale_CASE:2");
                            break;
                        }
                    }
                }
            }
            if(out==null){
                // Cleared so a saved country that matched nothing is not searched again as the
                // table country. Example: "pa" with no saved value and a default voice in another
                // language maps to "IND" and picks the first pa locale whose country is IND.
                countryIso3 = null;
                switch (languageCode){
                    case "ur":
                        countryIso3 = "PAK";
                        break;
                    case "fr":
                        countryIso3 = "FRA";
                        break;
                    case "zh":
                        countryIso3 = "CHN";
                        break;
                    case "pa":
                        countryIso3 = "IND";
                        break;
                    case "bn":
                        countryIso3 = "IND";
                        break;
                }
                if(countryIso3!=null){
                    for( int i = 0; i < toLocales.size(); i++ ) {
                        if(countryIso3.equalsIgnoreCase(toLocales.get(i).getISO3Country())){
                            out = toLocales.get(i);
                            Log.i("DREG","ToLocale_CASE:X");
                            break;
                        }
                    }
                }
            }
            if(out==null && toLocales.size()>0){
                out = toLocales.get(0);
                Log.i("DREG","ToLocale_CASE:3");
            }

            Log.i("DREG",out.getLanguage()+">"+out.getISO3Country()+":"+out.getCountry()+":"+out.getDisplayCountry());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    @Override
    public void onInit(int status) {

        try {
            if (status != TextToSpeech.SUCCESS) {
                installTTSData();
                return;
            }
            // Cleared so a repeated init does not add duplicate locales.
            fromLocales.clear();
            toLocales.clear();

            Locale[] locales = Locale.getAvailableLocales();

            // For "ne", the to list is built from locales whose language is "hi", and getToLocale
            // uses "hi" too.
            String ttsLanguageCode = languageCode;
            if("ne".equals(languageCode)) {
                ttsLanguageCode = "hi";
            }
            for(int index = 0; index < locales.length; index++) {
                try {
                    Locale locale = locales[index];
                    String countryIso3 = locale.getISO3Country();
                    // getISO3Country returns an empty string for a locale with no country, and
                    // throws MissingResourceException when none exists. That exception is caught
                    // per locale. The regex drops three-character codes that contain a digit.
                    if(countryIso3.length()==3 && !countryIso3.matches(".*[0-9].*")) {
                        int response = textToSpeech.isLanguageAvailable(locale);
                        // Any of the three AVAILABLE levels counts. LANG_MISSING_DATA and
                        // LANG_NOT_SUPPORTED leave the locale out. Because the from test comes
                        // first, a locale is added to at most one list.
                        if ( (response==TextToSpeech.LANG_AVAILABLE) || (response==TextToSpeech.LANG_COUNTRY_AVAILABLE) || (response==TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE)) {
                            if (Constants.FROM_LANGUAGE_CODE.equalsIgnoreCase(locale.getLanguage()) ){
                                fromLocales.add(locale);
                            } else if (ttsLanguageCode.equalsIgnoreCase(locale.getLanguage()) ){
                                toLocales.add(locale);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Locale defaultLocale = null;
            // getDefaultVoice exists only from API 21. Otherwise, or when it returns null, the
            // device default locale is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && textToSpeech.getDefaultVoice() != null) {
                defaultLocale = textToSpeech.getDefaultVoice().getLocale();
            }
            if(defaultLocale==null){
                defaultLocale = Locale.getDefault();
            }

            fromLocale = getFromLocale(defaultLocale);
            toLocale   = getToLocale(defaultLocale,ttsLanguageCode);

            // Runs only when no to locale could be chosen. It stops at the first locale of that
            // language that reports LANG_MISSING_DATA, which shows data could be installed.
            boolean downloadToLangData = false;
            if(toLocale==null) {
                for (int index = 0; index < locales.length; index++) {
                    try {
                        if(ttsLanguageCode.equalsIgnoreCase(locales[index].getLanguage())){
                            int response = textToSpeech.isLanguageAvailable(locales[index]);
                            if (response == TextToSpeech.LANG_MISSING_DATA) {
                                downloadToLangData = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            boolean downloadFromLangData = false;
            if(fromLocale==null) {
                for (int index = 0; index < locales.length; index++) {
                    try {
                        if(Constants.FROM_LANGUAGE_CODE.equalsIgnoreCase(locales[index].getLanguage())){
                            int response = textToSpeech.isLanguageAvailable(locales[index]);
                            if (response == TextToSpeech.LANG_MISSING_DATA) {
                                downloadFromLangData = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // One install request covers both sides, even when both are missing data.
            if(downloadFromLangData || downloadToLangData) {
                installTTSData();
            }
            // Set after selection. If anything above throws, both flags keep their previous
            // values.
            isToLanguageTTSAvailable   = toLocale!=null;
            isFromLanguageTTSAvailable = fromLocale!=null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only after the user confirmed the install alert. When online it opens the engine's
     * install-data activity. When offline it offers the wireless settings instead.
     */
    public void installTTSData(){
        try {
            if(isTTSRequested) {
                if(Utils.isDeviceOnline(mActivity)) {
                    Intent installIntent = new Intent();
                    installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    mActivity.startActivity(installIntent);
                } else {
                    showOfflineAlert();
                }
            }
        } catch (Exception e) {
            LogUtils.log(mActivity,e);
        }
    }

    public boolean isFromLanguageTTSAvailable(){
        return isFromLanguageTTSAvailable;
    }

    public boolean isToLanguageTTSAvailable(){
        return isToLanguageTTSAvailable;
    }

    /**
     * The launch returns at once, and the outcome arrives later in onTTSActivityResult.
     * ActivityNotFoundException shows the not-supported message, and other exceptions are logged.
     */
    public void checkTTSEngine() {
        try {
            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            ttsActivityResultLauncher.launch(checkIntent);
        } catch (Exception e) {
            if(e instanceof ActivityNotFoundException) {
                Utils.showAlertMessage(mActivity, mActivity.getString(R.string.pronounce_not_supported));
            } else {
                LogUtils.log(mActivity, e);
            }
        }
    }

    /**
     * Any code other than CHECK_VOICE_DATA_PASS, including a cancelled check, goes to
     * installTTSData.
     */
    private void onTTSActivityResult(int resultCode,Intent data) {
        try {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // The engine initialises asynchronously, and onInit fills the locale lists later.
                // An engine from an earlier check is shut down first.
                shutdown();
                textToSpeech = new TextToSpeech(mActivity, this);
            } else {
                  installTTSData();
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * "Yes" opens the wireless settings screen. "No" only dismisses the dialog.
     */
    public void showOfflineAlert(){
        Utils.showAlertMessage(mActivity, mActivity.getString(R.string.go_online_request), mActivity.getString(R.string.yes),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    mActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mActivity.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //do nothing
            }
        });
    }

    public TextToSpeech getTextToSpeech() {
        return textToSpeech;
    }

    /**
     * The flag is set before checkTTSEngine, so a failing check result can go on to install data.
     */
    public void showCheckTTSEngineAlert(){
        Utils.showAlertMessage(mActivity, mActivity.getString(R.string.message_install_tts_engine), mActivity.getString(R.string.ok),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isTTSRequested = true;
                checkTTSEngine();
            }
        });
    }

    /**
     * isFrom chooses which selected locale to use. With no engine or no locale, the call shows the
     * install alert instead of speaking.
     */
    public void speak(String text,boolean isFrom) {
        try {
            TextToSpeech mTTS = getTextToSpeech();
            Locale locale = isFrom?fromLocale:toLocale;

            if(mTTS!=null && locale!=null){
                 Log.i("DREG",text+" : "+locale.getLanguage()+" : "+locale.getISO3Country());
                 // If the availability query throws, the call neither speaks nor prompts.
                 int response = TextToSpeech.LANG_NOT_SUPPORTED;
                 try {
                     // Availability is checked again on every call, since the chosen locale may
                     // have lost its data since onInit.
                     response = mTTS.isLanguageAvailable(locale);
                 } catch (Exception e) {
                 }
                 if ((response==TextToSpeech.LANG_AVAILABLE) || (response==TextToSpeech.LANG_COUNTRY_AVAILABLE) || (response==TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE)) {
                     // The language is set on every call because one engine serves both sides.
                     mTTS.setLanguage(locale);

                     AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
                     int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                     int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                     // Integer percent of the media stream. Example: 5 of 15 gives 33 and speaks.
                     // 4 of 15 gives 26 and shows the popup, unless 26 was saved.
                     int volumePercent = (currentVolume*100)/maxVolume;
                     // The percent saved under "VOLUME_PERCENT" lets one out-of-range volume
                     // through without the popup. The default of -1 matches no percent, so a
                     // muted stream shows the popup first.
                     int targetPercent = sharedPreferences.getInt("VOLUME_PERCENT",-1);
                     if( ((volumePercent >= 33) && (volumePercent <= 85)) || targetPercent==volumePercent) {
                         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                             Bundle params = new Bundle();
                             params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_MUSIC);
                             // QUEUE_FLUSH drops any utterance still pending. KEY_PARAM_STREAM
                             // plays on the media stream, the same stream whose volume was
                             // measured.
                             mTTS.speak(text, TextToSpeech.QUEUE_FLUSH, params, null);
                         } else {
                             mTTS.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                         }
                     } else {
                         // The popup receives the text, the preference key and the measured
                         // volume, so it can speak or store the percent itself.
                         Utils.showTTSVolumePopup(mActivity, sharedPreferences, audioManager, mTTS,"VOLUME_PERCENT",text, volumePercent, maxVolume);
                     }
                 } else if ( response==TextToSpeech.LANG_MISSING_DATA) {
                     showCheckTTSEngineAlert();
                 }

            } else{
                showCheckTTSEngineAlert();
            }

        } catch (Exception e) {
            LogUtils.log(mActivity,e);
        }
    }
}
