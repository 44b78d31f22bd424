/*
 * Holds one intruder photo record with a row id: the account, the image path, the shoot time as a
 * string, an error message and a seen flag. It also implements Parcelable, so an instance can be
 * passed between Android components. writeToParcel flattens the fields, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.zalvatra.anzenbokusu.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Photo taken of someone who entered a wrong password (greenDAO entity); isSee is set once the list was viewed.
 */
public class IntruderShoot implements Parcelable {

    /**
     * Kept as a Long so an unsaved record can carry null.
     */
    private Long id;
    private String account;
    private String imagePath;
    private String shootTime;
    private String errorMsg;
    private boolean isSee;

    public IntruderShoot(Long id, String account, String imagePath, String shootTime, String errorMsg, boolean isSee) {
        this.id = id;
        this.account = account;
        this.imagePath = imagePath;
        this.shootTime = shootTime;
        this.errorMsg = errorMsg;
        this.isSee = isSee;
    }

    public IntruderShoot() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getShootTime() {
        return shootTime;
    }

    public void setShootTime(String shootTime) {
        this.shootTime = shootTime;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * getIsSee and isSee return the same field.
     */
    public boolean getIsSee() {
        return isSee;
    }

    public void setIsSee(boolean isSee) {
        this.isSee = isSee;
    }

    public boolean isSee() {
        return isSee;
    }

    @Override
    public String toString() {
        return "IntruderShoot{" +
                "id=" + id +
                ", account='" + account + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", shootTime='" + shootTime + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", isSee=" + isSee +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed id because it records a type tag and handles null,
        // which writeLong could not; readValue undoes it below.
        dest.writeValue(this.id);
        dest.writeString(this.account);
        dest.writeString(this.imagePath);
        dest.writeString(this.shootTime);
        dest.writeString(this.errorMsg);
        // The boolean travels as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.isSee ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads must keep the exact order of writeToParcel: the id, then the four strings, then the
     * seen byte. A mismatch shifts every later field.
     */
    protected IntruderShoot(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.account = in.readString();
        this.imagePath = in.readString();
        this.shootTime = in.readString();
        this.errorMsg = in.readString();
        this.isSee = in.readByte() != 0;
    }

    /**
     * Android uses this static field, which must be named CREATOR, to rebuild instances and typed
     * arrays from a parcel.
     */
    public static final Parcelable.Creator<IntruderShoot> CREATOR = new Parcelable.Creator<IntruderShoot>() {
        @Override
        public IntruderShoot createFromParcel(Parcel source) {
            return new IntruderShoot(source);
        }

        @Override
        public IntruderShoot[] newArray(int size) {
            return new IntruderShoot[size];
        }
    };
}
