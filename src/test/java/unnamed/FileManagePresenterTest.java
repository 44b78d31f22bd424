/*
 * Drives FileManagePresenter the way the vault screens call it and checks both the view callbacks
 * and the database through PrivacyDataManager. The view records every callback into shown, and
 * EventBus delivers ReturnToTaskEvent and ExportFinishedEvent to this test object, which stores
 * them in events. setUp puts RxJava on trampoline schedulers, so every presenter call, file and
 * database work included, completes before it returns. It then wires the presenter through
 * FileManagePresenterFactory and ActivityContextBinder before attaching the view. Documents are
 * written under external storage and turned into FileInfo by MediaFileUtils, then encrypted into
 * boxes whose names carry a nanoTime suffix.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The vault's file jobs through FileManagePresenter as the screens call it: boxes on the home screen, encrypt
 * into a box, move out / move to another box, recycle bin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileManagePresenterTest {

    /**
     * Holds a list for every box or file load and a string for every count, path or error, in call
     * order; most tests read the last entry.
     */
    private final List<Object> shown = new ArrayList<>();
    private final List<Object> events = new ArrayList<>();
    private FileManagePresenter presenter;
    private PrivacyDataManager db;

    /**
     * Turns each callback into an entry in shown: prefixed strings for export counts and errors,
     * the plain list or path otherwise.
     */
    private final FileSafeView view = new FileSafeView() {
        @Override
        public void showSafeBoxList(List<SafeBox> boxes) {
            shown.add(boxes);
        }

        @Override
        public void onFilesLoaded(List<FileInfo> files) {
            shown.add(files);
        }

        @Override
        public void showExportResult(int count) {
            shown.add("encrypted " + count);
        }

        @Override
        public void openDecryptedFile(String path) {
            shown.add(path);
        }

        @Override
        public void showError(String message) {
            shown.add("error " + message);
        }
    };

    @Subscribe
    public void onEvent(ReturnToTaskEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(ExportFinishedEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        // the device has free space (StatFs reads 0 bytes unless told)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The mock-space flag is static state, and another test sets it on. It is set off here
        // before the account key is read, so boxes and files use the vault's account.
        PrivacyDataManager.setMockSpace(false);
        db = PrivacyDataManager.getInstance();
        // as the injector builds it (FileManagePresenterFactory, ActivityContextBinder) and the screen attaches itself
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every presenter call in the tests goes through this one instance, with the activity as
        // both context and activity and the recording view attached.
        presenter = FileManagePresenterFactory.create();
        ActivityContextBinder.setContext(presenter, activity);
        ActivityContextBinder.setActivity(presenter, activity);
        presenter.attachView(view);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private String newBox(String prefix) {
        // The nanoTime suffix keeps box names apart across tests and calls, such as Docs followed
        // by a long number.
        String name = prefix + System.nanoTime();
        // New boxes take the next sort index and the current account key.
        db.insertSafeBox(new SafeBox(name, db.getNextSortIndex(), PrivacyDataManager.getAccountKey(), false));
        return name;
    }

    /** A document on the sd card, picked for encryption as the file browser builds it. */
    private FileInfo pickDocument(String name, byte[] content) throws Exception {
        File source = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), content);
        List<FileInfo> picked = new ArrayList<>();
        // addFileInfo appends to the given list, so the single picked file sits at index 0.
        MediaFileUtils.addFileInfo(picked, source.getPath(), 0, null, PrivacyDataManager.getAccountKey());
        return picked.get(0);
    }

    private FileInfo encryptInto(String box, String name, byte[] content) throws Exception {
        FileInfo fileInfo = pickDocument(name, content);
        presenter.encryptFiles(Collections.singletonList(fileInfo), box, null, false, 0, false, null);
        // the open box's screen refreshes it when the run is done (BaseSafeBoxActivity.showProgressStage)
        presenter.returnToTask(db.getSafeBoxByFolder(box));
        return fileInfo;
    }

    private static byte[] content(int seed) {
        byte[] bytes = new byte[5000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * seed);
        }
        return bytes;
    }

    @Test
    public void homeScreenCreatesTheDefaultBoxesOnceAndListsThem() {
        // Both loads post a list. The box names are checked in the reload's list at index 1.
        presenter.loadSafeBoxes();
        presenter.reloadSafeBoxes();

        // Two entries, one from each of the two loads.
        assertEquals(2, shown.size());
        List<String> names = new ArrayList<>();
        for (SafeBox box : (List<SafeBox>) shown.get(1)) {
            names.add(box.getFolderName());
        }
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        assertTrue(names.containsAll(Arrays.asList(app.getString(R.string.uj),
                app.getString(R.string.uk), app.getString(R.string.uh))));
        // Equal sizes show the reload did not add another set of default boxes.
        assertEquals("the second load adds none", ((List<SafeBox>) shown.get(0)).size(), names.size());
    }

    @Test
    public void missingSourceIsNotCountedAndLeavesNoRow() throws Exception {
        String box = newBox("Missing");
        FileInfo fileInfo = pickDocument("gone.txt", content(3));
        // Deleting the source after it has been picked stands for a file that vanished before
        // encryption.
        new File(fileInfo.getOriginPath()).delete();

        presenter.encryptFiles(Collections.singletonList(fileInfo), box, null, false, 0, false, null);

        // The reported count is 0 and the box has no row, so a source that cannot be read is
        // neither counted nor stored.
        assertTrue(shown.toString(), shown.contains("encrypted 0"));
        assertTrue(db.getFileInfosInBox(db.getSafeBoxByFolder(box)).isEmpty());
    }

    @Test
    public void openingAFileDecryptsATempCopyAndKeepsItInTheVault() throws Exception {
        String box = newBox("Docs");
        byte[] original = content(29);
        encryptInto(box, "report.txt", original);
        FileInfo stored = db.getFileInfosInBox(db.getSafeBoxByFolder(box)).get(0);

        // a tap on a file in the box (DecryptFileActivity / RecyclerBinFragment)
        presenter.decryptFiles(stored, false, false, false);

        // The last entry in shown is the opened path. It lies directly in the default type
        // directory and holds the original bytes, while the encrypted file and its single row
        // stay.
        String opened = (String) shown.get(shown.size() - 1);
        assertEquals(new File(StoragePaths.getDefaultTypeDirectory()), new File(opened).getParentFile());
        assertArrayEquals(original, Files.readAllBytes(new File(opened).toPath()));
        assertTrue(new File(stored.getEncryptPath()).exists());
        assertEquals(1, db.getFileInfosInBox(db.getSafeBoxByFolder(box)).size());
    }

    @Test
    public void movingOutOfTheVaultRestoresToTheOriginalOrTheExportFolderAndDropsTheRow() throws Exception {
        String box = newBox("Out");
        byte[] original = content(11);
        FileInfo letter = encryptInto(box, "letter.txt", original);

        // "move out" (BaseSafeBoxActivity.showSelectFolderDialog): first choice, the original folders
        presenter.exportFiles(db.getFileInfosInBox(db.getSafeBoxByFolder(box)), true, false, true);

        // With true as the last argument the file goes back to the origin path recorded when it
        // was picked. The row is dropped and ExportFinishedEvent is the latest event.
        assertArrayEquals(original, Files.readAllBytes(new File(letter.getOriginPath()).toPath()));
        assertTrue(db.getFileInfosInBox(db.getSafeBoxByFolder(box)).isEmpty());
        assertTrue(events.toString(), events.get(events.size() - 1) instanceof ExportFinishedEvent);

        // the other choice: the app's export folder, by box
        encryptInto(box, "bill.txt", original);
        // The same call with false as the last argument writes to
        // PrivacySafe/Export/<box>/<original name> under external storage.
        presenter.exportFiles(db.getFileInfosInBox(db.getSafeBoxByFolder(box)), true, false, false);

        File exported = new File(Environment.getExternalStorageDirectory(), "PrivacySafe/Export/" + box + "/bill.txt");
        assertArrayEquals(original, Files.readAllBytes(exported.toPath()));
        assertTrue(db.getFileInfosInBox(db.getSafeBoxByFolder(box)).isEmpty());
    }

    @Test
    public void movingToAnotherBoxKeepsTheEncryptedFile() throws Exception {
        String from = newBox("From");
        String to = newBox("To");
        encryptInto(from, "plan.txt", content(5));

        // Rows move by the destination's folder name. The encrypted file is still present
        // afterwards and the destination's count reads 1, so the move updates the box count as
        // well.
        presenter.moveFiles(to, db.getFileInfosInBox(db.getSafeBoxByFolder(from)), false);

        assertTrue(db.getFileInfosInBox(db.getSafeBoxByFolder(from)).isEmpty());
        List<FileInfo> moved = db.getFileInfosInBox(db.getSafeBoxByFolder(to));
        assertEquals(1, moved.size());
        assertTrue(new File(moved.get(0).getEncryptPath()).exists());
        assertEquals(1, (int) db.getSafeBoxByFolder(to).getFileCount());
        assertTrue(events.get(events.size() - 1) instanceof ReturnToTaskEvent);
    }

    @Test
    public void recycledFileIsRestoredIntoItsBoxEvenWhenTheBoxWasDeleted() throws Exception {
        String box = newBox("Trip");
        encryptInto(box, "ticket.txt", content(13));

        // delete with the recycle bin on (BaseDecryptFileActivity.confirmDeleteFiles)
        presenter.moveFiles("recycler_bin", db.getFileInfosInBox(db.getSafeBoxByFolder(box)), true);
        // The source box is deleted after the file is recycled. Restoring must therefore make the
        // box again from the file's from-folder name.
        db.deleteSafeBox(db.getSafeBoxByFolder(box));
        presenter.loadRecycleBin();

        List<FileInfo> bin = (List<FileInfo>) shown.get(shown.size() - 1);
        FileInfo recycled = null;
        for (FileInfo fileInfo : bin) {
            // Recycled files keep the name of the box they came from. Filtering on it picks this
            // test's file out of a bin that can also hold other tests' files.
            if (box.equals(fileInfo.getFromFolderName())) {
                recycled = fileInfo;
            }
        }
        assertNotNull(recycled);

        presenter.restoreFromRecycleBin(new ArrayList<>(Collections.singletonList(recycled)));

        SafeBox restoredBox = db.getSafeBoxByFolder(box);
        assertNotNull("the box is made again", restoredBox);
        List<FileInfo> files = db.getFileInfosInBox(restoredBox);
        assertEquals(1, files.size());
        // Restoring clears the delete time, and the remade box counts its one file.
        assertNull(files.get(0).getDeleteTime());
        assertEquals(1, (int) restoredBox.getFileCount());
    }

    @Test
    public void recycleBinPurgesFilesOlderThanSixtyDays() throws Exception {
        String box = newBox("Old");
        FileInfo old = encryptInto(box, "old.txt", content(17));
        FileInfo recent = encryptInto(box, "recent.txt", content(19));
        presenter.moveFiles("recycler_bin", db.getFileInfosInBox(db.getSafeBoxByFolder(box)), true);
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24 * 60 * 60 * 1000L;
        for (FileInfo fileInfo : db.getRecycledFileInfos()) {
            if (fileInfo.getEncryptName().equals(old.getEncryptName())) {
                // 61 days back lies past the 60-day limit and 59 days back lies within it, so only
                // the first file should be purged.
                fileInfo.setDeleteTime(System.currentTimeMillis() - 61 * day);
                db.updateFileInfo(fileInfo);
            } else if (fileInfo.getEncryptName().equals(recent.getEncryptName())) {
                fileInfo.setDeleteTime(System.currentTimeMillis() - 59 * day);
                db.updateFileInfo(fileInfo);
            }
        }

        // Loading the bin performs the purge: the old file's row and encrypted file are gone,
        // while the recent file's row and file remain.
        presenter.loadRecycleBin();

        List<String> names = new ArrayList<>();
        for (FileInfo fileInfo : (List<FileInfo>) shown.get(shown.size() - 1)) {
            names.add(fileInfo.getEncryptName());
        }
        assertFalse(names.contains(old.getEncryptName()));
        assertFalse(new File(old.getEncryptPath()).exists());
        assertTrue(names.contains(recent.getEncryptName()));
        assertTrue(new File(recent.getEncryptPath()).exists());
    }
}
