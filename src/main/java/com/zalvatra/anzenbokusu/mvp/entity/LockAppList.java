/*
 * Plain holder for a list of LockApp entries; the getter returns the same list that was set, or
 * null if none was.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

import com.zalvatra.anzenbokusu.db.entity.LockApp;

import java.util.List;

public class LockAppList {

    private List<LockApp> mLockApps;

    public List<LockApp> getLockApps() {
        return mLockApps;
    }

    public void setLockApps(List<LockApp> mLockApps) {
        this.mLockApps = mLockApps;
    }

}
