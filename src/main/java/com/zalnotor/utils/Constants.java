/*
 * Holds the app's shared static values and no instance state: preference key strings paired with
 * their default values, ad type codes and per-type index schedules, ad unit identifiers, six
 * word-of-the-day alarm slots, backup file name formats and lists of language-code suffixes. The
 * one method, isGDriveSupported, tests a package name against the suffix array G_DRIVE_CLIENT_IDS.
 * Only INAPP_PRODUCT_ID_ENCODED and DEFAULT_SHOW_ICON_ON_OTHER_APPS are computed when the class
 * loads. The primitive and String literal constants are compile-time constants, which Java copies
 * into calling classes, so changing one means recompiling those callers as well.
 */
package com.zalnotor.utils;

import android.os.Build;
import android.util.Base64;

public class Constants {
    /**
     * Format string with one %s slot that String.format fills to build the download address of a
     * zip file.
     */
    public static final String VERSION_FILE_URL = "https://updates.dictionary-app.example/sf6/%s.zip";
    public static final String FROM_LANGUAGE_CODE = "en";
    /**
     * Used as a split pattern, the trailing + makes a run of separator characters count as one
     * break, so "hello, world" splits into "hello" and "world" with no empty piece between the
     * comma and the space.
     */
    public static final String OTHER_SPLITTING_REG_EXP = "[[ ]*|[,]*|[\\.]*|[:]*|[/]*|[!]*|[?]*|[+]*]+";
    public static final String LAST_COPIED_WORD = "LAST_COPIED_WORD";
    public static final String LAST_COPY_TIME = "LAST_COPY_TIME";
    public  static  final  float DEFAULT_FONT_FACTOR_ENGLISH = 1.0f;
    public  static  final  float DEFAULT_FONT_FACTOR_OTHER = 1.0f;
    public static final float BENGALI_SPACING_FACTOR = 0.4f;
    public static  final String IS_APP_KEY = "YOUR_IRONSOURCE_APP_KEY";
    public static final int DB_VERSION = 230;
    /**
     * Entries are language codes with a leading dot, the same shape as the suffixes in
     * BUILT_IN_KEYBOARD and G_DRIVE_CLIENT_IDS.
     */
    public static final String[] ENGLISH_LIKE_CHAR_SET = {".af", ".az", ".be", ".fr", ".ca", ".de", ".eo", ".el", ".hmn", ".it", ".is", ".vi", ".tl", ".id", ".ig", ".ka", ".mi", ".mk", ".ms", ".mt", ".pt", ".ru", ".mn", ".nl", ".tr", ".es", ".id", ".no", ".ha", ".ht", ".hy", ".bs", ".ceb", ".jw", ".yo", ".sl", ".sk", ".sr", ".sw", ".sq", ".so", ".zu"};
    public static final String[] BUILT_IN_KEYBOARD = {".ar", ".bn", ".gu", ".ur", ".mr", ".ne", ".hi", ".my", ".pa", ".km", ".ta", ".te", ".th", ".kn"};
    /**
     * Unlike the two arrays above, these entries carry no leading dot.
     */
    public static final String[] TO_FONT_IN_SEARCH_FIELD = {"lo", "gu", "ta", "mr", "ne", "pa", "th", "hi", "te", "ka", "kn", "km"};

    public static final String KEY_FROM_ISO3_COUNTRY = "KEY_FROM_ISO3_COUNTRY";
    public static final String KEY_TO_ISO3_COUNTRY = "KEY_TO_ISO3_COUNTRY";

    /**
     * Distinct integer codes for each ad kind; AD_TYPE_NONE uses -1 so it cannot clash with the
     * zero-based codes.
     */
    public static final int AD_TYPE_BANNER = 0;
    public static final int AD_TYPE_NATIVE = 1;
    public static final int AD_TYPE_INTERSTITIAL = 2;
    public static final int AD_TYPE_IS_BANNER = 3;
    public static final int AD_TYPE_IS_INTERSTITIAL = 4;
    public static final int AD_TYPE_FB_BANNER = 5;
    public static final int AD_TYPE_FB_NATIVE = 6;
    public static final int AD_TYPE_NONE = -1;


