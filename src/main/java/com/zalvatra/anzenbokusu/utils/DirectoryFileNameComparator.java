/*
 * Sorts DirectoryFile objects by name, ignoring case.
 */
package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.mvp.entity.DirectoryFile;

import java.util.Comparator;

public class DirectoryFileNameComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        DirectoryFile f1 = (DirectoryFile) o1;
        DirectoryFile f2 = (DirectoryFile) o2;
        return compareNames(f1, f2);
    }

    public int compareNames(DirectoryFile file1, DirectoryFile file2) {
        // Both names are lowercased first, so "Beta" sorts after "alpha".
        return file1.getName().toLowerCase().compareTo(file2.getName().toLowerCase());
    }
}
