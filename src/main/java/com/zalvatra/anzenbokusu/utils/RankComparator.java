package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.db.entity.HideApp;

import java.util.Comparator;

/**
 * Hidden apps by index letter, A to Z, with "#" (and a missing letter) last.
 */
public class RankComparator implements Comparator<HideApp> {
    @Override
    public int compare(HideApp a, HideApp b) {
        return compareLetters(a.getRankLetter(), b.getRankLetter());
    }

    static int compareLetters(String a, String b) {
        boolean otherA = a == null || "#".equals(a);
        boolean otherB = b == null || "#".equals(b);
        if (otherA || otherB) {
            return Boolean.compare(otherA, otherB);
        }
        return a.compareTo(b);
    }
}
