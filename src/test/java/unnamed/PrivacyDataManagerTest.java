/*
 * Checks PrivacyDataManager storage under Robolectric. A safe box and a file in its folder are
 * inserted, then read back by folder and by original name. The space-scoped box list is expected
 * to leave out mock-space boxes and the box named "recycler_bin" in normal space. In mock space it
 * must return only the mock box.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyDataManagerTest {

    /**
     * Builds an unencrypted-looking record with an empty account and ".enc" appended for the
     * stored name, e.g. beach.jpg becomes beach.jpg.enc.
     */
    private static FileInfo file(String folder, String name, boolean mockSpace) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setAccount("");
        fileInfo.setIsMockSpace(mockSpace);
        fileInfo.setFolderName(folder);
        fileInfo.setOriginName(name);
        fileInfo.setEncryptName(name + ".enc");
        fileInfo.setType(0);
        return fileInfo;
    }

    @Test
    public void safeBoxAndItsFileAreStoredAndReadBack() {
        PrivacyDataManager db = PrivacyDataManager.getInstance();
        // getNextSortIndex supplies the next free sort slot; the last argument is the mock-space
        // flag, false here.
        SafeBox box = new SafeBox("Holiday", db.getNextSortIndex(), "", false);
        db.insertSafeBox(box);
        db.insertFileInfo(file("Holiday", "beach.jpg", false));

        SafeBox stored = db.getSafeBoxByFolder("Holiday");
        assertNotNull(stored);
        assertTrue(db.hasFolderName("Holiday"));
        List<FileInfo> files = db.getFileInfosInBox(stored);
        assertEquals(1, files.size());
        assertEquals("beach.jpg", files.get(0).getOriginName());
        assertTrue(db.hasFileWithOriginName("beach.jpg"));
    }

    @Test
    public void mockSpaceAndRecyclerBinStayOutOfTheNormalBoxList() {
        PrivacyDataManager db = PrivacyDataManager.getInstance();
        db.insertSafeBox(new SafeBox("Normal", db.getNextSortIndex(), "", false));
        db.insertSafeBox(new SafeBox("Decoy", db.getNextSortIndex(), "", true));
        db.insertSafeBox(new SafeBox("recycler_bin", db.getNextSortIndex(), "", false));

        List<SafeBox> boxes = db.getSafeBoxesForSpace();
        boolean normal = false;
        for (SafeBox box : boxes) {
            // Each listed box must be neither the mock box nor the bin; the folder name becomes
            // the failure message.
            assertFalse(box.getFolderName(), "Decoy".equals(box.getFolderName()) || "recycler_bin".equals(box.getFolderName()));
            normal |= "Normal".equals(box.getFolderName());
        }
        assertTrue(normal);

        // The flag is static, so the finally block restores normal space for later tests in the
        // same run.
        PrivacyDataManager.setMockSpace(true);
        try {
            List<SafeBox> decoy = db.getSafeBoxesForSpace();
            assertEquals(1, decoy.size());
            assertEquals("Decoy", decoy.get(0).getFolderName());
        } finally {
            PrivacyDataManager.setMockSpace(false);
        }
    }
}