    /**
     * Each of these three arrays holds four entries.
     */
    public static final String[] BANNER_AD_UNIT_IDS = {"YOUR_BANNER_AD_UNIT_ID_1", "YOUR_BANNER_AD_UNIT_ID_2", "YOUR_BANNER_AD_UNIT_ID_3", "YOUR_BANNER_AD_UNIT_ID_4"};
    public static final String[] INTERSTITIAL_AD_UNIT_IDS = {"YOUR_INTERSTITIAL_AD_UNIT_ID_1", "YOUR_INTERSTITIAL_AD_UNIT_ID_2", "YOUR_INTERSTITIAL_AD_UNIT_ID_3", "YOUR_INTERSTITIAL_AD_UNIT_ID_4"};
    public static final String[] NATIVE_EXPANDABLE_AD_UNIT_IDS = {"YOUR_NATIVE_AD_UNIT_ID_1", "YOUR_NATIVE_AD_UNIT_ID_2", "YOUR_NATIVE_AD_UNIT_ID_3", "YOUR_NATIVE_AD_UNIT_ID_4"};
    public static final String FB_BANNER_PLACEMENT_ID = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static final String FB_NATIVE_BANNER_PLACEMENT_ID = "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID";
    public static final String FB_INTERSTITIAL_PLACEMENT_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";

    /**
     * Together N_ADS and I_ADS cover each index from 0 to 9 exactly once (eight native slots, plus
     * 4 and 9 for interstitial), which is ten slots, the same count as AD_CYCLE; the other arrays
     * are empty.
     */
    public static final int[] N_ADS = {0, 1, 2, 3, 5, 6, 7, 8};
    public static final int[] B_ADS = {};
    public static final int[] I_ADS = {4, 9};
    public static final int[] ISB_ADS = {};
    public static final int[] ISI_ADS = {};
    public static final int[] FBN_ADS = {};
    public static final int[] FBB_ADS = {};

    /**
     * One key string for each of the seven index arrays above.
     */
    public static final String KEY_AD_INDEXS_NATIVE = "KEY_AD_INDEXS_NATIVE";
    public static final String KEY_AD_INDEXS_BANNER = "KEY_AD_INDEXS_BANNER";
    public static final String KEY_AD_INDEXS_INTERSTITIAL = "KEY_AD_INDEXS_INTERSTITIAL";
    public static final String KEY_AD_INDEXS_ISBANNER = "KEY_AD_INDEXS_ISBANNER";
    public static final String KEY_AD_INDEXS_ISINTERSTITIAL = "KEY_AD_INDEXS_ISINTERSTITIAL";
    public static final String KEY_AD_INDEXS_FBBANNER = "KEY_AD_INDEXS_FBBANNER";
    public static final String KEY_AD_INDEXS_FBNATIVE = "KEY_AD_INDEXS_FBNATIVE";

    public static final String KEY_AD_CYCLE = "KEY_AD_CYCLE";
    public static final int AD_CYCLE = 10;

    /**
     * Fields declared in an interface are implicitly public, static and final, so these behave
     * like the class constants above.
     */
    public interface ACTION {
        public static String MAIN_ACTION = "com.eltefen.ur.action.main";
        public static String CLIPBOARD_MAIN_ACTION = "com.eltefen.ur.action.clipboard_popup";
        public static String CLIPBOARD_POPUP_ACTION = "com.eltefen.ur.action.clipboard_popup";
    }

    public interface NOTIFICATION_ID {
        /**
         * The two notification IDs differ (131 and 132), so two foreground notifications using
         * them do not replace each other.
         */
        public static int DEFAULT_FOREGROUND_SERVICE = 131;
        public static int WOTD_FOREGROUND_SERVICE = 132;
    }

