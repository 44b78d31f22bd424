/*
 * Builds the app's storage locations: public folders on external storage for exports, restores,
 * backups and camera output, and a hidden private root for typed, wallpaper, account and database
 * files. Every file-path getter except getDbPath also creates missing parent directories through
 * ensureParentDir, while directory getters only return strings. The last two methods turn a File
 * into a Uri, using FileProvider on API 24 and up.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;

import unnamed.Logger;

public class StoragePaths {

    public static String getExportPath(FileInfo closeItem) {
        // Exports are grouped by folder name: folder "trip" and origin "a.jpg" give
        // <storage>/PrivacySafe/Export/trip/a.jpg.
        String path = Environment.getExternalStorageDirectory() + "/PrivacySafe/Export/" + closeItem.getFolderName() + "/" + closeItem.getOriginName();
        ensureParentDir(path);
        return path;
    }

    public static String getLostFileRestorePath(String lostFileName) {
        String restorePath = Environment.getExternalStorageDirectory() + "/PrivacySafe/LostFileRestore/" + lostFileName;
        ensureParentDir(restorePath);
        return restorePath;
    }

    public static String getCameraMp4Path(String name) {
        String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + name + ".mp4";
        ensureParentDir(path);
        return path;
    }

    public static String getQrFishPath() {
        String path = Environment.getExternalStorageDirectory() + "/DCIM/QR/qr_fish.png";
        ensureParentDir(path);
        return path;
    }

    public static String getRestoreFilePath(String name) {
        // getRestoreDir has no trailing slash, hence the explicit '/'.
        String path = getRestoreDir() + '/' + name;
        ensureParentDir(path);
        return path;
    }

    public static String getDefaultTypeDirectory() {
        // 1001 is neither 7 nor 0 to 3, so getTypeName maps it to "decrypt".
        return getTypeDirectory(1001);
    }

    public static String getTypeDirectory(int mineType) {
        // getPrivateRoot ends in '/', so the type name is appended directly and the result has no
        // trailing slash.
        return getPrivateRoot() + getTypeName(mineType);
    }

    public static String getCustomWallpaperPath() {
        String path = getPrivateRoot() + "wallpaper/custom_wallpaper.jpg";
        ensureParentDir(path);
        return path;
    }

    public static String getHideWallpaperPath() {
        String path = getPrivateRoot() + "wallpaper/custom_app_hide_wallpaper.jpg";
        ensureParentDir(path);
        return path;
    }

    public static String getBlackHoleWallpaperPath() {
        String path = getPrivateRoot() + "wallpaper/custom_app_hide_black_hole_wallpaper.jpg";
        ensureParentDir(path);
        return path;
    }

    public static String getAvatarPath() {
        String path = getPrivateRoot() + "account" + "/avatar.jpg";
        ensureParentDir(path);
        return path;
    }

    public static String getAvatarCachePath() {
        // Lives in the external cache rather than the private root, so CacheCleaner.clearCache
        // removes it while storage is mounted.
        String path = App.getInstance().getExternalCacheDir() + "/account" + "/avatar.jpg";
        ensureParentDir(path);
        return path;
    }

    public static String getCameraJpgPath(String name) {
        String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + name + ".jpg";
        ensureParentDir(path);
        return path;
    }

    public static String getLocalizedDir() {
        // The folder name is whatever the jh string resource resolves to.
        String camera = App.getInstance().getString(R.string.jh);
        return getPrivateRoot() + camera;
    }

    public static String getIntruderDir() {
        return getPrivateRoot() + "intruder/";
    }

    public static String getOldPrivateRoot() {
        // Unlike getPrivateRoot, this has no trailing slash.
        return Environment.getExternalStorageDirectory() + "/.privacy_safe.old";
    }

    public static String getPrivateRoot() {//.privacy_safe
        return Environment.getExternalStorageDirectory() + "/.privacy_safe/";
    }

    public static String getDbPath() {
        // Unlike the other file-path getters, this does not create the db folder.
        return getPrivateRoot() + "db/privacy_safe.db";
    }

    public static String getBackupDbPath() {
        String path = Environment.getExternalStorageDirectory() + "/PrivacySafe/Backups/SecondSpaceBackup.db";
        ensureParentDir(path);
        return path;
    }

    public static String getBrowserImageDownloadDir() {
        return Environment.getExternalStorageDirectory() + "/PrivacySafe/browser/image_download/";
    }

    private static String getTypeName(int mineType) {
        // 7 is checked before the switch and gives "other"; 0 to 3 name four media kinds, and
        // every other value, negatives included, falls to "decrypt".
        if (mineType != 7) {
            switch (mineType) {
                case 0:
                    return "document";

                case 1:
                    return "picture";

                case 2:
                    return "video";

                case 3:
                    return "audio";

                default:
                    return "decrypt";
            }
        }
        return "other";
    }

    public static void ensureParentDir(String pathName) {
        File file = new File(pathName);
        // mkdirs also creates missing ancestors; a failed mkdirs is only logged and the caller
        // still gets its path.
        if (!file.getParentFile().exists()) {
            Logger.logObject("mkdirs is success: " + file.getParentFile().mkdirs());
        }
    }

    public static String getRestoreDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/PrivacySafe/Restore";
    }

    public static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static Uri getFileUri(Context context, Intent intent, File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= 24) {
            Logger.info("getUri() , sdk is 7.0 or up");
            fileUri = FileProvider.getUriForFile(context, "com.zalvatra.anzenbokusufakelite.myFileProvider", file);
            // The read grant travels with this intent, letting the receiving app open the content
            // URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    public static Uri getUriForFile(Context context, File file) {
        Uri fileUri;
        // Same choice as getFileUri, but no flag is set; the caller must grant read access on
        // whatever intent carries the URI.
        if (Build.VERSION.SDK_INT >= 24) {
            Logger.info("getUri() , sdk is 7.0 or up");
            fileUri = FileProvider.getUriForFile(context, "com.zalvatra.anzenbokusufakelite.myFileProvider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }
}
