package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;

import java.util.Comparator;

/**
 * Checked (locked) apps first; the order within each group is kept.
 */
public class AppCheckedComparator implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo a, AppInfo b) {
        return Boolean.compare(b.isChecked(), a.isChecked());
    }
}
