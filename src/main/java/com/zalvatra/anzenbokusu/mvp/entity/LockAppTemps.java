/*
 * Wraps a list of LockAppMap entries that is given at construction and can be replaced later. The
 * list is kept by reference and is not copied, and toString prints it.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

import java.util.List;

public class LockAppTemps {


    private List<LockAppMap> mLockAppMaps;

    public List<LockAppMap> getLockAppMaps() {
        return mLockAppMaps;
    }

    public void setLockAppMaps(List<LockAppMap> mLockAppMaps) {
        this.mLockAppMaps = mLockAppMaps;
    }

    public LockAppTemps(List<LockAppMap> mLockAppMaps) {
        this.mLockAppMaps = mLockAppMaps;
    }

    @Override
    public String toString() {
        return "LockAppTemps{" +
                "mLockAppMaps=" + mLockAppMaps +
                '}';
    }
}
