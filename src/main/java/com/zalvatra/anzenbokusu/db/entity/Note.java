/*
 * Holds one note's stored fields plus a checked flag that exists only in memory. NoteDao copies
 * the nine stored fields to and from the NOTE table. As a Parcelable, a note can also be written
 * to an Android Parcel and rebuilt through CREATOR. writeToParcel and the Note(Parcel) constructor
 * must handle fields in the same order, because a Parcel is read back purely by position.
 */
package com.zalvatra.anzenbokusu.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Secure note (greenDAO entity). checked is a list-selection flag, not stored.
 */
public class Note implements Parcelable {

    private Long id;
    private String account;
    private String tag;
    private int type;
    private int status;
    private String label;
    private String content;
    private long createTime;
    private long updateTime;
    /**
     * This flag is transient, has no NOTE column and is not written to the parcel. It is therefore
     * false on every Note that is unparcelled or newly built from a row, and a refresh from the
     * database leaves it untouched.
     */
    private transient boolean checked;

    /**
     * The parameter order matches the NOTE column order, because NoteDao.readEntity calls this
     * constructor positionally. Swapping type and status would still compile, since both are ints.
     */
    public Note(Long id, String account, String tag, int type, int status, String label, String content, long createTime, long updateTime) {
        this.id = id;
        this.account = account;
        this.tag = tag;
        this.type = type;
        this.status = status;
        this.label = label;
        this.content = content;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public Note() {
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "Note{" +
                "id=" + id +
                ", account='" + account + '\'' +
                ", tag='" + tag + '\'' +
                ", type=" + type +
                ", status=" + status +
                ", label='" + label + '\'' +
                ", content='" + content + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written with writeValue instead of writeLong so that a null id survives the
        // round trip; the constructor below reads it back with readValue.
        dest.writeValue(this.id);
        // A Parcel carries no field names. If two writeString calls here were swapped, the
        // constructor would hand account's value to tag.
        dest.writeString(this.account);
        dest.writeString(this.tag);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeString(this.label);
        dest.writeString(this.content);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
    }

    protected Note(Parcel in) {
        // Reads the fields in exactly the order writeToParcel wrote them. checked is not read, so
        // it starts out false.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.account = in.readString();
        this.tag = in.readString();
        this.type = in.readInt();
        this.status = in.readInt();
        this.label = in.readString();
        this.content = in.readString();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
    }

    /**
     * Android requires this static CREATOR to rebuild Notes from a Parcel and to allocate Note
     * arrays.
     */
    public static final Parcelable.Creator<Note> CREATOR = new Parcelable.Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel source) {
            return new Note(source);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };
}
