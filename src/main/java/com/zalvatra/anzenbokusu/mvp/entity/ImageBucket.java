/*
 * Groups image files into a named bucket with a count and a FileInfo list, and makes it Parcelable
 * so Android can pass it between components. writeToParcel and the Parcel constructor must write
 * and read the same fields in the same order: count, name, then the typed list.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageBucket implements Parcelable {
    public int count;
    public String bucketId;

    public String bucketName;
    public ArrayList<FileInfo> bucketList;

    @Override
    public String toString() {
        return "ImageBucket{" +
                "count=" + count +
                ", bucketName='" + bucketName + '\'' +
                ", bucketList=" + bucketList +
                '}';
    }

    public ImageBucket() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    /**
     * Returns the stored list itself, so changes made through the result change this bucket.
     */
    public List<FileInfo> getBucketList() {
        return bucketList;
    }

    /**
     * The field is an ArrayList, matching what createTypedArrayList returns when the bucket is
     * rebuilt from a parcel.
     */
    public void setBucketList(ArrayList<FileInfo> bucketList) {
        this.bucketList = bucketList;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeString(this.bucketName);
        // A null list is written as a null marker and is read back as null, not as an empty list.
        dest.writeTypedList(this.bucketList);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; reordering either side would shift every
     * later value.
     */
    protected ImageBucket(Parcel in) {
        this.count = in.readInt();
        this.bucketName = in.readString();
        this.bucketList = in.createTypedArrayList(FileInfo.CREATOR);
    }

    /**
     * Android uses this to rebuild single buckets and arrays of them from a parcel.
     */
    public static final Parcelable.Creator<ImageBucket> CREATOR = new Parcelable.Creator<ImageBucket>() {
        @Override
        public ImageBucket createFromParcel(Parcel source) {
            return new ImageBucket(source);
        }

        @Override
        public ImageBucket[] newArray(int size) {
            return new ImageBucket[size];
        }
    };
}