    /**
     * A compile-time switch, as opposed to a stored user preference; flipping it only takes effect
     * after callers are recompiled.
     */
    public static final boolean IS_INAPPPURCHASE_SUPPORTED = true;
    public static final String INAPP_PRODUCT_ID = "remove_ads";
    /**
     * Computed once at class load. With Base64.DEFAULT the Android encoder ends its output with a
     * line break, so any comparison against this value must use the same flags or allow for that
     * trailing newline.
     */
    public static final String INAPP_PRODUCT_ID_ENCODED = Base64.encodeToString(INAPP_PRODUCT_ID.getBytes(), Base64.DEFAULT);

    public static final boolean SHOW_AD_LOG = false;
    public static final boolean SHOW_AD_CONFESSION = true;
    public static final int FONT_CENTURY_GOTHIC = 0;
    public static final int FONT_DEFAULT = 1;
    public static final int FONT_ROBOTO_CONDENSED_LIGHT = 2;
    public static final int FONT_ROBOTO_LIGHT = 3;
    public static final int FONT_ROBOTO_REGULAR = 4;
    /**
     * Resolves to 3, the ROBOTO_LIGHT code from the list above.
     */
    public static final int DEFAULT_FONT = FONT_ROBOTO_LIGHT;


    /**
     * SDK_INT above N_MR1 (25) means API 26 and later. The check runs once, when the class loads
     * on the device.
     */
    public static final boolean DEFAULT_SHOW_ICON_ON_OTHER_APPS = Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1;
    public static final String KEY_SHOW_ICON_ON_OTHER_APPS = "KEY_SHOW_ICON_ON_OTHER_APPS";
    public static final int DEFAULT_NUMBER_OF_QUESTIONS_IN_TEST = 20;
    public static final String KEY_NUMBER_OF_QUESTIONS_IN_TEST = "KEY_NUMBER_OF_QUESTIONS_IN_TEST";
    public static final int DEFAULT_MAX_NUMBER_OF_HISTORY_ENTRY = 10000;
    public static final String KEY_MAX_NUMBER_OF_HISTORY_ENTRY = "KEY_MAX_NUMBER_OF_HISTORY_ENTRY";

    public static final String KEY_WORD_OF_THE_DAY_NOTIFICATION_ID = "KEY_WORD_OF_THE_DAY_NOTIFICATION_ID";


    public static final String KEY_USERNAME = "KEY_USERNAME";

    public static final String KEY_AUTO_FOCUS_OCR = "KEY_AUTO_FOCUS_OCR";

    /**
     * Compile-time defaults for the OCR and copy-scanner settings, each used when no value has
     * been stored under its key.
     */
    public static final boolean DEFAULT_KEY_AUTO_FOCUS_OCR = true;
    public static final boolean DEFAULT_ENABLE_OCR = true;
    public static final String KEY_ENABLE_OCR = "KEY_ENABLE_OCR";
    public static final boolean DEFAULT_COPY_SCANNER_ON_OFF = true;

    public static final String KEY_SHOW_WORD_OF_THE_DAY = "KEY_SHOW_WORD_OF_THE_DAY";
    public static final boolean DEFAULT_KEY_SHOW_WORD_OF_THE_DAY = true;

    /**
     * Six consecutive IDs, 111 to 116, one for each word-of-the-day slot defined below; they do
     * not overlap the notification IDs 131 and 132.
     */
    public static final int WORD_OF_THE_DAY_ALARM_ID_1 = 111;
    public static final int WORD_OF_THE_DAY_ALARM_ID_2 = 112;
    public static final int WORD_OF_THE_DAY_ALARM_ID_3 = 113;
    public static final int WORD_OF_THE_DAY_ALARM_ID_4 = 114;
    public static final int WORD_OF_THE_DAY_ALARM_ID_5 = 115;
    public static final int WORD_OF_THE_DAY_ALARM_ID_6 = 116;

