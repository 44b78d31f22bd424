/*
 * Both Rx schedulers are swapped for trampoline so encryption, decryption and reloads run
 * synchronously on the test thread. Each test gets a new box named with System.nanoTime(), so rows
 * left by other tests are not in it. encrypt pushes a file through the presenter's encryptFiles,
 * and rows reads the box back from PrivacyDataManager. The tests drive the non-public openFile and
 * the options menu, then check the started intent, the restored files, and the emptied box and
 * adapter.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.ActivityHolder;
import unnamed.ActivityInjector;
import unnamed.ActivityRecord;
import unnamed.MediaFileUtils;
import unnamed.PrivacyDataManager;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A box's file list opens a document in another app and moves files out of the vault. The screen is built
 * behind its integrity checks (no create()): its layout is inflated and bound, the injector sets presenter and
 * adapter, and the box is given as initData would take it from the intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecryptFileActivityTest {

    private DecryptFileActivity activity;
    private PrivacyDataManager db;
    private String box;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        // 100000 free blocks at 4096 bytes each is about 400 MB, enough for every import and
        // export here.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000); // free space
        // Trampoline runs each subscription on the calling thread, so presenter work is done when
        // its call returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        PrivacyDataManager.setMockSpace(false);
        db = PrivacyDataManager.getInstance();

        activity = Robolectric.buildActivity(DecryptFileActivity.class).get();
        View layout = LayoutInflater.from(activity).inflate(R.layout.activity_decrypt_file, null);
        activity.setContentView(layout);
        ButterKnife.bind(activity, layout);
        ActivityInjector injector = ActivityRecord.builder().appComponent(activity.getApplicationContext())
                .activity(new ActivityHolder(activity)).build();
        injector.inject((BaseSafeBoxActivity) activity);
        injector.inject(activity);
        // Attaching the view lets presenter callbacks such as list reloads reach this activity.
        activity.fileManagePresenter.attachView(activity);
        box = "Docs-" + System.nanoTime();
        // The box is stored under the current account key, the same key encrypt uses for its
        // files.
        db.insertSafeBox(new SafeBox(box, db.getNextSortIndex(), PrivacyDataManager.getAccountKey(), false));
        activity.safeBox = db.getSafeBoxByFolder(box);
        activity.folderName = box;
    }

    @After
    public void tearDown() {
        // Resets the scheduler hooks so trampoline does not carry over into other test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** A file on the sd card encrypted into the box, as the import does; returns its picked (original) info. */
    private FileInfo encrypt(String path, byte[] content) throws Exception {
        File source = new File(Environment.getExternalStorageDirectory(), path);
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), content);
        List<FileInfo> picked = new ArrayList<>();
        // Builds the FileInfo for the source path into picked, the form the import hands to
        // encryptFiles.
        MediaFileUtils.addFileInfo(picked, source.getPath(), 0, null, PrivacyDataManager.getAccountKey());
        activity.fileManagePresenter.encryptFiles(picked, box, null, false, 0, false, null);
        // With trampoline in place, the source is already gone when encryptFiles returns.
        assertFalse(source.exists());
        return picked.get(0);
    }

    private List<FileInfo> rows() {
        // Reads the box from the database on each call, so rows reflects changes made since the
        // last call.
        return db.getFileInfosInBox(db.getSafeBoxByFolder(box));
    }

    @Test
    public void tappingADocumentOpensItsDecryptedCopyByItsType() throws Exception {
        encrypt("Download/notes.pdf", "minutes of the meeting".getBytes("UTF-8"));
        FileInfo stored = rows().get(0);

        Method tap = DecryptFileActivity.class.getDeclaredMethod("openFile", FileInfo.class); // the list's item click
        tap.setAccessible(true);
        tap.invoke(activity, stored);

        // The chooser wraps the ACTION_VIEW intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The type comes from the .pdf name, while the opened path is named after the stored
        // encrypt name, not notes.pdf.
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().toString(), view.getData().getPath().endsWith("/" + stored.getEncryptName()));
    }

    @Test
    public void movingOutTheShownFileAndTheSelectionRestoresThemAndEmptiesTheBox() throws Exception {
        byte[] letterBytes = "dear grandma".getBytes("UTF-8");
        byte[] photoBytes = "a picture of the sea".getBytes("UTF-8");
        FileInfo letter = encrypt("Documents/letter.txt", letterBytes);
        FileInfo photo = encrypt("DCIM/sea.txt", photoBytes);
        // The encrypted paths are collected now because the rows holding them are gone once the
        // files are moved out.
        List<String> encrypted = new ArrayList<>();
        for (FileInfo row : rows()) {
            encrypted.add(row.getEncryptPath());
        }
        // Fills the adapter from the database: two rows, one per encrypted file.
        activity.loadFiles();
        assertEquals(2, activity.fileAdapter.getData().size());

        // the shown file's menu (x5), then the selection's menu (jc) and its confirm dialog
        activity.currentFile = find(letter);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.x5));
        activity.selectedFiles = new ArrayList<>(rows());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.jc));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Both files are back at their original paths with the bytes they had before encryption.
        assertArrayEquals(letterBytes, Files.readAllBytes(new File(letter.getOriginPath()).toPath()));
        assertArrayEquals(photoBytes, Files.readAllBytes(new File(photo.getOriginPath()).toPath()));
        for (String path : encrypted) {
            assertFalse(path, new File(path).exists());
        }
        assertTrue(rows().isEmpty());
        // After moving out, the adapter's data was reloaded from the now-empty box.
        assertTrue("the list reloads without them", activity.fileAdapter.getData().isEmpty());
    }

    /**
     * Matches on origin path because the infos returned by encrypt are not the stored rows; an
     * unmatched path fails with that path as the message.
     */
    private FileInfo find(FileInfo picked) {
        for (FileInfo row : rows()) {
            if (row.getOriginPath().equals(picked.getOriginPath())) {
                return row;
            }
        }
        throw new AssertionError(picked.getOriginPath());
    }
}
