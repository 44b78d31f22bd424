/*
 * Deletes files and folders, choosing per path between plain java.io.File and a DocumentFile found
 * inside the SD card tree the user granted. isOnSdCard is a prefix test against
 * StorageUtils.getSdPath, and needsDocumentFile adds the Lollipop check on top of it.
 * createDocumentFile walks the tree from the URI stored in SafePrefs, and deleteFile and
 * deleteFolder go through it for SD paths. The stored tree URI is the only shared state, and it is
 * read on each call.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.io.File;
import java.util.List;

import unnamed.Logger;

/**
 * Files on the removable SD card: from Lollipop on they are written and deleted through the
 * document tree the user granted ("action_open_document_tree_url"), other files directly.
 */
public class AppTasks {

    private static Context context() {
        return App.getAppContext() == null ? android.app.AndroidAppHelper.currentApplication() : App.getAppContext();
    }

    /**
     * Both an empty SD path and a null path give false.
     */
    private static boolean isOnSdCard(String path) {
        String sdPath = StorageUtils.getSdPath();
        return !TextUtils.isEmpty(sdPath) && path != null && path.startsWith(sdPath);
    }

    /**
     * Whether any of the files comes from the SD card.
     */
    public static boolean isSdCardFiles(List<FileInfo> fileInfos) {
        // A null list and an empty list both give false.
        if (fileInfos == null) {
            return false;
        }
        for (FileInfo fileInfo : fileInfos) {
            if (isOnSdCard(fileInfo.getOriginPath())) {
                return true;
            }
        }
        return false;
    }

    public static String getOriginPath(List<FileInfo> fileInfos) {
        // The first file's path stands for the whole list; null when the list is null or empty.
        return fileInfos == null || fileInfos.isEmpty() ? null : fileInfos.get(0).getOriginPath();
    }

    /**
     * Whether the SD card of this path can be written: a granted document tree is still held.
     */
    public static boolean isSdCardPath(String path) {
        // Before Lollipop no document tree is used, so the answer is false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        String treeUri = SafePrefs.getSafeString("action_open_document_tree_url", "");
        if (TextUtils.isEmpty(treeUri)) {
            return false;
        }
        // The stored URI must match a persisted grant exactly as a string, and that grant must
        // allow writing.
        for (UriPermission permission : context().getContentResolver().getPersistedUriPermissions()) {
            if (permission.getUri().toString().equals(treeUri) && permission.isWritePermission()) {
                return true;
            }
        }
        return false;
    }

    public static boolean needsDocumentFile(String path) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isOnSdCard(path);
    }

    /**
     * The DocumentFile for file inside the granted tree, creating it (and its folders) when
     * missing; null without a grant.
     */
    public static DocumentFile createDocumentFile(File file, boolean isDirectory, Context context) {
        String treeUri = SafePrefs.getSafeString("action_open_document_tree_url", "");
        String sdPath = StorageUtils.getSdPath();
        if (TextUtils.isEmpty(treeUri) || TextUtils.isEmpty(sdPath)) {
            return null;
        }
        DocumentFile document = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
        // The path is taken relative to the SD root, so file must lie under sdPath. Example: root
        // "/storage/ABCD" and file "/storage/ABCD/DCIM/a.jpg" give "/DCIM/a.jpg", which splits to
        // "", "DCIM", "a.jpg"; the leading "" is skipped.
        String relative = file.getAbsolutePath().substring(sdPath.length());
        String[] parts = relative.split("/");
        for (int i = 0; i < parts.length && document != null; i++) {
            String part = parts[i];
            if (part.isEmpty()) {
                continue;
            }
            DocumentFile next = document.findFile(part);
            if (next == null) {
                // Only the last segment can become a file, and only when isDirectory is false;
                // every missing segment before it is created as a folder. A failed lookup or
                // creation leaves null, which ends the loop and is returned.
                boolean last = i == parts.length - 1;
                next = last && !isDirectory ? document.createFile("application/octet-stream", part) : document.createDirectory(part);
            }
            document = next;
        }
        return document;
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        // exists() was checked above, so the tree walk finds the document rather than creating a
        // new one.
        if (needsDocumentFile(path)) {
            DocumentFile document = createDocumentFile(file, file.isDirectory(), context());
            return document != null && document.delete();
        }
        return file.delete();
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static boolean deleteFolder(String path) {
        if (path == null) {
            return false;
        }
        File folder = new File(path);
        // An SD folder is deleted as a single document through deleteFile, without the recursive
        // walk below.
        if (needsDocumentFile(path)) {
            return deleteFile(path);
        }
        // listFiles gives null when the path is not a readable directory; then only folder.delete
        // is tried.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // A subfolder's result is ignored, and a failed file is only logged. The
                    // return value comes from the last delete, which fails while anything is still
                    // left inside.
                    deleteFolder(child.getAbsolutePath());
                } else if (!child.delete()) {
                    Logger.w("delete failed: " + child);
                }
            }
        }
        return folder.delete();
    }
}
