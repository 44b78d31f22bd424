/*
 * Holds one row of the file browser as plain mutable state: the constructor fixes the row kind,
 * setters fill in the rest, and the multi-type list adapter reads getItemType to pick the row
 * layout for each entry. Nothing in the class checks its values, so whoever builds a row decides
 * which fields matter for its kind.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the file browser. The item type is 1 for a directory, 2 for a file and 3 for the
 * "back" row. size and createTime are already formatted for display; count is the number of
 * children of a directory.
 */
public class DirectoryFile implements MultiItemEntity {
    /**
     * Fixed at construction and has no setter, so a row that must change kind has to be replaced
     * by a new instance.
     */
    private int itemType;
    private String name;
    private String path;
    private String size;
    private String createTime;
    private String suffix;
    private int count;
    /**
     * The directory and back flags are stored apart from itemType and are not derived from it; a
     * caller building a directory row sets both itemType and directory itself.
     */
    private boolean directory;
    private boolean back;
    /**
     * Selection state for the row, changed through setChecked and kept only in this object.
     */
    private boolean checked;

    public DirectoryFile(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "DirectoryFile{" +
                "itemType=" + itemType +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", size='" + size + '\'' +
                ", createTime='" + createTime + '\'' +
                ", suffix='" + suffix + '\'' +
                ", count=" + count +
                ", directory=" + directory +
                ", back=" + back +
                ", checked=" + checked +
                '}';
    }
}
