/*
 * Orders hidden apps by star level, highest first; equal levels return zero, so a stable sort
 * keeps their order.
 */
package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.db.entity.HideApp;

import java.util.Comparator;

/**
 * Hidden apps with more stars first.
 */
public class StarComparator implements Comparator<HideApp> {
    @Override
    public int compare(HideApp a, HideApp b) {
        // Swapped arguments reverse the order: a with 2 stars and b with 5 returns positive, so b
        // sorts first.
        return Integer.compare(b.getStarLevel(), a.getStarLevel());
    }
}