    /**
     * The stored string lacks the _1 suffix that the constant name carries; changing it would mean
     * a lookup by the new string no longer finds values kept under the old one.
     */
    public static final String KEY_WORD_OF_THE_DAY_HOUR_1 = "KEY_WORD_OF_THE_DAY_HOUR";
    public static final int DEFAULT_WORD_OF_THE_DAY_HOUR_1 = 11;
    public static final String KEY_WORD_OF_THE_DAY_MIN_1 = "KEY_WORD_OF_THE_DAY_MIN";
    public static final int DEFAULT_WORD_OF_THE_DAY_MIN_1 = 0;
    public static final String KEY_WORD_OF_THE_DAY_1_ENABLED = "KEY_WORD_OF_THE_DAY_1_ENABLED";
    /**
     * Only slot 1 is on by default, at 11:00; slots 2 to 6 default to off.
     */
    public static final boolean DEFAULT_VALUE_WORD_OF_THE_DAY_1_ENABLED = true;

    public static final String KEY_WORD_OF_THE_DAY_HOUR_2 = "KEY_WORD_OF_THE_DAY_HOUR_2";
    public static final int DEFAULT_WORD_OF_THE_DAY_HOUR_2 = 15;
    public static final String KEY_WORD_OF_THE_DAY_MIN_2 = "KEY_WORD_OF_THE_DAY_MIN_2";
    public static final int DEFAULT_WORD_OF_THE_DAY_MIN_2 = 0;
    public static final String KEY_WORD_OF_THE_DAY_2_ENABLED = "KEY_WORD_OF_THE_DAY_2_ENABLED";
    public static final boolean DEFAULT_VALUE_WORD_OF_THE_DAY_2_ENABLED = false;

    public static final String KEY_WORD_OF_THE_DAY_HOUR_3 = "KEY_WORD_OF_THE_DAY_HOUR_3";
    public static final int DEFAULT_WORD_OF_THE_DAY_HOUR_3 = 9;
    public static final String KEY_WORD_OF_THE_DAY_MIN_3 = "KEY_WORD_OF_THE_DAY_MIN_3";
    public static final int DEFAULT_WORD_OF_THE_DAY_MIN_3 = 0;
    public static final String KEY_WORD_OF_THE_DAY_3_ENABLED = "KEY_WORD_OF_THE_DAY_3_ENABLED";
    public static final boolean DEFAULT_VALUE_WORD_OF_THE_DAY_3_ENABLED = false;

    public static final String KEY_WORD_OF_THE_DAY_HOUR_4 = "KEY_WORD_OF_THE_DAY_HOUR_4";
    public static final int DEFAULT_WORD_OF_THE_DAY_HOUR_4 = 21;
    public static final String KEY_WORD_OF_THE_DAY_MIN_4 = "KEY_WORD_OF_THE_DAY_MIN_4";
    public static final int DEFAULT_WORD_OF_THE_DAY_MIN_4 = 0;
    public static final String KEY_WORD_OF_THE_DAY_4_ENABLED = "KEY_WORD_OF_THE_DAY_4_ENABLED";
    public static final boolean DEFAULT_VALUE_WORD_OF_THE_DAY_4_ENABLED = false;

    public static final String KEY_WORD_OF_THE_DAY_HOUR_5 = "KEY_WORD_OF_THE_DAY_HOUR_5";
    /**
     * Slots 5 and 6 share the same default time of 7:00.
     */
    public static final int DEFAULT_WORD_OF_THE_DAY_HOUR_5 = 7;
    public static final String KEY_WORD_OF_THE_DAY_MIN_5 = "KEY_WORD_OF_THE_DAY_MIN_5";
    public static final int DEFAULT_WORD_OF_THE_DAY_MIN_5 = 0;
    public static final String KEY_WORD_OF_THE_DAY_5_ENABLED = "KEY_WORD_OF_THE_DAY_5_ENABLED";
    public static final boolean DEFAULT_VALUE_WORD_OF_THE_DAY_5_ENABLED = false;

    public static final String KEY_WORD_OF_THE_DAY_HOUR_6 = "KEY_WORD_OF_THE_DAY_HOUR_6";
    public static final int DEFAULT_WORD_OF_THE_DAY_HOUR_6 = 7;
    public static final String KEY_WORD_OF_THE_DAY_MIN_6 = "KEY_WORD_OF_THE_DAY_MIN_6";
    public static final int DEFAULT_WORD_OF_THE_DAY_MIN_6 = 0;
    public static final String KEY_WORD_OF_THE_DAY_6_ENABLED = "KEY_WORD_OF_THE_DAY_6_ENABLED";
    public static final boolean DEFAULT_VALUE_WORD_OF_THE_DAY_6_ENABLED = false;

