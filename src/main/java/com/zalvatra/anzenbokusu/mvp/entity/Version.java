package com.zalvatra.anzenbokusu.mvp.entity;

/**
 * The latest released version as the update check reads it (JSON). isForce is 1 when the update
 * is mandatory.
 */
public class Version {
    private int versionCode;
    private String versionName;
    private int isForce;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getIsForce() {
        return isForce;
    }
}
