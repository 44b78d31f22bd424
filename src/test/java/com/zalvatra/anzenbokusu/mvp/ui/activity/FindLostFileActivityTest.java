/*
 * Writes files encrypted by CryptoUtils.encryptFile and runs both searches of FindLostFileActivity
 * on them. The manual search passes two dialogs, and between them the test drops a file in the
 * LostFile folder on external storage. That file is expected to be decrypted into
 * PrivacySafe/LostFileRestore and deleted. The auto search scans the private root: the file with a
 * database record stays, e-8c41 is restored, and the recordless file stays and is listed after the
 * result dialog. settle() gives the searches time to finish before the results are read.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.CryptoUtils;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import butterknife.ButterKnife;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.PrivacyDataManager;

/** Encrypted files left in the vault folder without a database record are found: old-format ones decrypted, others listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FindLostFileActivityTest {

    private FindLostFileActivity activity;
    private View view;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        // behind the screen's integrity check: its layout, as onCreate would set it
        activity = Robolectric.buildActivity(FindLostFileActivity.class).get();
        view = LayoutInflater.from(activity).inflate(R.layout.activity_find_lost_file, null);
        activity.setContentView(view);
        ButterKnife.bind(activity, view);
    }

    /** A file encrypted as the vault encrypts, at the given place. */
    private File encrypted(String path, String text) throws Exception {
        // Each plaintext file gets a nanoTime suffix, so several calls in one test do not share a
        // source file.
        File plain = new File(Environment.getExternalStorageDirectory(), "plain-" + System.nanoTime());
        try (FileOutputStream out = new FileOutputStream(plain)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        File target = new File(path);
        // The assertion stops the test at once if encryption reports failure, so later checks
        // never look for a file that was not written.
        assertTrue(CryptoUtils.encryptFile(activity, plain.getAbsolutePath(), target.getAbsolutePath(), true, 0, null));
        return target;
    }

    private static void settle() throws Exception {
        // 40 rounds of 50 ms sleep give about two seconds of real time, and idling after each
        // sleep runs whatever was posted to the main looper in the meantime.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void manualSearchDecryptsWhatWasPutIntoLostFile() throws Exception {
        activity.onViewClicked(view.findViewById(R.id.find_lost_file_manual_group));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // continue
        ShadowLooper.idleMainLooper();
        AlertDialog method = (AlertDialog) ShadowDialog.getLatestDialog();
        File lostFolder = new File(Environment.getExternalStorageDirectory(), "LostFile");
        // The folder exists before the test puts a file in it; the file goes one level below, in
        // copied, so it must be found there.
        assertTrue("the folder to put the files in is made", lostFolder.isDirectory());

        File lost = encrypted(lostFolder + "/copied/5d0e", "kept on a memory card");
        method.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The restored file keeps only its name, 5d0e, not the copied subfolder it came from.
        File restored = new File(Environment.getExternalStorageDirectory(), "PrivacySafe/LostFileRestore/5d0e");
        assertEquals("kept on a memory card", new String(Files.readAllBytes(restored.toPath()), StandardCharsets.UTF_8));
        assertFalse(lost.exists());
    }

    @Test
    public void autoSearchRecoversOrphanedVaultFiles() throws Exception {
        // The root is joined to image/ and video/ with no separator, so it has to end with one.
        String root = StoragePaths.getPrivateRoot();
        File known = encrypted(root + "image/3f2a-known", "in the database");
        FileInfo record = new FileInfo();
        record.setAccount("");
        record.setFolderName("Trip");
        record.setOriginName("known.jpg");
        // The record's encrypt name equals the file name 3f2a-known, which links this file to the
        // database entry.
        record.setEncryptName(known.getName());
        PrivacyDataManager.getInstance().insertFileInfo(record);
        File old = encrypted(root + "image/e-8c41", "from an old install");
        File orphan = encrypted(root + "video/77c1-orphan", "record lost");
        encrypted(root + "db/journal", "skipped folder");

        activity.onViewClicked(view.findViewById(R.id.find_lost_file_auto_group));
        settle();

        File restored = new File(Environment.getExternalStorageDirectory(), "PrivacySafe/LostFileRestore/e-8c41");
        assertEquals("from an old install", new String(Files.readAllBytes(restored.toPath()), StandardCharsets.UTF_8));
        assertFalse(old.exists());
        // The recorded file and the orphan both stay in place; only e-8c41 was moved.
        assertTrue(known.exists() && orphan.exists());

        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        // The count in the title is 1, for e-8c41 alone; the journal file under db is neither
        // counted nor, below, listed.
        assertEquals(activity.getString(R.string.retrieved_files, 1), ((TextView) result.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // then the files it could not decrypt are listed, and only those
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // RecyclerView makes its child views only during layout, so without measure and layout
        // getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(orphan.getPath(), ((TextView) list.getChildAt(0).findViewById(R.id.path_tv)).getText().toString());
    }
}
