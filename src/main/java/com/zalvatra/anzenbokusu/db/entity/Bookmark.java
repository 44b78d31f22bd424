/*
 * Holds one bookmark row as a plain bean that BookmarkDao fills and reads through its getters and
 * setters, and that can be passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the fields in the same order (id, name, url, iconUrl, icon),
 * because a Parcel is read back in the order it was written.
 */
package com.zalvatra.anzenbokusu.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Browser bookmark (greenDAO entity): name, url, icon URL and the favicon as WEBP bytes.
 */
public class Bookmark implements Parcelable {

    /**
     * Null means the bookmark has no row key yet; BookmarkDao.hasKey tests exactly this, and
     * BookmarkDao.updateKeyAfterInsert fills it with the SQLite row id.
     */
    private Long id;
    private String name;
    private String url;
    private String iconUrl;
    private byte[] icon;

    public Bookmark(Long id, String name, String url, String iconUrl, byte[] icon) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.iconUrl = iconUrl;
        this.icon = icon;
    }

    public Bookmark() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public byte[] getIcon() {
        return icon;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        // The icon bytes are left out, so logging a bookmark prints no blob.
        return "Bookmark{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id survives the round trip, which
        // writeLong could not carry.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.iconUrl);
        dest.writeByteArray(this.icon);
    }

    protected Bookmark(Parcel in) {
        // Returns null when writeToParcel stored a null id; a null icon written by writeByteArray
        // likewise comes back from createByteArray as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.url = in.readString();
        this.iconUrl = in.readString();
        this.icon = in.createByteArray();
    }

    public static final Parcelable.Creator<Bookmark> CREATOR = new Parcelable.Creator<Bookmark>() {
        @Override
        public Bookmark createFromParcel(Parcel source) {
            return new Bookmark(source);
        }

        @Override
        public Bookmark[] newArray(int size) {
            return new Bookmark[size];
        }
    };
}
