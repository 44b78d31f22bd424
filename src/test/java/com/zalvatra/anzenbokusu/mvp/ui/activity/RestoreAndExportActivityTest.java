/*
 * Robolectric tests for RestoreAndExportActivity. They cover restoring every vault file to its
 * source, exporting decrypted copies, and decrypting files the user puts under LostFile. setUp
 * builds the screen without creating it, binds R.layout.b8 and wires a FileManagePresenter into
 * it. It then encrypts one photo into a "Trip" box through that presenter and keeps the vault's
 * record in stored. Each test clicks a button on the screen, confirms with positive(), then calls
 * settle() repeatedly until the expected file appears or the time runs out.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.ActivityContextBinder;
import unnamed.FileManagePresenter;
import unnamed.FileManagePresenterFactory;
import unnamed.MediaFileUtils;
import unnamed.PrivacyDataManager;

/** Restore every vault file to where it came from, export them all, and decrypt what the user put into LostFile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestoreAndExportActivityTest {

    private RestoreAndExportActivity activity;
    private View view;
    private File original;
    private FileInfo stored;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        // The data directory reports 100000 blocks, 50000 of them free and available, so
        // free-space checks find room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        PrivacyDataManager.setMockSpace(false); // the vault's account, from this test's settings
        // behind the screen's integrity check: its layout, bound as onCreate would, and the presenter its injector sets
        activity = Robolectric.buildActivity(RestoreAndExportActivity.class).get();
        view = LayoutInflater.from(activity).inflate(R.layout.b8, null);
        activity.setContentView(view);
        ButterKnife.bind(activity, view);
        // The presenter needs both a context and an activity set before attachView, and the
        // injector then hands it to the screen as its presenter.
        FileManagePresenter presenter = FileManagePresenterFactory.create();
        ActivityContextBinder.setContext(presenter, activity);
        ActivityContextBinder.setActivity(presenter, activity);
        presenter.attachView(activity);
        BaseSafeBoxActivityInjector.setPresenter(activity, presenter);

        // one photo in the "Trip" box, put there as the vault's import does
        original = write(new File(Environment.getExternalStorageDirectory(), "DCIM/beach.jpg"), "sea and sand");
        PrivacyDataManager db = PrivacyDataManager.getInstance();
        // The box and the file are both encrypted with MiscUtils.getSavedCredential(), so the
        // later decrypting steps can read the file back.
        db.insertSafeBox(new SafeBox("Trip", db.getNextSortIndex(), MiscUtils.getSavedCredential(), false));
        List<FileInfo> files = new ArrayList<>();
        MediaFileUtils.addFileInfo(files, original.getAbsolutePath(), 1, null, MiscUtils.getSavedCredential());
        presenter.encryptFiles(files, "Trip", null, false, 0, false, null);
        // Encryption removes the source file. Up to 100 settles (about 5 s) wait for that, and
        // assertFalse fails if the source is still there.
        for (int i = 0; i < 100 && original.exists(); i++) {
            settle();
        }
        assertFalse(original.exists());
        // stored is the database record found by encrypted name; it is null if the vault did not
        // record the file.
        stored = find(files.get(0).getEncryptName());
    }

    /** The vault's record of a file (the database outlives each test, so others' files may be there too). */
    private static FileInfo find(String encryptName) {
        for (FileInfo fileInfo : PrivacyDataManager.getInstance().getFileInfos()) {
            if (fileInfo.getEncryptName().equals(encryptName)) {
                return fileInfo;
            }
        }
        return null;
    }

    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void settle() throws Exception {
        // 50 ms lets worker threads progress; draining the main looper then delivers what they
        // posted.
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }

    private static void positive() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 20; i++) {
            settle();
        }
    }

    @Test
    public void restoreAllPutsEveryFileBackWhereItCameFrom() throws Exception {
        activity.onViewClicked(view.findViewById(R.id.k4));
        positive();
        MaterialDialog folders = (MaterialDialog) ShadowDialog.getLatestDialog();
        folders.getActionButton(DialogAction.POSITIVE).performClick(); // the first choice: the original folders
        // The loop waits until the source path exists again and the record is gone, up to about 5
        // s.
        for (int i = 0; i < 100 && (!original.exists() || find(stored.getEncryptName()) != null); i++) {
            settle();
        }
        assertEquals("sea and sand", read(original));
        assertNull("restored files leave the vault", find(stored.getEncryptName()));
    }

    @Test
    public void exportAllDecryptsCopiesIntoTheExportFolder() throws Exception {
        activity.onViewClicked(view.findViewById(R.id.js));
        positive();
        // Exports go under PrivacySafe/Export, then the box folder, then the original file name.
        File exported = new File(Environment.getExternalStorageDirectory(), "PrivacySafe/Export/Trip/beach.jpg");
        for (int i = 0; i < 100 && !exported.exists(); i++) {
            settle();
        }
        assertEquals("sea and sand", read(exported));
        assertNotNull("exported files stay in the vault", find(stored.getEncryptName()));
    }

    @Test
    public void encryptedFilesPutInLostFileAreDecryptedIntoLostFileRestore() throws Exception {
        // The encrypted file is copied one folder down, into LostFile/old, keeping its encrypted
        // name.
        File lost = new File(Environment.getExternalStorageDirectory(), "LostFile/old/" + stored.getEncryptName());
        lost.getParentFile().mkdirs();
        Files.copy(new File(stored.getEncryptPath()).toPath(), lost.toPath());

        activity.onViewClicked(view.findViewById(R.id.kc));
        positive(); // continue
        positive(); // the files are in LostFile
        // The decrypted result is expected directly in PrivacySafe/LostFileRestore under that same
        // encrypted name, with the original text.
        File restored = new File(Environment.getExternalStorageDirectory(), "PrivacySafe/LostFileRestore/" + stored.getEncryptName());
        for (int i = 0; i < 100 && !restored.exists(); i++) {
            settle();
        }
        assertEquals("sea and sand", read(restored));
    }

    @Test
    public void aLostFileThatIsNoFolderShowsNoFilesFound() throws Exception {
        // a plain file named LostFile: it exists, but lists nothing (listFiles() is null)
        write(new File(Environment.getExternalStorageDirectory(), "LostFile"), "not a folder");

        activity.onViewClicked(view.findViewById(R.id.kc));
        positive(); // continue
        positive(); // the files are in LostFile
        // The snackbar is looked up through the activity by R.id.snackbar_text, and its text must
        // be R.string.ke.
        assertEquals(activity.getString(R.string.ke), ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
    }
}
