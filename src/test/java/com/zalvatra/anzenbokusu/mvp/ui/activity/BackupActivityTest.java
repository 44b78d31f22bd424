/*
 * Tests BackupActivity's backup button (ck) and restore button (ve). setUp fakes free space on the
 * data directory and binds the ac layout without running onCreate. vaultFile writes files under
 * the private root, confirm taps a button, accepts its dialog and waits, and shows searches a view
 * tree for a message. Tests cover a round trip, refusals for a near-empty vault, low space or a
 * huge file, a missing backup, and archives that are not zips or fail midway.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

/** The whole vault folder is zipped to the backup file, and a restore puts it back as it was. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackupActivityTest {

    private BackupActivity activity;
    private View view;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        // 50000 available blocks at 4096 bytes each is about 200 MB, the same block size that
        // makes 1000 blocks come to 4 MB below.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        // behind the screen's integrity check: its layout, bound as onCreate would
        activity = Robolectric.buildActivity(BackupActivity.class).get();
        view = LayoutInflater.from(activity).inflate(R.layout.ac, null);
        activity.setContentView(view);
        ButterKnife.bind(activity, view);
    }

    private static File vaultFile(String name, String text) throws Exception {
        // Names are relative to the private root, so "image/3f2a" lands in its image folder;
        // missing parents are created and an existing file is overwritten.
        File file = new File(StoragePaths.getPrivateRoot(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** Taps the button, confirms, and lets the work finish. */
    private void confirm(int button) throws Exception {
        activity.onViewClicked(view.findViewById(button));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The work has not finished when the click returns, so the looper is idled 30 times with
        // 50 ms pauses, about 1.5 s. Slower work would let the assertions run too early.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One last idle runs whatever was posted after the final pause.
        ShadowLooper.idleMainLooper();
    }

    private String progressTip() {
        // Reads view a09 of the latest dialog, where the finished backup or restore reports its
        // result.
        return ((TextView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.a09)).getText().toString();
    }

    @Test
    public void vaultIsBackedUpAndRestoredAsItWas() throws Exception {
        File photo = vaultFile("image/3f2a", "photo bytes");
        vaultFile("video/77c1", "video bytes");
        vaultFile("db/privacy_safe.db", "database");

        confirm(R.id.ck);
        File backup = new File(StoragePaths.getBackupDbPath());
        assertTrue(backup.length() > 0);
        assertEquals(activity.getString(R.string.dz), progressTip());

        // Deleting one file and adding another makes the restored vault distinguishable from the
        // current one.
        photo.delete();
        File added = vaultFile("image/new1", "added later");
        confirm(R.id.ve);
        assertEquals(activity.getString(R.string.a1z), progressTip());
        assertEquals("photo bytes", new String(Files.readAllBytes(photo.toPath()), StandardCharsets.UTF_8));
        assertFalse("the vault is the backup's, not a mix", added.exists());
        // The replaced vault is moved to getOldPrivateRoot instead of being deleted, which is
        // where image/new1 turns up.
        assertTrue("the replaced vault is kept aside", new File(StoragePaths.getOldPrivateRoot(), "image/new1").exists());
    }

    @Test
    public void backupIsRefusedWhenTooBigOrTooLittleOrWithoutRoom() throws Exception {
        File backup = new File(StoragePaths.getBackupDbPath());
        vaultFile("db/privacy_safe.db", "database");
        // With only the database file in the vault, no backup file is written and message vj
        // appears in the activity's own views.
        confirm(R.id.ck);
        assertFalse(backup.exists());
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.vj)));

        vaultFile("image/3f2a", "photo bytes");
        vaultFile("video/77c1", "video bytes");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 1000, 1000); // 4 MB free
        // The vault now has content but only 4 MB of room, so the refusal shown is j9.
        confirm(R.id.ck);
        assertFalse(backup.exists());
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.j9)));

        try (java.io.RandomAccessFile big = new java.io.RandomAccessFile(vaultFile("video/big", ""), "rw")) {
            // 2147483648 is 2^31, one past Integer.MAX_VALUE. Free space is still 4 MB, yet the
            // refusal checked here is message dy in a dialog.
            big.setLength(2147483648L); // 2 GB, sparse
        }
        confirm(R.id.ck);
        assertFalse(backup.exists());
        assertEquals(activity.getString(R.string.dy), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void restoreWithoutABackupIsRefused() throws Exception {
        vaultFile("db/privacy_safe.db", "database");
        // No backup file has been written in this test, so restore is refused with a7_.
        confirm(R.id.ve);
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.a7_)));
        assertTrue("the vault is left in place", new File(StoragePaths.getPrivateRoot(), "db/privacy_safe.db").exists());
    }

    @Test
    public void aDamagedBackupLeavesTheVaultAsItWas() throws Exception {
        File photo = vaultFile("image/3f2a", "photo bytes");
        File backup = new File(StoragePaths.getBackupDbPath());
        try (FileOutputStream out = new FileOutputStream(backup)) {
            out.write("not a zip archive".getBytes(StandardCharsets.UTF_8));
        }

        confirm(R.id.ve);
        assertEquals("photo bytes", new String(Files.readAllBytes(photo.toPath()), StandardCharsets.UTF_8));
        // The old private root is never created, so the vault was not moved aside before the
        // archive was found unreadable.
        assertFalse(new File(StoragePaths.getOldPrivateRoot()).exists());
    }

    @Test
    public void aRestoreFailingMidwayLeavesTheVaultAsItWas() throws Exception {
        File photo = vaultFile("image/3f2a", "photo bytes");
        // the second entry needs a folder where the first put a file, so unzipping stops midway
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(StoragePaths.getBackupDbPath()))) {
            zip.putNextEntry(new ZipEntry("db/privacy_safe.db"));
            zip.write("database".getBytes(StandardCharsets.UTF_8));
            // The second entry is left open; closing the stream at the end of the try block still
            // writes a readable archive.
            zip.putNextEntry(new ZipEntry("db/privacy_safe.db/x"));
        }

        confirm(R.id.ve);
        assertEquals("photo bytes", new String(Files.readAllBytes(photo.toPath()), StandardCharsets.UTF_8));
        // Even though the first entry was unpacked, the vault is untouched and nothing was moved
        // aside.
        assertFalse(new File(StoragePaths.getOldPrivateRoot()).exists());
    }

    /**
     * Depth-first search for a TextView with exactly this text. Only views under the given root
     * are searched, so text in a separate window such as a dialog is not found.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
