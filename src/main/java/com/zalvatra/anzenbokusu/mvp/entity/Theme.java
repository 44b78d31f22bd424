package com.zalvatra.anzenbokusu.mvp.entity;

/**
 * An unlock-screen theme: its preview drawable and the name stored as the chosen theme.
 */
public class Theme {
    private int resId;
    private String resName;

    public Theme() {
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    @Override
    public String toString() {
        return "Theme{" +
                "resId=" + resId +
                ", resName='" + resName + '\'' +
                '}';
    }
}
