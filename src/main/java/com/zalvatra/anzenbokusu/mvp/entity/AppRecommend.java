package com.zalvatra.anzenbokusu.mvp.entity;

import cn.bmob.v3.BmobObject;

/**
 * A recommended app of the About and recommendation screens, a row of the cloud backend. iconId
 * is a drawable resource (0 when the icon is loaded from iconUrl). openWithGooglePlay tells
 * whether the download opens in Google Play or at downloadUrl.
 */
public class AppRecommend extends BmobObject {
    private String appName;
    private String packageName;
    private String description;
    private String downloadSize;
    private String downloadUrl;
    private String iconUrl;
    private int iconId;
    private boolean openWithGooglePlay;

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadSize() {
        return downloadSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconId() {
        return iconId;
    }

    public boolean isOpenWithGooglePlay() {
        return openWithGooglePlay;
    }

    @Override
    public String toString() {
        return "AppRecommend{" +
                "appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", description='" + description + '\'' +
                ", downloadSize='" + downloadSize + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", iconId=" + iconId +
                ", openWithGooglePlay=" + openWithGooglePlay +
                '}';
    }
}
