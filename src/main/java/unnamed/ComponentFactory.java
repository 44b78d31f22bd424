/*
 * Queries the MediaStore for images, newest-modified first, and groups them into ImageBucket
 * objects keyed by album id. Each non-null path is passed to MediaFileUtils with the saved
 * credential, and albums left with no entries are dropped from the result.
 */
package unnamed;

import android.app.AndroidAppHelper;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.entity.ImageBucket;
import com.zalvatra.anzenbokusu.utils.MiscUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives the image-bucket component: the device's photos from the MediaStore grouped by album.
 */
public final class ComponentFactory {

    private ComponentFactory() {
    }

    public static ImageBucketComponent getImageBucketComponent() {
        // Builds a new component on each call. It holds no state, so every call runs a fresh
        // query.
        return new ImageBucketComponent();
    }

    public static final class ImageBucketComponent {

        /**
         * One bucket per album, newest-modified photos first; each photo is a FileInfo typed 1.
         */
        public List<ImageBucket> getImageBuckets() {
            return getImageBuckets(null);
        }

        /**
         * Only the album whose bucket id is albumId, or every album when it is null.
         */
        public List<ImageBucket> getImageBuckets(String albumId) {
            // Falls back to the current application when the app context is not set yet.
            Context context = App.getAppContext() != null ? App.getAppContext() : AndroidAppHelper.currentApplication();
            // Insertion order keeps albums in the order of their newest photo, because rows arrive
            // newest first.
            Map<String, ImageBucket> buckets = new LinkedHashMap<>();
            String[] projection = {
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA
            };
            // A null albumId means no selection, so every image on external storage is read,
            // sorted by modification time, newest first.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, albumId == null ? null : MediaStore.Images.Media.BUCKET_ID + " = ?",
                    albumId == null ? null : new String[]{albumId}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // A null cursor gives an empty list.
            if (cursor != null) {
                try {
                    // Read once per query and passed to every addFileInfo call.
                    String credential = MiscUtils.getSavedCredential();
                    while (cursor.moveToNext()) {
                        String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                        ImageBucket bucket = buckets.get(bucketId);
                        if (bucket == null) {
                            // A bucket seen first with no readable photo stays empty and is dropped below.
                            bucket = new ImageBucket();
                            bucket.bucketId = bucketId;
                            bucket.bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                            bucket.bucketList = new ArrayList<>();
                            buckets.put(bucketId, bucket);
                        }
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        if (path != null) {
                            MediaFileUtils.addFileInfo(bucket.bucketList, path, 1, null, credential);
                        }
                        // Taken from the list size after each row, so rows that added nothing do
                        // not raise it.
                        bucket.count = bucket.bucketList.size();
                    }
                } finally {
                    // Closed in finally, so an exception while reading rows still releases the
                    // cursor.
                    cursor.close();
                }
            }
            List<ImageBucket> result = new ArrayList<>();
            for (ImageBucket bucket : buckets.values()) {
                // Example: an album with three rows whose paths are all null keeps a count of 0
                // and is skipped.
                if (bucket.count > 0) {
                    result.add(bucket);
                }
            }
            return result;
        }
    }
}
