package com.zalvatra.anzenbokusu.mvp.entity;

/**
 * One locked app in the list LockAppTemps carries to the Xposed side as JSON.
 */
public class LockAppMap {
    private String appName;
    private String packageName;
    private boolean locked;

    public LockAppMap(String appName, String packageName, boolean locked) {
        this.appName = appName;
        this.packageName = packageName;
        this.locked = locked;
    }

    @Override
    public String toString() {
        return "LockAppMap{" +
                "appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", locked=" + locked +
                '}';
    }
}