    public static final String KEY_CURRENT_STUDY_PLAN_DATA_UPDATE_TIME = "KEY_CURRENT_STUDY_PLAN_DATA_UPDATE_TIME";



    /**
     * The default of 0 differs from CURRENT_POPUP_MESSAGE_ID of 5, so when no ID has been stored
     * the fallback never equals the current one.
     */
    public static final int DEFAULT_LAST_SHOWN_POPUP_MESSAGE_ID = 0;
    public static final String KEY_LAST_SHOWN_POPUP_MESSAGE_ID = "KEY_LAST_SHOWN_POPUP_MESSAGE_ID";
    public static final int CURRENT_POPUP_MESSAGE_ID = 5;
    public static final String KEY_MIN_CODE_VERSION = "KEY_MIN_CODE_VERSION";

    public static final String KEY_APP_START_COUNTER = "KEY_APP_START_COUNTER";
    public static final String KEY_ORC_MESSAGE_SHOWN = "KEY_ORC_MESSAGE_SHOWN";
    public static final String KEY_IS_WORD_ADDED = "KEY_IS_WORD_ADDED";
    public static final boolean DEFAULT_IS_WORD_ADDED = false;

    public static final String KEY_AD_CONFESSION_SHOWN = "KEY_AD_CONFESSION_SHOWN";
    public static final String LAST_COPY_SCANNER_START_TIME = "LAST_COPY_SCANNER_START_TIME";
    /**
     * Works together with the interval below, which uses a long literal because 30 days is
     * 2,592,000,000 ms, more than int's maximum of 2,147,483,647; int arithmetic would overflow.
     */
    public static final String KEY_VERSION_CHECKING_LAST_TIME = "KEY_VERSION_CHECKING_LAST_TIME";
    // 30 days in milliseconds
    public static final long VERSION_CHECKING_CHECKING_INTERVAL = 30L * 24 * 60 * 60 * 1000;



    public static final int MAX_KEYBOARD_SUPPORTED_VERSION = 50;

    public static final String KEY_USE_DEFAULT_FONT_FOR_OTHER_LANGUAGE = "KEY_USE_DEFAULT_FONT_FOR_OTHER_LANGUAGE";

    /**
     * Default cap of five words, used when KEY_MAX_NUM_WORDS_IN_SUGGESTION has no stored value.
     */
    public static final int MAX_NUM_WORDS_IN_SUGGESTION_DEFAULT = 5;
    public static final String KEY_MAX_NUM_WORDS_IN_SUGGESTION = "KEY_MAX_NUM_WORDS_IN_SUGGESTION";



    public static final String KEY_SELECTED_KEYBOARD_INDEX = "KEY_SELECTED_KEYBOARD_INDEX";
    /**
     * Default used when KEY_SELECTED_KEYBOARD_INDEX has no stored value.
     */
    public static final int DEFAULT_SELECTED_KEYBOARD_INDEX = 2;


    public static final String KEY_SHOW_ADDED_WORDS_IN_SUGGESTION = "KEY_SHOW_ADDED_WORDS_IN_SUGGESTION";

    public static final String ADDED_WORD_FILE_NAME = "added.txt";
    public static final String BACKUP_FILE_NAME = "backup.txt";

