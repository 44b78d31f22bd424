/*
 * Launches the still-image camera, noting the launch time, then collects file paths of media added
 * since then. getPhotoPaths queries the 200 newest external images, keeps those whose DATE_ADDED
 * is at or after that time, and appends the same filtered list from getVideoPaths. startTime and
 * timeUnitMode are static and shared by every call. Until openCamera runs, startTime is
 * Long.MAX_VALUE, so no row passes the filter and the lists come back empty.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import com.blankj.utilcode.utils.DeviceUtils;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

public class PhotoUtils {
    /**
     * Unit relation between startTime and DATE_ADDED: 0 undecided, 1 same digit count, 2 start has
     * 10 digits and added has 13, 3 the reverse. It is set by the first comparison that matches a
     * case and then kept for the life of the process.
     */
    private static int timeUnitMode;
    /**
     * Columns read from each row; only DATE_ADDED and DATA are used by the loops.
     */
    private static final String[] imageProjection = new String[]{MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATA};
    private static final String[] videoProjection = new String[]{MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATE_ADDED, MediaStore.Images.Media.DATA};

    /**
     * Sentinel that makes every row fail isAddedAfter until openCamera stores a real time.
     */
    private static long startTime = Long.MAX_VALUE;

    public static void openCamera(Activity activity) {
        // Recorded in milliseconds before the launch, so anything the camera saves afterwards
        // compares as added after it.
        startTime = System.currentTimeMillis();
        Intent intent = new Intent();
        // Three camera actions are tried in order, each only if the previous
        // startActivityForResult threw. All use request code 1002, so the caller gets the same
        // code whichever one started.
        try {
            intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            activity.startActivityForResult(intent, 1002);
        } catch (Exception e) {
            try {
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE_SECURE);
                activity.startActivityForResult(intent, 1002);
            } catch (Exception e2) {
                try {
                    intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
                    activity.startActivityForResult(intent, 1002);
                } catch (Exception e3) {
                    // Reached only when all three launches failed; the toast shows the last
                    // exception text.
                    ToastUtils.showLong(activity, activity.getString(R.string.x3, e3.toString()));
                }
            }
        }
    }

    /**
     * @return 路径列表
     */
    public static List<String> getPhotoPaths(Context context) {

        Cursor cursor = null;
        try {
            // The LIMIT is appended to the sort clause, so the query returns at most the 200
            // newest rows by DATE_ADDED.
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    imageProjection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC LIMIT " + "0,200");
            // A null cursor returns null at once, and videos are not queried.
            if (cursor == null) return null;
            // The capacity is the row count, but only rows that pass the time filter are added.
            ArrayList<String> photoPaths = new ArrayList<>(cursor.getCount());
            // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never
            // runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long toLong = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                if (isAddedAfter(startTime, toLong)) {
                    photoPaths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                }
                cursor.moveToNext();
            }
            // Videos are appended after the photos. A null result from the video query is ignored,
            // so the photos are still returned.
            List<String> videoPaths = getVideoPaths(context);
            if (videoPaths != null && videoPaths.size() > 0) {
                photoPaths.addAll(videoPaths);
            }
            return photoPaths;
        } catch (Exception e) {
            Logger.e(e.toString());
            try {
                Answers.getInstance().logCustom(new CustomEvent("GetPhotoUtils getTakePhoto")
                        .putCustomAttribute("e", e.toString())
                        .putCustomAttribute("device", "" + DeviceUtils.getModel())
                        .putCustomAttribute("Android version", Build.VERSION.RELEASE)
                        .putCustomAttribute("versionCode", "" + AppUtils.getVersionCode())
                        .putCustomAttribute("versionName", AppUtils.getVersionName()));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } finally {
            // This runs on every path, including the early null return, so the cursor is always
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Same query, filter and 200-row cap as the image branch, against the external video table. It
     * returns null on a null cursor or any exception.
     */
    public static List<String> getVideoPaths(Context context) {

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    videoProjection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC LIMIT " + "0,200");
            if (cursor == null) return null;
            ArrayList<String> photoPaths = new ArrayList<>(cursor.getCount());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long toLong = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                if (isAddedAfter(startTime, toLong)) {
                    photoPaths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                }
                cursor.moveToNext();
            }
            return photoPaths;
        } catch (Exception e) {
            Logger.e(e.toString());
            try {
                Answers.getInstance().logCustom(new CustomEvent("GetPhotoUtils getTakeVideo")
                        .putCustomAttribute("e", e.toString())
                        .putCustomAttribute("device", "" + DeviceUtils.getModel())
                        .putCustomAttribute("Android version", Build.VERSION.RELEASE)
                        .putCustomAttribute("versionCode", "" + AppUtils.getVersionCode())
                        .putCustomAttribute("versionName", AppUtils.getVersionName()));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Compares in matching units by counting digits. Example: start 1234567890123 (13 digits) and
     * added 1234567900 (10 digits) give mode 3, start becomes 1234567890, and 10 >= 0 returns
     * true.
     */
    private static boolean isAddedAfter(long startTime, long added) {
        if (timeUnitMode == 0) {// 初始执行，检测时间单位模式
            int startTimeLength = String.valueOf(startTime).length();
            int addedLength = String.valueOf(added).length();

            if (startTimeLength == addedLength) {
                timeUnitMode = 1;// 长度相同
            } else if (startTimeLength == 10 && addedLength == 13) {
                timeUnitMode = 2;
            } else if (startTimeLength == 13 && addedLength == 10) {
                timeUnitMode = 3;
            }
        }
        if (timeUnitMode == 2) {
            // Only the local parameter is scaled; the static startTime keeps its milliseconds.
            startTime *= 1000;
        } else if (timeUnitMode == 3) {
            startTime /= 1000;
        }
        // Equal times count as added after.
        return added - startTime >= 0;
    }
}
