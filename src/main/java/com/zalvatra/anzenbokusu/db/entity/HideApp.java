/*
 * Holds one row of the HIDE_APP table as HideAppDao writes and reads it. bindValues pulls each
 * field through the get methods. readEntity either builds an instance with the thirteen-argument
 * constructor or refills an existing one through the setters. Object-typed fields may be null and
 * map to nullable columns. Primitive fields map to NOT NULL columns, so they always read back as a
 * value. The twelve-argument constructor fills the account from MiscUtils.getSavedCredential() at
 * construction time.
 */
package com.zalvatra.anzenbokusu.db.entity;

import com.zalvatra.anzenbokusu.utils.MiscUtils;

/**
 * App hidden from the launcher (greenDAO entity). isMockSpacePremium marks an app of the mock space;
 * mode is the hide mode (preference app_hide_mode) the app was hidden with.
 */
public class HideApp {

    /**
     * Null until the row is inserted; HideAppDao.updateKeyAfterInsert then writes the SQLite row
     * id here, and hasKey tests this field for null.
     */
    private Long id;
    private String appName;
    private String packageName;
    private byte[] icon;
    /**
     * Stored as 1 or 0 in a NOT NULL column; getIsHided and isHided both return it.
     */
    private boolean isHided;
    private String hideTag;
    private int sortIndex;
    private boolean isDeviceOwnerMode;
    /**
     * Boxed, so it can be null; null is written as NULL and read back as null, not as false.
     */
    private Boolean isMockSpacePremium;
    private int starLevel;
    private String rankLetter;
    private int mode;
    private String account;

    /**
     * Parameter order follows the column order 0 to 12 that HideAppDao.readEntity passes. Swapping
     * two parameters of the same type, such as appName and packageName, would still compile but
     * put values in the wrong fields.
     */
    public HideApp(Long id, String appName, String packageName, byte[] icon, boolean isHided, String hideTag, int sortIndex, boolean isDeviceOwnerMode, Boolean isMockSpacePremium, int starLevel, String rankLetter, int mode, String account) {
        this.id = id;
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
        this.isHided = isHided;
        this.hideTag = hideTag;
        this.sortIndex = sortIndex;
        this.isDeviceOwnerMode = isDeviceOwnerMode;
        this.isMockSpacePremium = isMockSpacePremium;
        this.starLevel = starLevel;
        this.rankLetter = rankLetter;
        this.mode = mode;
        this.account = account;
    }

    public HideApp(Long id, String appName, String packageName, byte[] icon, boolean isHided, String hideTag, int sortIndex,
            boolean isDeviceOwnerMode, Boolean isMockSpacePremium, int starLevel, String rankLetter, int mode) {
        // The credential is read once, here; a later change of the saved credential does not
        // update this entity.
        this(id, appName, packageName, icon, isHided, hideTag, sortIndex, isDeviceOwnerMode, isMockSpacePremium, starLevel,
                rankLetter, mode, MiscUtils.getSavedCredential()); // the current account, as the hider's queries scope it
    }

    /**
     * Leaves object fields null and primitives false or 0 until setters fill them.
     */
    public HideApp() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public byte[] getIcon() {
        return icon;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }

    public boolean getIsHided() {
        return isHided;
    }

    public void setIsHided(boolean isHided) {
        this.isHided = isHided;
    }

    public String getHideTag() {
        return hideTag;
    }

    public void setHideTag(String hideTag) {
        this.hideTag = hideTag;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public boolean getIsDeviceOwnerMode() {
        return isDeviceOwnerMode;
    }

    public void setIsDeviceOwnerMode(boolean isDeviceOwnerMode) {
        this.isDeviceOwnerMode = isDeviceOwnerMode;
    }

    /**
     * May return null; unboxing it straight into a boolean throws NullPointerException.
     */
    public Boolean getIsMockSpacePremium() {
        return isMockSpacePremium;
    }

    public void setIsMockSpacePremium(Boolean isMockSpacePremium) {
        this.isMockSpacePremium = isMockSpacePremium;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public String getRankLetter() {
        return rankLetter;
    }

    public void setRankLetter(String rankLetter) {
        this.rankLetter = rankLetter;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isHided() {
        return isHided;
    }

    public boolean isDeviceOwnerMode() {
        return isDeviceOwnerMode;
    }

    @Override
    public String toString() {
        // Leaves out icon, so the byte array is not printed.
        return "HideApp{" +
                "id=" + id +
                ", appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", isHided=" + isHided +
                ", hideTag='" + hideTag + '\'' +
                ", sortIndex=" + sortIndex +
                ", isDeviceOwnerMode=" + isDeviceOwnerMode +
                ", isMockSpacePremium=" + isMockSpacePremium +
                ", starLevel=" + starLevel +
                ", rankLetter='" + rankLetter + '\'' +
                ", mode=" + mode +
                ", account='" + account + '\'' +
                '}';
    }
}
