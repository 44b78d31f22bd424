/*
 * Robolectric test of the private-camera shortcut from start to finish. It creates the activity by
 * hand and wires a FileManagePresenter into it, then calls the private requestCameraPermission and
 * answers the tip dialog, which must start the still-image camera. It then lays down a saved
 * photo: a 4096-byte file on external storage, plus a MediaStore provider (Gallery) that reports
 * that file. After onActivityResult, it polls the data layer until the photo sits in the box named
 * by string oc and the plain file is gone.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.FileManagePresenter;
import unnamed.FileManagePresenterFactory;
import unnamed.ActivityContextBinder;
import unnamed.PrivacyDataManager;

/** The private-camera shortcut opens the camera and moves the new shots into the "private camera" box. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortCutCameraActivityTest {

    /** The gallery: the one photo the camera has just saved. */
    public static class Gallery extends ContentProvider {
        /**
         * Path that query returns; it is static so the test can set it before the provider is
         * registered, and query reads it on each call.
         */
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor always has these three columns whatever projection, selection or sort
            // order is passed.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATA});
            // Only the external images URI gets the row; any other URI gets an empty cursor with
            // the same columns.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                // DATE_ADDED is in seconds; the +1 places the photo just after the present, e.g. a
                // clock of 1,700,000,000,500 ms gives 1700000000 + 1 = 1700000001.
                cursor.addRow(new Object[]{1, System.currentTimeMillis() / 1000 + 1, photo});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void shotsTakenThroughTheShortcutAreEncryptedIntoThePrivateCameraBox() throws Exception {
        MainProcess.attach();
        Application app = RuntimeEnvironment.getApplication();
        // CAMERA is granted before the request, so the flow can reach the camera intent without a
        // system permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PrivacyDataManager.setMockSpace(false); // the vault's account, from this test's settings
        // behind the screen's integrity check: its layout and the presenter its injector sets
        ShortCutCameraActivity activity = Robolectric.buildActivity(ShortCutCameraActivity.class).get();
        View view = LayoutInflater.from(activity).inflate(R.layout.bf, null);
        activity.setContentView(view);
        // The presenter is wired by hand in this order: its context, its activity, the attached
        // view, and then the activity's presenter field.
        FileManagePresenter presenter = FileManagePresenterFactory.create();
        ActivityContextBinder.setContext(presenter, activity);
        ActivityContextBinder.setActivity(presenter, activity);
        presenter.attachView(activity);
        BaseSafeBoxActivityInjector.setPresenter(activity, presenter);

        // requestCameraPermission is private, so it is called by reflection; renaming it makes
        // getDeclaredMethod throw NoSuchMethodException.
        Method ask = ShortCutCameraActivity.class.getDeclaredMethod("requestCameraPermission");
        ask.setAccessible(true);
        ask.invoke(activity);
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "don't show again", then the camera
        ShadowLooper.idleMainLooper();
        assertTrue(SafePrefs.getSafeBoolean("no_tip_how_use_private_camera", false));
        // The camera is started for a result; the onActivityResult call below uses request code
        // 1002 for that result.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.getAction());

        File shot = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_1.jpg");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[4096]);
        }
        Gallery.photo = shot.getAbsolutePath();
        // Registering under MediaStore.AUTHORITY routes the activity's MediaStore queries to
        // Gallery.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
        // StatFs for the data directory reports 100000 blocks with 50000 free and 50000 available,
        // so any space check there sees room for the 4096-byte photo.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);

        activity.onActivityResult(1002, Activity.RESULT_OK, null);
        String boxName = activity.getString(R.string.oc);
        SafeBox box = null;
        List<FileInfo> files = null;
        // The move finishes asynchronously, so this polls up to 100 times with a 50 ms sleep
        // (about 5 s) until the box has files and the plain shot is gone; if that never happens,
        // the asserts below report which part is missing.
        for (int i = 0; i < 100 && (files == null || files.isEmpty() || shot.exists()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            box = PrivacyDataManager.getInstance().getSafeBoxByFolder(boxName);
            files = box == null ? null : PrivacyDataManager.getInstance().getFileInfosInBox(box);
        }
        assertNotNull("the private camera box is created", box);
        assertEquals(1, files.size());
        // getOriginName must keep the file name the camera gave the photo.
        assertEquals("IMG_1.jpg", files.get(0).getOriginName());
        assertTrue(new File(files.get(0).getEncryptPath()).exists());
        assertFalse("the plain shot is removed", shot.exists());
    }
}
