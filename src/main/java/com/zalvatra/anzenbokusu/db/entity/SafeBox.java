/*
 * Holds one box record: the owning account, a mock-space flag, a name, a file count, thumbnail
 * bytes, cover settings, and grid and sort settings. It implements Parcelable so it can be passed
 * between Android components, and writeToParcel and the Parcel constructor must read and write
 * fields in the same order. It also implements MultiItemEntity, so a list adapter picks a view
 * type from itemType. Field initializers give defaults only to the no-argument and four-argument
 * constructors; the full constructor overwrites them all except itemType.
 */
package com.zalvatra.anzenbokusu.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SafeBox implements Parcelable, MultiItemEntity {
    /**
     * Returned by getItemType as the adapter view type. No constructor sets it except the Parcel
     * one, so it stays 0 unless setItemType is called.
     */
    private int itemType = 0;

    /**
     * Boxed so it can be null; writeValue and readValue keep a null id intact across a parcel.
     */
    private Long id;
    //用户id
    private String account;
    //是否是模拟空间
    private boolean isMockSpace;
    //名字
    private String folderName;
    //保险柜内文件数量
    private Integer fileCount = 0;
    //缩略图
    private byte[] thumbnail;
    /**
     * Defaults to true. The same field is exposed through two accessor pairs,
     * isCoverAlwaysFirst/setCoverAlwaysFirst and getIsCoverAlwaysFirst/setIsCoverAlwaysFirst.
     */
    private boolean isCoverAlwaysFirst = true;
    //封面文件名
    private String coverFileName;
    //一行显示几列
    private int spanCount = 3;
    //排序方式
    private int sortType = 1;
    //自定义排序
    private int sortIndex;
    //封面类型
    private int coverType = -1;
    //封面的后缀名
    private String coverSuffix;


    /**
     * Sets every persisted field directly, so none of the initializer defaults survive; itemType
     * keeps 0.
     */
    public SafeBox(Long id, String account, boolean isMockSpace, String folderName, Integer fileCount, byte[] thumbnail, boolean isCoverAlwaysFirst, String coverFileName, int spanCount, int sortType, int sortIndex,int coverType,String coverSuffix) {
        this.id = id;
        this.account = account;
        this.isMockSpace = isMockSpace;
        this.folderName = folderName;
        this.fileCount = fileCount;
        this.thumbnail = thumbnail;
        this.isCoverAlwaysFirst = isCoverAlwaysFirst;
        this.coverFileName = coverFileName;
        this.spanCount = spanCount;
        this.sortType = sortType;
        this.sortIndex = sortIndex;
        this.coverType = coverType;
        this.coverSuffix = coverSuffix;
    }

    /**
     * Leaves id and the cover and thumbnail fields null. It keeps the defaults fileCount 0,
     * spanCount 3, sortType 1, coverType -1 and isCoverAlwaysFirst true.
     */
    public SafeBox(String folderName,int sortIndex,String account,boolean isMockSpace){
        this.folderName = folderName;
        this.sortIndex = sortIndex;
        this.account = account;
        this.isMockSpace = isMockSpace;
    }

    /**
     * Every field keeps its initializer default.
     */
    public SafeBox() {

    }

    public String getCoverSuffix() {
        return coverSuffix;
    }

    public void setCoverSuffix(String coverSuffix) {
        this.coverSuffix = coverSuffix;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    @Override
    public String toString() {
        // The thumbnail array is left out of the text.
        return "SafeBox{" +
                "itemType=" + itemType +
                ", id=" + id +
                ", account='" + account + '\'' +
                ", isMockSpace=" + isMockSpace +
                ", folderName='" + folderName + '\'' +
                ", fileCount=" + fileCount +
                ", isCoverAlwaysFirst=" + isCoverAlwaysFirst +
                ", coverFileName='" + coverFileName + '\'' +
                ", spanCount=" + spanCount +
                ", sortType=" + sortType +
                ", sortIndex=" + sortIndex +
                ", coverType=" + coverType +
                ", coverSuffix='" + coverSuffix + '\'' +
                '}';
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isCoverAlwaysFirst() {
        return isCoverAlwaysFirst;
    }

    public void setCoverAlwaysFirst(boolean coverAlwaysFirst) {
        isCoverAlwaysFirst = coverAlwaysFirst;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFolderName() {
        return this.folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public Integer getFileCount() {
        return this.fileCount;
    }

    public void setFileCount(Integer fileCount) {
        this.fileCount = fileCount;
    }

    public byte[] getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean getIsCoverAlwaysFirst() {
        return this.isCoverAlwaysFirst;
    }

    public void setIsCoverAlwaysFirst(boolean isCoverAlwaysFirst) {
        this.isCoverAlwaysFirst = isCoverAlwaysFirst;
    }

    public String getCoverFileName() {
        return this.coverFileName;
    }

    public void setCoverFileName(String coverFileName) {
        this.coverFileName = coverFileName;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * isMockSpace/setMockSpace and getIsMockSpace/setIsMockSpace below read and write the same
     * field.
     */
    public boolean isMockSpace() {
        return isMockSpace;
    }

    public void setMockSpace(boolean mockSpace) {
        isMockSpace = mockSpace;
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format; the SafeBox(Parcel) constructor must
        // read the same types in the same order.
        dest.writeInt(this.itemType);
        dest.writeValue(this.id);
        dest.writeString(this.account);
        // Booleans are written as byte 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte(this.isMockSpace ? (byte) 1 : (byte) 0);
        dest.writeString(this.folderName);
        dest.writeValue(this.fileCount);
        // writeByteArray accepts null, and createByteArray then returns null, so a missing
        // thumbnail survives the round trip.
        dest.writeByteArray(this.thumbnail);
        dest.writeByte(this.isCoverAlwaysFirst ? (byte) 1 : (byte) 0);
        dest.writeString(this.coverFileName);
        dest.writeInt(this.spanCount);
        dest.writeInt(this.sortType);
        dest.writeInt(this.sortIndex);
        dest.writeInt(this.coverType);
        dest.writeString(this.coverSuffix);
    }

    /**
     * Used by CREATOR to rebuild an instance, including itemType, from a parcel written by
     * writeToParcel.
     */
    protected SafeBox(Parcel in) {
        this.itemType = in.readInt();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.account = in.readString();
        this.isMockSpace = in.readByte() != 0;
        this.folderName = in.readString();
        // readValue returns null when a null fileCount was written, so this cast cannot unbox a
        // null.
        this.fileCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.thumbnail = in.createByteArray();
        this.isCoverAlwaysFirst = in.readByte() != 0;
        this.coverFileName = in.readString();
        this.spanCount = in.readInt();
        this.sortType = in.readInt();
        this.sortIndex = in.readInt();
        this.coverType = in.readInt();
        this.coverSuffix = in.readString();
    }

    public boolean getIsMockSpace() {
        return isMockSpace;
    }

    public void setIsMockSpace(boolean isMockSpace) {
        this.isMockSpace = isMockSpace;
    }

    /**
     * Android finds this field by the name CREATOR to unparcel instances. newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<SafeBox> CREATOR = new Parcelable.Creator<SafeBox>() {
        @Override
        public SafeBox createFromParcel(Parcel source) {
            return new SafeBox(source);
        }

        @Override
        public SafeBox[] newArray(int size) {
            return new SafeBox[size];
        }
    };
}