    // apps constants
    public static final boolean DEFAULT_BUILT_IN_KEYBOARD_ON_OFF_VALUE = true;
    public static final String KEY_BUILT_IN_KEYBOARD_ON_OFF = "KEY_BUILT_IN_KEYBOARD_ON_OFF";
    public static final boolean DEFAULT_ANTONYM_ON_OFF_VALUE = true;
    public static final String KEY_ANTONYM_ON_OFF = "KEY_ANTONYM_ON_OFF";
    /**
     * DEFINATION_ENABLED, EXAMPLE_ENABLED and PHONETIC_SYMBOL_ENABLED are fixed at build time,
     * while the DEFAULT_* and KEY_* pairs beside them hold the user-changeable setting and its
     * starting value.
     */
    public static final boolean DEFINATION_ENABLED = true;
    public static final boolean DEFAULT_DEF_ON_OFF_VALUE = true;
    public static final String KEY_DEF_ON_OFF = "KEY_DEF_ON_OFF";
    public static final boolean EXAMPLE_ENABLED = true;
    public static final boolean DEFAULT_EXAMPLE_ON_OFF_VALUE = true;
    public static final String KEY_EXAMPLE_ON_OFF = "KEY_EXAMPLE_ON_OFF";
    public static final boolean PHONETIC_SYMBOL_ENABLED = true;
    public static final boolean DEFAULT_PHONETICS_SYMBOL_ON_OFF_VALUE = true;
    public static final String KEY_PHONETICS_SYMBOL_ON_OFF = "KEY_PHONETICS_SYMBOL_ON_OFF";

    public static final boolean DEFAULT_COPY_SCAN_ONLY_ON_WORD = true;
    public static final String COPY_SCAN_ONLY_ON_WORD = "COPY_SCAN_ONLY_ON_WORD";

    public static final boolean DEFAULT_ENABLE_LINKS = true;
    public static final String KEY_ENABLE_LINKS = "KEY_ENABLE_LINKS";
    public static final String KEY_AUTO_SEARCH_ON_OFF = "KEY_AUTO_SEARCH_ON_OFF";
    public static final boolean DEFAULT_AUTO_SEARCH_ON_OFF_VALUE = true;
    /**
     * The stored string differs from the constant name (no _POPUP), as do COPY_SCANNER_ON_OFF,
     * KEY_SHOW_ICON_ON_NOTIFICATION_BAR_ON_OFF, KEY_BACKGROUND_INDEX and KEY_FONT_FACTOR_OTHER;
     * keep the strings as they are or values stored under them will no longer be found.
     */
    public static final String KEY_SHOW_BUILTIN_KEYBOARD_POPUP = "KEY_SHOW_BUILTIN_KEYBOARD";
    public static final boolean DEFAULT_SHOW_BUILTIN_KEYBOARD_POPUP = true;
    public static final String KEY_AUTO_DETECT_LANGUAGE_ON_OFF = "KEY_AUTO_DETECT_LANGUAGE_ON_OFF";
    public static final boolean DEFAULT_AUTO_DETECT_LANGUAGE_ON_OFF_VALUE = true;

    public static final String COPY_SCANNER_ON_OFF = "ENABLE_COPY_SCANNER";
    public static final String SHOW_MEANING_AS_POPUP_ON_COPY = "SHOW_MEANING_AS_POPUP_ON_COPY";
    public static final boolean DEFAULT_SHOW_MEANING_AS_POPUP_ON_COPY = true;
    public static final String KEY_SHOW_ICON_ON_NOTIFICATION_BAR_ON_OFF = "SHOW_ICON_ON_NOTIF_BAR";
    public static final boolean DEFAULT_SHOW_ICON_ON_NOTIFICATION_BAR_ON_OFF = true;



    public static final String KEY_BACKGROUND_INDEX = "KEY_BACKGROUND_INDEX_20";

    public static final int DEFAULT_BACKGROUND_INDEX = 19;
    public static final String KEY_BACKGROUND_TYPE = "KEY_BACKGROUND_TYPE";
    /**
     * Refers ahead to BACKGROUND_TYPE_RES. This works because that field is a constant variable
     * that the compiler inlines as 0. If it ever stopped being a compile-time constant, this
     * qualified forward read would see the field's default value instead of its initializer.
     */
    public static final int DEFAULT_BACKGROUND_TYPE = Constants.BACKGROUND_TYPE_RES;
    public static final int BACKGROUND_TYPE_RES = 0;
    public static final int BACKGROUND_TYPE_IMG = 1;
    public static final boolean DEFAULT_KEEP_SCREEN_ON = true;
    public static final String KEY_KEEP_SCREEN_ON = "KEY_KEEP_SCREEN_ON";

