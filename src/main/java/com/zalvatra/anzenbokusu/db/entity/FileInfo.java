/*
 * Holds one file's record: owner account, folder, its name and path before and after encryption,
 * size and time strings, thumbnail bytes, recycle-bin data, plus list-only state such as item
 * type, checked flag, thumbnail path and image id. Instances come from the 19-argument constructor
 * or the empty one plus setters, feed a multi-item list through getItemType, and cross Android
 * component boundaries as a Parcelable. writeToParcel and the Parcel constructor must handle all
 * 23 fields in the same order with matching calls; a field added to one but not the other shifts
 * every later read onto the wrong bytes.
 */
package com.zalvatra.anzenbokusu.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FileInfo implements Parcelable, MultiItemEntity {

    /**
     * View type the multi-item list adapter reads through getItemType; the 19-argument constructor
     * does not set it, so it stays 0 until setItemType is called.
     */
    private int itemType;

    /**
     * Nullable boxed value, parceled with writeValue so a null id survives the round trip.
     */
    private Long id;
    //账户
    private String account;
    //是否模拟空间
    private boolean isMockSpace;
    //文件所属文件夹名字
    private String folderName;
    //原始文件加密前名字
    private String originName;
    //原始文件加密后的名字
    private String encryptName;
    private String originPath;
    private String encryptPath;
    /**
     * Text size kept apart from the numeric fileLength; the two are set independently and nothing
     * here keeps them in step.
     */
    private String size;
    private String addTime;
    private String createTime;
    private String suffix;
    //类别
    private int type;
    //缩略图
    private byte[] thumbnail;
    //文件大小
    private Long fileLength;
    /**
     * 移到回收站时间
     */
    private Long deleteTime;
    private String fromFolderName;
    //图片尺寸
    private String imageSize;
    /**
     * Boxed so it can be null; getEncryptType turns null into 0, while the parcel keeps the null
     * itself.
     */
    private Integer encryptType;

    //选中状态
    private boolean isChecked;

    private String thumbnailPath;
    private String imageId;

    public int getEncryptType() {
        // Example: a null field returns 0 and a stored 3 returns 3, so callers never unbox null.
        return null==encryptType?0:encryptType;
    }

    /**
     * With the Integer overload at the end of the class, an int argument binds here and a null or
     * Integer argument binds there; both write the same field.
     */
    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    @Override
    public String toString() {
        // Prints every field except the thumbnail bytes.
        return "FileInfo{" +
               "itemType=" + itemType +
               ", id=" + id +
               ", account='" + account + '\'' +
               ", isMockSpace=" + isMockSpace +
               ", folderName='" + folderName + '\'' +
               ", originName='" + originName + '\'' +
               ", encryptName='" + encryptName + '\'' +
               ", originPath='" + originPath + '\'' +
               ", encryptPath='" + encryptPath + '\'' +
               ", size='" + size + '\'' +
               ", addTime='" + addTime + '\'' +
               ", createTime='" + createTime + '\'' +
               ", suffix='" + suffix + '\'' +
               ", type=" + type +
               ", fileLength=" + fileLength +
               ", deleteTime=" + deleteTime +
               ", fromFolderName='" + fromFolderName + '\'' +
               ", imageSize='" + imageSize + '\'' +
               ", encryptType=" + encryptType +
               ", isChecked=" + isChecked +
               ", thumbnailPath='" + thumbnailPath + '\'' +
               ", imageId='" + imageId + '\'' +
               '}';
    }



    /**
     * Fills the stored columns only; itemType, isChecked, thumbnailPath and imageId keep their
     * defaults of 0, false, null and null. The thumbnail array is kept by reference, not copied.
     */
    public FileInfo(Long id, String account, boolean isMockSpace, String folderName,
            String originName, String encryptName, String originPath, String encryptPath,
            String size, String addTime, String createTime, String suffix, int type,
            byte[] thumbnail, Long fileLength, Long deleteTime, String fromFolderName,
            String imageSize, Integer encryptType) {
        this.id = id;
        this.account = account;
        this.isMockSpace = isMockSpace;
        this.folderName = folderName;
        this.originName = originName;
        this.encryptName = encryptName;
        this.originPath = originPath;
        this.encryptPath = encryptPath;
        this.size = size;
        this.addTime = addTime;
        this.createTime = createTime;
        this.suffix = suffix;
        this.type = type;
        this.thumbnail = thumbnail;
        this.fileLength = fileLength;
        this.deleteTime = deleteTime;
        this.fromFolderName = fromFolderName;
        this.imageSize = imageSize;
        this.encryptType = encryptType;
    }

    public FileInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getEncryptName() {
        return encryptName;
    }

    public void setEncryptName(String encryptName) {
        this.encryptName = encryptName;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getEncryptPath() {
        return encryptPath;
    }

    public void setEncryptPath(String encryptPath) {
        this.encryptPath = encryptPath;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getThumbnail() {
        // Returns the stored array itself, so changes by the caller change this record.
        return thumbnail;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Long getFileLength() {
        return fileLength;
    }

    public void setFileLength(Long fileLength) {
        this.fileLength = fileLength;
    }

    public Long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(Long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public String getFromFolderName() {
        return fromFolderName;
    }

    public void setFromFolderName(String fromFolderName) {
        this.fromFolderName = fromFolderName;
    }

    public String getImageSize() {
        return this.imageSize;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Reads the same flag as getIsMockSpace; the two accessor pairs are interchangeable.
     */
    public boolean isMockSpace() {
        return isMockSpace;
    }

    public void setMockSpace(boolean mockSpace) {
        isMockSpace = mockSpace;
    }

    /**
     * Must mirror writeToParcel step by step: booleans come back as a byte tested against 0,
     * nullable boxed numbers through readValue, and the thumbnail through createByteArray, which
     * yields null when a null array was written.
     */
    protected FileInfo(Parcel in) {
        itemType = in.readInt();
        // readValue returns Object; the cast holds because writeValue wrote a Long or null in this
        // slot.
        id = (Long) in.readValue(Long.class.getClassLoader());
        account = in.readString();
        isMockSpace = in.readByte() != 0;
        folderName = in.readString();
        originName = in.readString();
        encryptName = in.readString();
        originPath = in.readString();
        encryptPath = in.readString();
        size = in.readString();
        addTime = in.readString();
        createTime = in.readString();
        suffix = in.readString();
        type = in.readInt();
        thumbnail = in.createByteArray();
        fileLength = (Long) in.readValue(Long.class.getClassLoader());
        deleteTime = (Long) in.readValue(Long.class.getClassLoader());
        fromFolderName = in.readString();
        imageSize = in.readString();
        encryptType = (Integer) in.readValue(Integer.class.getClassLoader());
        // isChecked is parceled too, so a selection made in one component is still set in the copy
        // another component receives.
        isChecked = in.readByte() != 0;
        thumbnailPath = in.readString();
        imageId = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    public boolean getIsMockSpace() {
        return this.isMockSpace;
    }

    public void setIsMockSpace(boolean isMockSpace) {
        this.isMockSpace = isMockSpace;
    }

    @Override
    public int describeContents() {
        // 0 declares no file descriptors among the parceled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with the read at the same position in the Parcel constructor;
        // reordering either side corrupts every field after the change.
        dest.writeInt(itemType);
        dest.writeValue(id);
        dest.writeString(account);
        // Parcel writes the boolean as one byte, 1 for true and 0 for false, and the reader treats
        // any nonzero byte as true.
        dest.writeByte((byte) (isMockSpace ? 1 : 0));
        dest.writeString(folderName);
        dest.writeString(originName);
        dest.writeString(encryptName);
        dest.writeString(originPath);
        dest.writeString(encryptPath);
        dest.writeString(size);
        dest.writeString(addTime);
        dest.writeString(createTime);
        dest.writeString(suffix);
        dest.writeInt(type);
        // A null thumbnail is written as a length of -1 and read back as null, not as an empty
        // array.
        dest.writeByteArray(thumbnail);
        dest.writeValue(fileLength);
        dest.writeValue(deleteTime);
        dest.writeString(fromFolderName);
        dest.writeString(imageSize);
        // writeValue stores a type tag before the value, so a null encryptType stays null after
        // unparceling instead of turning into 0.
        dest.writeValue(encryptType);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeString(thumbnailPath);
        dest.writeString(imageId);
    }

    /**
     * Takes a boxed value, so passing null clears the type, and getEncryptType then reports 0.
     */
    public void setEncryptType(Integer encryptType) {
        this.encryptType = encryptType;
    }
}
