/*
 * Orders app entries for the lists: RankComparator.compareLetters decides first, and only ties
 * fall through to the case-insensitive name comparison.
 */
package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;

import java.util.Comparator;

/**
 * By index letter ("#" after Z), then by name ignoring case.
 */
public class AppNameComparator implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo a, AppInfo b) {
        int byLetter = RankComparator.compareLetters(a.getRankLetter(), b.getRankLetter());
        if (byLetter != 0) {
            return byLetter;
        }
        // A null name compares as "", so it sorts before every named app with the same letter.
        String nameA = a.getAppName() == null ? "" : a.getAppName();
        String nameB = b.getAppName() == null ? "" : b.getAppName();
        return nameA.compareToIgnoreCase(nameB);
    }
}
