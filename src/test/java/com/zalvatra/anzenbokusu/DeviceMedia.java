/*
 * Serves media uris from an in-memory SQLite table shaped like the system's files table. It is
 * registered under the "media" authority, so code that queries MediaStore reads these rows. Tests
 * fill it through add, which also writes the file on external storage. The uri's type segment
 * becomes a media_type filter, ANDed with the caller's selection.
 */
package com.zalvatra.anzenbokusu;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.Robolectric;

/**
 * The device's MediaStore for tests: one table of files, as the system keeps it; the images,
 * audio and video uris read the rows of their media type, the files uri reads them all.
 */
public class DeviceMedia extends ContentProvider {

    private SQLiteDatabase db;
    /**
     * Counter behind date_modified; add makes each row newer than every earlier one, giving 1, 2,
     * 3 and so on.
     */
    private long modified;

    public static DeviceMedia install() {
        return Robolectric.setupContentProvider(DeviceMedia.class, "media");
    }

    /** Writes the file on external storage and indexes it, each one newer than the last; returns its path. */
    public String add(String path, int mediaType, String mimeType, String album) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("content of " + path).getBytes("UTF-8"));
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("title", file.getName());
        row.put("media_type", mediaType);
        row.put("mime_type", mimeType);
        // The bucket id is the album's hashCode as text, so rows of one album share it; a null
        // album leaves both bucket columns null.
        row.put("bucket_id", album == null ? null : String.valueOf(album.hashCode()));
        row.put("bucket_display_name", album);
        row.put("date_modified", ++modified);
        db.insert("files", null, row);
        return file.getPath();
    }

    @Override
    public boolean onCreate() {
        // A null path makes the database in-memory; it lives only as long as this provider
        // instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT,"
                + " media_type INTEGER, mime_type TEXT, bucket_id TEXT, bucket_display_name TEXT, date_modified INTEGER)");
        return true;
    }

    private static String where(Uri uri, String selection) {
        // Segment 1 names the type: for the external images uri the segments are external, images,
        // media, which gives 1. Files or any other name gives 0, meaning no filter.
        int type = "images".equals(uri.getPathSegments().get(1)) ? 1
                : "audio".equals(uri.getPathSegments().get(1)) ? 2
                : "video".equals(uri.getPathSegments().get(1)) ? 3 : 0;
        String byType = type == 0 ? null : "media_type = " + type;
        if (selection == null) {
            return byType;
        }
        // Example: images with "bucket_id = ?" becomes "media_type = 1 AND (bucket_id = ?)"; the
        // brackets keep any OR in the selection inside the filter.
        return byType == null ? selection : byType + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (uri.getPathSegments().contains("thumbnails")) {
            return null; // no thumbnails made
        }
        return db.query("files", projection, where(uri, selection), args, null, null, order);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes obey the same type filter as queries.
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
