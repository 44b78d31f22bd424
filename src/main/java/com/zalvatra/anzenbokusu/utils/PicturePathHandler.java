package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;

import java.io.File;

import unnamed.Logger;
import unnamed.PrivacyDataManager;

/**
 * Camera captures: starting a capture into a given file, and storing the photo the intruder
 * camera took.
 */
public class PicturePathHandler {

    /**
     * Starts the camera app for the action (photo or video) with the output written to path, and
     * returns the output Uri handed to it.
     */
    public static Uri buildCaptureUri(Activity activity, String action, String path, int requestCode) {
        Intent intent = new Intent(action);
        Uri uri = StoragePaths.getFileUri(activity, intent, new File(path));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            Logger.w("no camera app for " + action);
        }
        return uri;
    }

    /**
     * Whether the device has a front camera (the one the intruder photo is taken with).
     */
    public static boolean isCameraAvailable() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores an intruder photo with the failed input that caused it, and flags it as new.
     */
    public static void handlePicturePath(String picturePath) {
        if (picturePath == null || !new File(picturePath).exists()) {
            return;
        }
        IntruderShoot shoot = new IntruderShoot(null, MiscUtils.getSavedCredential(), picturePath,
                TimeUtils.formatDate(System.currentTimeMillis()), SafePrefs.getSafeString("error_unlock_msg", ""), false);
        PrivacyDataManager.getInstance().insertIntruderShoot(shoot);
        SafePrefs.putSafeBoolean("new_intruder", true);
    }
}
