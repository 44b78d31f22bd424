/*
 * Encrypts a generated photo into the type-1 vault folder with CryptoUtils, then has a
 * DecryptFilePresenter from PresenterFactory decrypt it. The view must be told exactly one path,
 * the default type directory plus the encrypted name, and that file must hold the original bytes.
 * The io and main schedulers are swapped for trampoline, so the whole decrypt finishes inside
 * decryptFile and the assertions can follow it directly.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.CryptoUtils;
import com.zalvatra.anzenbokusu.utils.StoragePaths;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/** A photo opened in a box is decrypted by the viewer's presenter to the temp copy the viewer shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecryptFilePresenterTest {

    /**
     * Collects everything the view receives, with messages prefixed by "message ", so a stray
     * message would break the size check.
     */
    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        // Registers block counts for the data directory so that StatFs reports space there instead
        // of zero.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        // Trampoline runs scheduled work on the calling thread right away, which makes the
        // presenter's io and main-thread steps synchronous.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // These plugin hooks are static, so they are reset after each test to keep other tests,
        // such as the bookmark load on the real io scheduler, off the trampoline.
        RxAndroidPlugins.reset();
    }

    @Test
    public void photoIsDecryptedToTheTempCopyThatTheViewerLoads() throws Exception {
        byte[] photo = new byte[8000];
        for (int i = 0; i < photo.length; i++) {
            photo[i] = (byte) (i * 13);
        }
        // The parent folders may not exist under the test's external storage, so they are created
        // before the write.
        File source = new File(Environment.getExternalStorageDirectory(), "DCIM/beach.jpg");
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), photo);
        FileInfo fileInfo = new FileInfo();
        // The encrypted name is reused as the decrypted copy's file name, as viewerPath below
        // shows.
        fileInfo.setEncryptName("0f1e2d3c");
        fileInfo.setEncryptPath(StoragePaths.getTypeDirectory(1) + "/0f1e2d3c");
        fileInfo.setEncryptType(0);
        fileInfo.setType(1);
        // Mode 0 encrypts the photo to the path set on fileInfo, which is where the presenter
        // reads it from.
        assertTrue(CryptoUtils.encryptFile(null, source.getPath(), fileInfo.getEncryptPath(), false, 0, null));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both suppliers passed to the factory return the same activity.
        DecryptFilePresenter presenter = PresenterFactory.createFactory(() -> activity, () -> activity).get();
        presenter.attachView(new StringResultView() {
            @Override
            public void showMessage(String message) {
                shown.add("message " + message);
            }

            @Override
            public void showDecryptedImage(String filePath) {
                shown.add(filePath);
            }
        });
        presenter.decryptFile(fileInfo);

        // PhotoDetailFragment.onResume looks for the decrypted copy here and loads it from there
        String viewerPath = StoragePaths.getDefaultTypeDirectory() + "/" + fileInfo.getEncryptName();
        // Exactly one call is expected: the image path, and no message.
        assertEquals(1, shown.size());
        // Compared as File objects, so differences such as a doubled slash in the path text do not
        // count.
        assertEquals(new File(viewerPath), new File(shown.get(0)));
        assertArrayEquals(photo, Files.readAllBytes(new File(viewerPath).toPath()));
    }
}
