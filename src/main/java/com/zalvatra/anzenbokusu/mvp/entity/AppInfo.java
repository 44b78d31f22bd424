package com.zalvatra.anzenbokusu.mvp.entity;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * An installed app as the app lists show it. appDrawable is filled lazily by the adapters from
 * applicationInfo, so it may be null. rankLetter is the index letter (A-Z or #) the side bar
 * jumps to.
 */
public class AppInfo {
    private String appName;
    private String packageName;
    private ApplicationInfo applicationInfo;
    private Drawable appDrawable;
    private String rankLetter;
    private boolean checked;

    public AppInfo() {
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public Drawable getAppDrawable() {
        return appDrawable;
    }

    public void setAppDrawable(Drawable appDrawable) {
        this.appDrawable = appDrawable;
    }

    public String getRankLetter() {
        return rankLetter;
    }

    public void setRankLetter(String rankLetter) {
        this.rankLetter = rankLetter;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", rankLetter='" + rankLetter + '\'' +
                ", checked=" + checked +
                '}';
    }
}
