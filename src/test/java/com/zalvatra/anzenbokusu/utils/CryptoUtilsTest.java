/*
 * Round-trips bytes through CryptoUtils.encryptFile and decryptFile on temporary files and checks
 * three more cases: a decrypt that fails on a full device keeps the vault copy, mode 1 stores
 * plain bytes, and SafePrefs reads back its values without the plain key name appearing in the
 * share_privacy_safe preferences file. Each test writes its inputs under a fresh TemporaryFolder,
 * and setUp calls MainProcess.attach before any test body runs.
 */
package com.zalvatra.anzenbokusu.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import com.zalvatra.anzenbokusu.MainProcess;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoUtilsTest {

    /**
     * JUnit creates a new folder before each test and deletes it afterwards, so vault and output
     * paths from one test never meet those of another.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
    }

    @Test
    public void fileEncryptedIntoTheVaultDecryptsBackToTheOriginal() throws Exception {
        // The bytes follow i*31 cut down to a byte, so the content is not uniform. For example,
        // index 9 gives 279, which is stored as 23; a pass-through cipher would therefore show up
        // in the check below.
        byte[] original = new byte[20000];
        for (int i = 0; i < original.length; i++) {
            original[i] = (byte) (i * 31);
        }
        File source = dir.newFile("photo.jpg");
        Files.write(source.toPath(), original);
        // The vault and out folders do not exist yet. The later readAllBytes calls throw unless
        // encryptFile and decryptFile create these files themselves.
        String vault = dir.getRoot() + "/vault/photo";
        String restored = dir.getRoot() + "/out/photo.jpg";

        assertTrue(CryptoUtils.encryptFile(null, source.getPath(), vault, false, 0, null));
        byte[] encrypted = Files.readAllBytes(new File(vault).toPath());
        // copyOf trims or zero-pads the encrypted bytes to the original length, so the comparison
        // works whatever size the vault file has. A match would mean the content was stored as it
        // was.
        assertFalse(Arrays.equals(original, Arrays.copyOf(encrypted, original.length)));

        assertTrue(CryptoUtils.decryptFile(null, vault, restored, false, 0, null));
        assertArrayEquals(original, Files.readAllBytes(new File(restored).toPath()));
    }

    @Test
    public void decryptOntoAFullDiskFailsAndKeepsTheVaultFile() throws Exception {
        File source = dir.newFile("photo.jpg");
        Files.write(source.toPath(), "photo bytes".getBytes(StandardCharsets.UTF_8));
        String vault = dir.getRoot() + "/vault/photo";
        assertTrue(CryptoUtils.encryptFile(null, source.getPath(), vault, false, 0, null));

        // /dev/full: every write reaching the disk fails with "no space left"
        assertFalse(CryptoUtils.decryptFile(null, vault, "/dev/full", true, 0, null));
        assertTrue("the vault file is kept", new File(vault).exists());
    }

    @Test
    public void fastMoveCopiesWithoutEncrypting() throws Exception {
        File source = dir.newFile("note.txt");
        Files.write(source.toPath(), "plain".getBytes(StandardCharsets.UTF_8));
        String vault = dir.getRoot() + "/vault/note";

        // The only change from the round-trip test is 1 instead of 0 as the fifth argument. The
        // vault file then reads back as the plain text.
        assertTrue(CryptoUtils.encryptFile(null, source.getPath(), vault, false, 1, null));
        assertEquals("plain", new String(Files.readAllBytes(new File(vault).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void safePrefsStoreEncryptedKeysAndReadThemBack() {
        SafePrefs.putSafeString("gesture_password", "01258");
        SafePrefs.putSafeBoolean("unlock", true);

        assertEquals("01258", SafePrefs.getSafeString("gesture_password", ""));
        assertTrue(SafePrefs.getSafeBoolean("unlock", false));
        // Reads the raw map of the share_privacy_safe preferences file directly with mode 0. The
        // plain key name must not be among its keys, even though getSafeString found its value
        // above.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("share_privacy_safe", 0)
                .getAll().containsKey("gesture_password"));
    }
}
