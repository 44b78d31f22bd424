/*
 * Feeds TakePictureCompleteReceiver a picturePath extra and checks what it stores by reading the
 * entries back through IntruderShootPresenter, whose view is the method reference shown::set.
 * setUp stores a gesture password, selects the real space and empties the intruder list, and
 * tearDown clears the password again. Presenter results arrive asynchronously, so each load or
 * delete is followed by await(), which polls the shared reference and takes its value.
 */
package com.zalvatra.anzenbokusu.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.IntruderShootPresenter;
import unnamed.PrivacyDataManager;

/** The intruder photo the camera service reports is stored and flagged; IntruderShootPresenter lists and deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TakePictureCompleteReceiverTest {

    /**
     * Holds the last list delivered to the view; await() sets it back to null so each call waits
     * for a new delivery.
     */
    private final AtomicReference<List<IntruderShoot>> shown = new AtomicReference<>();
    private IntruderShootPresenter presenter;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        SafePrefs.putSafeString("gesture_password", "0125");
        PrivacyDataManager.setMockSpace(false); // the vault's account scope, as after an unlock
        // Removes entries left by earlier tests so the counts below start from zero.
        PrivacyDataManager.getInstance().clearIntruderShoots();
        presenter = new IntruderShootPresenter();
        presenter.attachView(shown::set);
    }

    @After
    public void tearDown() {
        SafePrefs.putSafeString("gesture_password", "");
        PrivacyDataManager.setMockSpace(false);
    }

    private List<IntruderShoot> await() throws Exception {
        // Up to 300 rounds of 10 ms, idling the main looper each round so results posted to it
        // reach the view.
        for (int i = 0; i < 300 && shown.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        List<IntruderShoot> list = shown.getAndSet(null);
        assertNotNull("the list is shown", list);
        return list;
    }

    private static String photo(String name) throws Exception {
        File file = new File(StoragePaths.getIntruderDir(), name);
        // Creates the intruder directory when missing so opening the file does not fail.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is never read here; the tests check only the path and whether the file
            // exists.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        return file.getPath();
    }

    private static void pictureTaken(String path) {
        Intent intent = new Intent();
        intent.putExtra("picturePath", path);
        // Calls onReceive directly, with no broadcast dispatch or looper involved.
        new TakePictureCompleteReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void takenPhotoIsStoredWithTheWrongInputFlaggedNewListedAndDeleted() throws Exception {
        // Set before the report, so the stored entry carries this text as its error message.
        SafePrefs.putSafeString("error_unlock_msg", "Wrong pattern");
        String path = photo("shot1.jpg");
        pictureTaken(path);

        assertTrue("the vault shows the new-intruder banner", SafePrefs.getSafeBoolean("new_intruder", false));
        presenter.loadIntruderShoots();
        List<IntruderShoot> shoots = await();
        assertEquals(1, shoots.size());
        assertEquals(path, shoots.get(0).getImagePath());
        assertEquals("Wrong pattern", shoots.get(0).getErrorMsg());
        // A new entry is stored as not yet seen.
        assertFalse(shoots.get(0).getIsSee());

        presenter.deleteAllShoots();
        assertEquals(0, await().size());
        // The file may still exist after the empty list arrives, so this waits up to 100 rounds of
        // 10 ms, about 1 s.
        for (int i = 0; i < 100 && new File(path).exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse("the photos are removed too", new File(path).exists());
    }

    @Test
    public void reportWithoutAWrittenPhotoStoresNothing() throws Exception {
        // First a path in the intruder directory where no file was written, then no path at all;
        // neither stores an entry or sets new_intruder.
        pictureTaken(StoragePaths.getIntruderDir() + "missing.jpg");
        pictureTaken(null);

        assertFalse(SafePrefs.getSafeBoolean("new_intruder", false));
        presenter.loadIntruderShoots();
        assertEquals(0, await().size());
    }
}
