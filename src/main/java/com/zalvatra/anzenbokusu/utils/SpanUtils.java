package com.zalvatra.anzenbokusu.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Coloured keywords in a text.
 */
public class SpanUtils {

    /**
     * Colours every occurrence of keyword in text. startOffset moves the start of each coloured
     * span to the right and endOffset its end to the left (0 and 0 colour the keyword exactly).
     */
    public static SpannableString highlightMatches(String text, String keyword, int color, int startOffset, int endOffset) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text == null || TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        int index = text.indexOf(keyword);
        while (index >= 0) {
            int start = index + startOffset;
            int end = index + keyword.length() - endOffset;
            if (start >= 0 && end <= text.length() && start < end) {
                spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            index = text.indexOf(keyword, index + keyword.length());
        }
        return spannable;
    }
}
