/*
 * Queries the device's MediaStore for videos, audio and documents and turns each row's file path
 * into a FileInfo; it can also remove a path from MediaStore or rescan it. Each get method runs a
 * ContentResolver query sorted with the most recently modified first. It reads the saved
 * credential once per query and calls addFileInfo for each row with a type code: 2 for video, 3
 * for audio, 0 for documents. It closes the cursor afterwards. Queries run synchronously through
 * the application context, while scanFile finishes in a later callback.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.format.Formatter;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MediaFileUtils {

    public static List<FileInfo> getVideoFiles() {
        List<FileInfo> videoList = new ArrayList<>();

        Cursor cursor = null;
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[] {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME
        };
        ContentResolver contentResolver = App.getAppContext().getContentResolver();
        // When query returns null the loop is skipped and an empty list comes back.
        cursor = contentResolver.query(uri, projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            String credential = MiscUtils.getSavedCredential();
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                // Each video row triggers its own thumbnail query, and the result may be null when
                // no thumbnail row exists.
                String thumbnail = getVideoThumbnailPath(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                addFileInfo(videoList, path, 2, thumbnail, credential);
            }
        }
        // closeCursor accepts null, so this runs whether or not the query produced a cursor.
        closeCursor(cursor);
        return videoList;
    }

    @Nullable
    private static String getVideoThumbnailPath(int id) {
        Cursor cursor = null;
        Uri uri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
        String[] projection = new String[] {
            MediaStore.Video.Thumbnails.DATA,
            MediaStore.Video.Thumbnails.VIDEO_ID
        };
        ContentResolver contentResolver = App.getAppContext().getContentResolver();
        // The numeric id is put directly into the selection text, and only the first matching
        // row's DATA value is used.
        cursor = contentResolver.query(uri, projection, MediaStore.Video.Thumbnails.VIDEO_ID+ "=" + id, null, null);
        String thumbPath = null;
        if (null != cursor && cursor.moveToFirst()) {
            thumbPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
        }
        closeCursor(cursor);
        return thumbPath;
    }

    public static List<FileInfo> getAudioFiles() {
        List<FileInfo> songList = new ArrayList<>();

        Cursor cursor = null;
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection =
                new String[] {
                        MediaStore.Audio.Media.DATA
                };
        ContentResolver contentResolver = App.getAppContext().getContentResolver();
        cursor = contentResolver.query(uri, projection, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            String credential = MiscUtils.getSavedCredential();
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                // Audio entries get type 3 and no thumbnail.
                addFileInfo(songList, path, 3, null, credential);
            }
        }
        closeCursor(cursor);

        return songList;
    }

    public static List<FileInfo> getDocumentFiles() {
        List<FileInfo> docList = new ArrayList<>();

        Cursor cursor = null;
        Uri uri = MediaStore.Files.getContentUri("external");
        // Limits the query to rows whose MIME type is one of those listed in getDocumentSelection.
        String selection = getDocumentSelection();
        String[] projection =
                new String[] {
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.TITLE
                };
        ContentResolver contentResolver = App.getAppContext().getContentResolver();
        cursor = contentResolver.query(uri, projection, selection, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            String credential = MiscUtils.getSavedCredential();
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                // Document entries get type 0 and no thumbnail.
                addFileInfo(docList, path, 0, null, credential);
            }
        }
        closeCursor(cursor);

        return docList;
    }

    public static void addFileInfo(List<FileInfo> list, String filePath, int fileType, String thumbPath, String credential) {
        FileInfo file = new FileInfo();
        file.setAccount(credential);
        file.setMockSpace(PrivacyDataManager.isMockSpace());
        file.setOriginPath(filePath);

        // The name is everything after the last '/': "/sdcard/a.pdf" gives "a.pdf". With no '/',
        // lastIndexOf returns -1 and the whole path is kept.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        file.setOriginName(fileName);
        file.setSuffix(MiscUtils.getFileExtension(fileName));
        file.setType(fileType);
        file.setThumbnailPath(thumbPath);

        File f = new File(file.getOriginPath());
        // lastModified and length return 0 for a missing file, so a stale MediaStore row still
        // yields an entry built from zero values.
        long createTime = f.lastModified();
        file.setCreateTime(TimeUtils.formatDate(createTime));
        file.setSize(Formatter.formatFileSize(App.getAppContext(), f.length()));

        list.add(file);
        Logger.log(file.toString());
    }

    private static String getDocumentSelection() {
        // Double-brace initialisation makes an anonymous HashSet subclass whose iteration order is
        // undefined. The OR clauses may come out in any order, which does not change which rows
        // match.
        HashSet<String> supportedMimeTypes = new HashSet<String>() {{
            add("text/plain");
            add("application/pdf");
            add("application/vnd.ms-powerpoint");
            add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
            add("application/vnd.ms-works");
            add("application/msword");
            add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            add("application/vnd.ms-excel");
            add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        }};

        StringBuilder sqlStr = new StringBuilder();
        Iterator<String> iterator = supportedMimeTypes.iterator();
        while (iterator.hasNext()) {
            sqlStr.append("(");
            sqlStr.append(MediaStore.Files.FileColumns.MIME_TYPE);
            sqlStr.append("=='");
            sqlStr.append(iterator.next());
            // Each type adds a clause such as "(mime_type=='text/plain') OR ", which leaves a
            // trailing " OR " after the last one.
            sqlStr.append("') OR ");
        }
        // Cutting just after the last ')' drops that trailing " OR ", leaving nine bracketed
        // clauses joined by OR.
        int endIndex = sqlStr.lastIndexOf(")");
        sqlStr = new StringBuilder(sqlStr.substring(0, endIndex + 1));
        return sqlStr.toString();
    }

    public static void removeFromMediaStore(String filePath) {
        ContentResolver contentResolver = App.getAppContext().getContentResolver();
        File file = new File(filePath);
        String path = null;
        try {
            // The canonical form resolves symbolic links and '..' segments; on IOException the
            // absolute path is used instead.
            path = file.getCanonicalPath();
        } catch (IOException e) {
            path = file.getAbsolutePath();
        }
        String[] selectionArgs = new String[] { path };
        Uri uri = MediaStore.Files.getContentUri("external");

        // Deletes by exact DATA match through the Files URI, which spans all media types; the
        // Audio DATA constant names the same column.
        int rowsDeleted = contentResolver.delete(uri, MediaStore.Audio.Media.DATA + " = ?", selectionArgs);

        // The absolute path is tried only when nothing matched and it differs from the canonical
        // path already used.
        if (rowsDeleted == 0 && !file.getAbsolutePath().equals(path)) {
            //try non-canonical path
            contentResolver.delete(uri, MediaStore.Audio.Media.DATA + " = ?", new String[] { file.getAbsolutePath() });
        }
    }

    public static void scanFile(String filePath) {
        // This public form never deletes the entry after scanning.
        scanFile(filePath, false);
    }

    private static void scanFile(String path, boolean deleteAfterScan) {
        try {
            // Scanning is asynchronous: the callback runs later with the URI the scanner assigned,
            // or with null.
            MediaScannerConnection.scanFile(App.getAppContext(), new String[] { path }, null,
                    (path1, uri) -> {
                        // With deleteAfterScan set, the MediaStore row the scan just created is
                        // deleted through its URI.
                        if (deleteAfterScan && null != uri) {
                            App.getAppContext().getContentResolver().delete(uri, null, null); // remove from gallery
                        }
                    });
        } catch (Exception e) {
            // Failures are only logged, so callers get no sign that the scan did not start.
            Logger.logError(e.toString());
        }
    }

    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

}
