package com.zalvatra.anzenbokusu.utils;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Chinese characters to pinyin (Latin letters), for the A-Z index of app names. Uses the
 * platform's ICU transliterator where it exists (Android 10+); elsewhere the text is returned as is.
 */
public class PinyinUtils {
    private static Transliterator transliterator;

    public static synchronized String toPinyin(String text) {
        if (text == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text);
    }
}