    public static final String KEY_FONT_FACTOR_ENGLISH = "KEY_FONT_FACTOR_ENGLISH";
    public static final String KEY_FONT_FACTOR_OTHER = "KEY_FONT_FACTOR_BENGALI";
    public static final String KEY_APP_FONT = "KEY_APP_FONT";

    public static final int FLOATING_ICON_SIZE_DEFAULT = 100;
    public static final String KEY_FLOATING_ICON_SIZE = "KEY_FLOATING_ICON_SIZE";
    public static final int FLOATING_ICON_OPACITY_DEFAULT = 40;
    public static final String KEY_FLOATING_ICON_OPACITY = "KEY_FLOATING_ICON_OPACITY";

    /**
     * Takes two %s arguments. For example, String.format with "a" and "b" yields
     * "dictionary_backup_a.b.txt"; the format on the next line differs only in its .zip ending.
     */
    public static final String FILE_SYSTEM_FILE_NAME_FORMAT = "dictionary_backup_%s.%s.txt";

    public static  final  String GOOGLE_DRIVE_FILE_NAME_FORMAT = "dictionary_backup_%s.%s.zip";


    /**
     * Scans G_DRIVE_CLIENT_IDS in order and returns true on the first suffix that packageName ends
     * with, otherwise false. Because the array is not empty, a null packageName throws
     * NullPointerException on the first endsWith call. For example, "com.x.dictionary.bn" matches
     * ".dictionary.bn" and returns true.
     */
    public static  final boolean isGDriveSupported(String packageName){
        boolean isSupported = false;
        for(int  i = 0; i <  G_DRIVE_CLIENT_IDS.length; ++i){
            if(packageName.endsWith(G_DRIVE_CLIENT_IDS[i])){
                isSupported = true;
                break;
            }
        }
        return  isSupported;

    }

    /**
     * Each suffix starts with a dot, so it only matches a whole trailing package segment:
     * "com.x.mydictionary.bn" ends in "ydictionary.bn", not ".dictionary.bn", and is not matched.
     * The array is declared after the method that reads it, which works because the method only
     * runs after class initialization has finished.
     */
    public static final String[]  G_DRIVE_CLIENT_IDS = {".dic.bn", ".dic.hi", ".dictionary.af", ".dictionary.ar", ".dictionary.az", ".dictionary.bn", ".dictionary.bs", ".dictionary.ceb", ".dictionary.de", ".dictionary.el", ".dictionary.es", ".dictionary.fa", ".dictionary.fr", ".dictionary.gu", ".dictionary.ha", ".dictionary.hi", ".dictionary.hmn", ".dictionary.ht", ".dictionary.id", ".dictionary.ig", ".dictionary.it", ".dictionary.ja", ".dictionary.jw", ".dictionary.km", ".dictionary.kn", ".dictionary.ko", ".dictionary.lo", ".dictionary.mr", ".dictionary.ms", ".dictionary.my", ".dictionary.ne", ".dictionary.pa", ".dictionary.ps", ".dictionary.ru", ".dictionary.so", ".dictionary.sw", ".dictionary.ta", ".dictionary.te", ".dictionary.th", ".dictionary.tl", ".dictionary.tr", ".dictionary.ur", ".dictionary.vi", ".dictionary.yo", ".dictionary.zh", ".hdictionary.af", ".hdictionary.ar", ".hdictionary.bn", ".hdictionary.el", ".hdictionary.fa", ".hdictionary.gu", ".hdictionary.ha", ".hdictionary.hi", ".hdictionary.it", ".hdictionary.km", ".hdictionary.kn", ".hdictionary.lo", ".hdictionary.mr", ".hdictionary.my", ".hdictionary.ne", ".hdictionary.pa", ".hdictionary.so", ".hdictionary.sw", ".hdictionary.ta", ".hdictionary.te", ".hdictionary.tl", ".hdictionary.ur", ".hdictionary.yo", ".hdictionary.zu"};
}
