package com.zalvatra.anzenbokusu.utils;

import java.util.Locale;

/**
 * The UI language chosen in the settings ("current_language"): 0 follows the system, then English,
 * Simplified Chinese, Traditional Chinese, Japanese and Russian.
 */
public class LanguageUtils {

    public static Locale getLocale() {
        switch (SafePrefs.getSafeInt("current_language", 0)) {
            case 1:
                return Locale.ENGLISH;
            case 2:
                return Locale.SIMPLIFIED_CHINESE;
            case 3:
                return Locale.TRADITIONAL_CHINESE;
            case 4:
                return Locale.JAPANESE;
            case 5:
                return new Locale("ru");
            default:
                return android.content.res.Resources.getSystem().getConfiguration().locale;
        }
    }
}
