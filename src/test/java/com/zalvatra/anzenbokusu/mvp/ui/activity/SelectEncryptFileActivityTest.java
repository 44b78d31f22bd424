/*
 * Tests the album list and the file picker against a fake MediaStore that DeviceMedia fills before
 * each test. The static helpers layout, openPicker, tap and names are shared with
 * SafeBoxActivityTest: layout inflates a screen, binds it, sets its toolbar and builds an
 * injector; openPicker uses layout and then runs the picker's set-up hooks; tap lays out a list so
 * a row can be clicked. Rx runs on trampoline, so each list is filled by the time its hook
 * returns.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvatra.anzenbokusu.DeviceMedia;
import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.entity.ImageBucket;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ActivityHolder;
import unnamed.ActivityInjector;
import unnamed.ActivityRecord;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The album list (LocalAlbumActivity) and the file picker (SelectEncryptFileActivity) show the device's
 * MediaStore. Both screens are built behind their integrity checks: layout inflated and bound, injected, and
 * each set-up hook run as onCreate runs it, up to the check at its end (unsigned here, it stops there).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectEncryptFileActivityTest {

    /**
     * The fake MediaStore; add returns the path of the file it creates.
     */
    private DeviceMedia media;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        media = DeviceMedia.install();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Inflates and binds the screen's layout, takes its toolbar as onCreate does, and gives the injector. */
    static ActivityInjector layout(BaseActivity activity, int layout) throws Exception {
        View root = LayoutInflater.from(activity).inflate(layout, null);
        activity.setContentView(root);
        ButterKnife.bind(activity, root);
        // BaseActivity's toolbar field is private and normally set in onCreate, so reflection sets
        // it to the bound toolbar view.
        Field toolbar = BaseActivity.class.getDeclaredField("toolbar");
        toolbar.setAccessible(true);
        toolbar.set(activity, root.findViewById(R.id.a0d));
        // The injector is returned so each caller can call inject with its concrete screen type.
        return ActivityRecord.builder().appComponent(activity.getApplicationContext())
                .activity(new ActivityHolder(activity)).build();
    }

    /** The picker as onCreate sets it up: injected, initView, initData (which loads the list). */
    static SelectEncryptFileActivity openPicker(Intent intent) throws Exception {
        SelectEncryptFileActivity picker = Robolectric.buildActivity(SelectEncryptFileActivity.class, intent).get();
        layout(picker, R.layout.ay).inject(picker);
        // assertThrows both runs each hook and requires it to stop with a NullPointerException; by
        // then initData has already loaded the list the tests read.
        assertThrows(NullPointerException.class, picker::initView);
        assertThrows(NullPointerException.class, picker::initData);
        return picker;
    }

    /** Lays the list out on a phone-sized screen and taps the row. */
    static void tap(RecyclerView list, int position) {
        // RecyclerView only creates view holders for laid-out rows, so without this measure and
        // layout at 1080×1920, findViewHolderForAdapterPosition would return null; the tapped row
        // must fit on that screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Origin names in list order, so tests can compare the contents and order of lists in one
     * assertion.
     */
    static List<String> names(List<FileInfo> files) {
        List<String> names = new ArrayList<>();
        for (FileInfo file : files) {
            names.add(file.getOriginName());
        }
        return names;
    }

    @Test
    public void aWallpaperIsPickedFromTheDeviceAlbumsAndAnAlbumOpensItsOwnPictures() throws Exception {
        String beach = media.add("DCIM/Camera/beach.png", 1, "image/png", "Camera");
        media.add("WhatsApp/Media/chat.jpg", 1, "image/jpeg", "WhatsApp Images");
        media.add("DCIM/Camera/sea.png", 1, "image/png", "Camera");
        // The video shares the Camera bucket but should not be counted among its pictures.
        media.add("DCIM/Camera/VID_0001.mp4", 3, "video/mp4", "Camera");

        // the lock-screen theme opens the albums in wallpaper mode
        Intent chooseWallpaper = new Intent().putExtra("extra_choose_wallpaper", true);
        LocalAlbumActivity albums = Robolectric.buildActivity(LocalAlbumActivity.class, chooseWallpaper).get();
        layout(albums, R.layout.ax).inject(albums);
        assertThrows(NullPointerException.class, albums::initListener);
        assertThrows(NullPointerException.class, albums::initData);
        // Starting the presenter is what fills the album adapter.
        assertThrows(NullPointerException.class, albums.bucketPresenter::start); // as BaseActivity.onCreate starts it

        List<String> shown = new ArrayList<>();
        for (ImageBucket bucket : albums.adapter.getData()) {
            shown.add(bucket.bucketName + " (" + bucket.count + ")");
        }
        // Camera counts its two images and leaves the video out.
        assertEquals(Arrays.asList("Camera (2)", "WhatsApp Images (1)"), shown);

        tap(albums.mRecyclerView, 0);
        // Tapping an album starts the picker, and the started intent is taken from the shadow to
        // build that picker.
        SelectEncryptFileActivity picker = openPicker(shadowOf(albums).getNextStartedActivity());
        // The picker lists sea.png before beach.png, so tapping row 1 below selects beach.png.
        assertEquals(Arrays.asList("sea.png", "beach.png"), names(picker.adapter.getData()));

        tap(picker.mRecyclerView, 1);
        // Wallpaper mode stores the wallpaper type and the custom wallpaper path, copies the
        // picture there, and closes the picker.
        assertEquals(2, SafePrefs.getSafeInt("wallpaper_type", 0));
        assertEquals(StoragePaths.getCustomWallpaperPath(), SafePrefs.getSafeString("wallpaper_path", ""));
        assertArrayEquals(Files.readAllBytes(new File(beach).toPath()),
                Files.readAllBytes(new File(StoragePaths.getCustomWallpaperPath()).toPath()));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theDocumentAndVideoPickersListTheDevicesDocumentsAndVideos() throws Exception {
        media.add("DCIM/Camera/IMG_0001.jpg", 1, "image/jpeg", "Camera");
        media.add("DCIM/Camera/VID_0001.mp4", 3, "video/mp4", "Camera");
        media.add("Download/report.pdf", 0, "application/pdf", null);
        media.add("Documents/notes.txt", 0, "text/plain", null);
        media.add("Music/song.mp3", 2, "audio/mpeg", null);

        // Type 0 lists only the documents and type 2 only the video; the image and audio entries
        // appear in neither list.
        SelectEncryptFileActivity documents = openPicker(new Intent().putExtra("extra_file_type", 0));
        assertEquals(Arrays.asList("notes.txt", "report.pdf"), names(documents.adapter.getData()));
        SelectEncryptFileActivity videos = openPicker(new Intent().putExtra("extra_file_type", 2));
        assertEquals(Arrays.asList("VID_0001.mp4"), names(videos.adapter.getData()));
    }
}
