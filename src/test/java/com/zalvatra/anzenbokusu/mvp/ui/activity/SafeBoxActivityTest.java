/*
 * Robolectric tests drive the vault home screen through its adapter listeners and dialogs, and
 * check the results in the PrivacyDataManager store and on disk. setUp stands the activity up by
 * hand and wires it to the presenter and EventBus; tearDown undoes the process-wide parts. With
 * both Rx schedulers swapped for trampoline, presenter chains run inline on the test thread, so
 * most tests only need to idle the main looper before asserting. Box names carry a nanoTime tag so
 * one test's rows never match another's. Boxes must be loaded into the adapter before any
 * long-press helper runs, because positions come from the adapter's data.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.DeviceMedia;
import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import java.util.List;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.ActivityHolder;
import unnamed.ActivityInjector;
import unnamed.ActivityRecord;
import unnamed.ComponentFactory;
import unnamed.MediaFileUtils;
import unnamed.PrivacyDataManager;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The vault home screen lists the boxes, renames and recycles them from their long-press menu, encrypts
 * the files the user picks into the chosen box, and on leaving relocks and clears the temp copies. The screen is built behind its integrity checks (no create()): its
 * layout is inflated and bound, and the injector sets presenter and adapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeBoxActivityTest {

    /**
     * The screen under test, built fresh in each setUp without running onCreate.
     */
    private SafeBoxActivity activity;
    /**
     * The store singleton, used to seed boxes and files and to read back what the screen wrote.
     */
    private PrivacyDataManager db;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        // Trampoline runs scheduled work immediately on the calling thread, so io and main-thread
        // work finish inside the call that started them; tearDown resets both hooks.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        PrivacyDataManager.setMockSpace(false);
        db = PrivacyDataManager.getInstance();

        // get() without create() leaves onCreate unrun, so the lines below take its place.
        activity = Robolectric.buildActivity(SafeBoxActivity.class).get();
        View layout = LayoutInflater.from(activity).inflate(R.layout.b9, null);
        activity.setContentView(layout);
        ButterKnife.bind(activity, layout);
        ActivityInjector injector = ActivityRecord.builder().appComponent(activity.getApplicationContext())
                .activity(new ActivityHolder(activity)).build();
        // The cast picks the injector's overload for the base class, and the next call picks the
        // subclass overload, so the fields declared at each level are set.
        injector.inject((BaseSafeBoxActivity) activity);
        injector.inject(activity);
        // Attaching the view lets results from calls such as loadSafeBoxes reach the adapter that
        // positionOf reads.
        activity.fileManagePresenter.attachView(activity);
        EventBus.getDefault().register(activity); // as BaseSafeBoxActivity.onCreate does
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is a process-wide bus, so an activity left registered would still
        // receive events after its test ends.
        EventBus.getDefault().unregister(activity);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Linear scan by folder name that returns the first match; -1 means the box is not shown,
     * which the recycle test relies on once a box is gone.
     */
    private int positionOf(String name) {
        List<SafeBox> shown = activity.adapter.getData();
        for (int i = 0; i < shown.size(); i++) {
            if (name.equals(shown.get(i).getFolderName())) {
                return i;
            }
        }
        return -1;
    }

    /** Long-press the box and pick an entry of its menu. */
    private void longPressMenu(String box, int entry) {
        // The position is passed on unchecked, so the box must already be in the adapter, which
        // means loadSafeBoxes has to run first.
        activity.adapter.getOnItemLongClickListener().onItemLongClick(activity.adapter, new View(activity), positionOf(box));
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Entry 0 is the one the rename helper uses and entry 1 the one the recycle test uses.
        options.setSelectedIndex(entry);
        options.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Seeds only a database row; no file is written at the encrypt path unless the caller creates
     * it.
     */
    private FileInfo addFile(String box, String name) {
        FileInfo file = new FileInfo();
        file.setAccount(PrivacyDataManager.getAccountKey());
        file.setFolderName(box);
        file.setOriginName(name);
        // The nanoTime suffix keeps encrypt names distinct when the same origin name is added
        // twice.
        file.setEncryptName(name + System.nanoTime());
        file.setEncryptPath(StoragePaths.getTypeDirectory(1) + "/" + file.getEncryptName());
        db.insertFileInfo(file);
        return file;
    }

    private String newBox(String name) {
        // getNextSortIndex places the new box after the existing ones.
        db.insertSafeBox(new SafeBox(name, db.getNextSortIndex(), PrivacyDataManager.getAccountKey(), false));
        return name;
    }

    /** Pick "rename" from the box's menu, type the name and press OK; returns the rename dialog. */
    private AlertDialog rename(String box, String newName) {
        longPressMenu(box, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.v8)).setText(newName);
        // The dialog is returned rather than assumed closed, because a refused name leaves it
        // showing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void longPressRenameMovesTheBoxAndItsFilesToTheNewName() throws Exception {
        String tag = "-" + System.nanoTime();
        newBox("Trip" + tag);
        newBox("Work" + tag);
        addFile("Trip" + tag, "tent.jpg");

        // Fills the adapter so the long-press helpers can find both boxes.
        activity.fileManagePresenter.loadSafeBoxes();
        assertTrue(positionOf("Trip" + tag) >= 0);

        // a name in use is refused and the dialog stays open
        AlertDialog refused = rename("Trip" + tag, "Work" + tag);
        assertTrue(refused.isShowing());
        assertNotNull(((EditText) refused.findViewById(R.id.v8)).getError());
        refused.dismiss();

        AlertDialog done = rename("Trip" + tag, "Camping" + tag);
        // Polls at most 100 times, 20 ms apart, which is about 2 seconds; the loop exits as soon
        // as the new name exists.
        for (int i = 0; i < 100 && db.getSafeBoxByFolder("Camping" + tag) == null; i++) {
            Thread.sleep(20); // the screen writes the rename on its own thread
        }
        // Runs the UI work posted from that thread, so the dialog is dismissed and the adapter
        // refreshed before the asserts.
        ShadowLooper.idleMainLooper();

        assertTrue(!done.isShowing());
        assertNull(db.getSafeBoxByFolder("Trip" + tag));
        SafeBox renamed = db.getSafeBoxByFolder("Camping" + tag);
        assertNotNull(renamed);
        // The seeded file moved with its box: one row under the new name.
        assertEquals(1, db.getFileInfosInBox(renamed).size());
        assertEquals("Camping" + tag, activity.adapter.getData().get(positionOf("Camping" + tag)).getFolderName());
    }

    @Test
    public void recyclingABoxMovesItsFilesToTheRecycleBinOrDeletesThemWhenTheBinIsOff() throws Exception {
        String tag = "-" + System.nanoTime();
        String party = newBox("Party" + tag);
        FileInfo photo = addFile(party, "cake.jpg");
        String old = newBox("Old" + tag);
        FileInfo scan = addFile(old, "scan.jpg");
        // Unlike the photo, this file gets a real encrypted copy on disk, so its deletion with the
        // bin off can be observed.
        new File(scan.getEncryptPath()).getParentFile().mkdirs();
        new File(scan.getEncryptPath()).createNewFile();
        activity.fileManagePresenter.loadSafeBoxes();

        longPressMenu(party, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(db.getSafeBoxByFolder(party));
        assertEquals(-1, positionOf(party));
        FileInfo recycled = null;
        // Matches on encrypt name because that value is unique per added file; if several rows
        // matched, the last one would win.
        for (FileInfo fileInfo : db.getRecycledFileInfos()) {
            if (photo.getEncryptName().equals(fileInfo.getEncryptName())) {
                recycled = fileInfo;
            }
        }
        assertNotNull("the photo is in the recycle bin", recycled);
        // The recycled row records the box it came from.
        assertEquals(party, recycled.getFromFolderName());

        // With the bin switched off, the second recycle must delete both the file and its row
        // instead of moving them.
        SafePrefs.putSafeBoolean("recycler_bin", false);
        longPressMenu(old, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(db.getSafeBoxByFolder(old));
        assertFalse(new File(scan.getEncryptPath()).exists());
        assertFalse(db.hasFileWithOriginName("scan.jpg"));
    }

    /** Picks the entry with this text in the latest list dialog and presses OK. */
    private void choose(String text) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedIndex(dialog.getItems().indexOf(text));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void filesPickedOnTheHomeScreenAreEncryptedIntoThePreselectedBoxNeverTheRecycleBin() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000); // free space
        activity.fileManagePresenter.loadSafeBoxes(); // makes the default boxes and the recycle bin
        // The recycle bin is created by the load but never shown as a box.
        assertEquals(-1, positionOf("recycler_bin"));
        File source = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/kids.txt");
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), "first day at school".getBytes("UTF-8"));
        List<FileInfo> picked = new ArrayList<>();
        MediaFileUtils.addFileInfo(picked, source.getPath(), 0, null, PrivacyDataManager.getAccountKey());

        // SelectEncryptFileActivity posts the selection for this task; the user picks the box and "encrypt"
        activity.startEncrypt(picked, null, null);
        MaterialDialog boxes = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertFalse(boxes.getItems().contains("recycler_bin"));
        // The name of the entry the dialog preselected is read back, so the test works with
        // whichever box the screen chooses.
        String box = boxes.getItems().get(boxes.getSelectedIndex()).toString();
        boxes.getActionButton(DialogAction.POSITIVE).performClick();
        // The second list dialog asks how to process the files; the entry labelled R.string.k8 is
        // chosen.
        choose(activity.getString(R.string.k8));
        ShadowLooper.idleMainLooper();

        FileInfo row = null;
        for (FileInfo fileInfo : db.getFileInfosInBox(db.getSafeBoxByFolder(box))) {
            // Keeps the last row whose origin path is the source file.
            row = source.getPath().equals(fileInfo.getOriginPath()) ? fileInfo : row;
        }
        assertNotNull("the file landed in a real box", row);
        db.deleteExpiredRecycledFiles(); // the start-up purge of the bin
    }

    @Test
    public void filesSharedIntoTheAppWithARememberedEncryptTypeAskForTheBoxAndLandInIt() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000); // free space
        String box = newBox("Shared-" + System.nanoTime());
        activity.fileManagePresenter.loadSafeBoxes();
        // Because a type is remembered, only the box dialog follows the intent, which is why a
        // single choose call is enough.
        SafePrefs.putSafeInt("encrypt_file_process_type", 0); // "full encryption", remembered
        File source = new File(Environment.getExternalStorageDirectory(), "Download/ticket.txt");
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), "seat 12A".getBytes("UTF-8"));
        ArrayList<FileInfo> shared = new ArrayList<>();
        MediaFileUtils.addFileInfo(shared, source.getPath(), 0, null, PrivacyDataManager.getAccountKey());

        // A shared-files intent reaches the screen through onNewIntent, with the file list under
        // "extra_file_infos".
        activity.onNewIntent(new Intent().putParcelableArrayListExtra("extra_file_infos", shared));
        choose(box);
        ShadowLooper.idleMainLooper();

        List<FileInfo> rows = db.getFileInfosInBox(db.getSafeBoxByFolder(box));
        assertEquals(Arrays.asList("ticket.txt"), SelectEncryptFileActivityTest.names(rows));
    }

    @Test
    public void twoPicturesPickedFromAnAlbumAreEncryptedIntoTheChosenBoxAndLeaveTheDevice() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000); // free space
        String box = newBox("Family-" + System.nanoTime());
        activity.fileManagePresenter.loadSafeBoxes();
        // setupFabs is not public, so reflection calls it to give the screen the add button that
        // its import path needs.
        Method setupFabs = BaseSafeBoxActivity.class.getDeclaredMethod("setupFabs");
        setupFabs.setAccessible(true);
        setupFabs.invoke(activity); // the add button, as initView sets it up before its check
        DeviceMedia media = DeviceMedia.install();
        String kids = media.add("DCIM/Camera/kids.jpg", 1, "image/jpeg", "Camera");
        String park = media.add("DCIM/Camera/park.jpg", 1, "image/jpeg", "Camera");
        // The plain bytes are kept so the encrypted copy can be shown to differ from them.
        byte[] original = Files.readAllBytes(new File(kids).toPath());

        // "Import from album": the album's picker; the user taps both pictures and confirms
        SelectEncryptFileActivity picker = SelectEncryptFileActivityTest.openPicker(new Intent()
                .putExtra("extra_bucket_id", String.valueOf("Camera".hashCode())));
        // The picker's options menu is inflated and prepared by hand, as the system would do
        // before the confirm action is used.
        RoboMenu menu = new RoboMenu(picker);
        new MenuInflater(picker).inflate(R.menu.d, menu);
        picker.onPrepareOptionsMenu(menu);
        // Taps rows 0 and 1 of the album's list, selecting both pictures.
        SelectEncryptFileActivityTest.tap(picker.mRecyclerView, 0);
        SelectEncryptFileActivityTest.tap(picker.mRecyclerView, 1);
        // Confirming hands the selection to the home screen, which then shows the box dialog and
        // the processing dialog.
        picker.onClick();
        choose(box);
        choose(activity.getString(R.string.k8));
        ShadowLooper.idleMainLooper();

        assertFalse(new File(kids).exists());
        assertFalse(new File(park).exists());
        // With both pictures removed, no image bucket remains in the MediaStore.
        assertTrue("gone from the MediaStore", ComponentFactory.getImageBucketComponent().getImageBuckets().isEmpty());
        List<FileInfo> rows = db.getFileInfosInBox(db.getSafeBoxByFolder(box));
        rows.sort(Comparator.comparing(FileInfo::getOriginName)); // encrypted in either order
        assertEquals(Arrays.asList("kids.jpg", "park.jpg"), SelectEncryptFileActivityTest.names(rows));
        File encrypted = new File(rows.get(0).getEncryptPath());
        // Type directory 1 holds the encrypted files, the same directory addFile uses.
        assertEquals(new File(StoragePaths.getTypeDirectory(1)), encrypted.getParentFile());
        assertEquals(encrypted.getName(), rows.get(0).getEncryptName());
        // Only the first original.length bytes of the encrypted file are compared, so a longer
        // encrypted file still gives a like-for-like check.
        assertFalse(Arrays.equals(original, Arrays.copyOf(Files.readAllBytes(encrypted.toPath()), original.length)));
        assertEquals("the home screen shows the new count", 2,
                (int) activity.adapter.getData().get(positionOf(box)).getFileCount());
    }

    @Test
    public void backTwiceLeavesRelockedAndClearsTheTempCopiesWhenSetToClearOnExit() throws Exception {
        // A temp copy placed in the default type directory, which a clear-on-exit setting should
        // remove.
        File tempCopy = new File(StoragePaths.getDefaultTypeDirectory(), "9f3c");
        tempCopy.getParentFile().mkdirs();
        tempCopy.createNewFile();
        // Setting 1 here is what the test treats as clearing on exit.
        SafePrefs.putSafeInt("temp_file_delete_mechanism", 1);

        activity.onBackPressed();
        assertFalse("the first press only warns", activity.isFinishing());
        // The second press, after the first one's warning, finishes the activity.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertTrue(SafePrefs.getSafeBoolean("unlock", false));
        assertFalse(tempCopy.exists());
    }
}
