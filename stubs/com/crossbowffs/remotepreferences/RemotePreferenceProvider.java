// Stand-in for RemotePreferences' RemotePreferenceProvider: a read-only ContentProvider that serves the named SharedPreferences files.
package com.crossbowffs.remotepreferences;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.crossbowffs.remotepreferences.RemotePreferences.*;

/**
 * Answers content://authority/prefFileName/key (one row, none when the key is absent) and
 * content://authority/prefFileName/ (every key) with the columns key/type/value that
 * RemotePreferences reads. Files not named in the constructor are refused; writes are refused.
 */
public abstract class RemotePreferenceProvider extends ContentProvider {

    private final String mAuthority;
    private final List<String> mPrefFileNames;

    public RemotePreferenceProvider(String authority, String[] prefFileNames) {
        mAuthority = authority;
        mPrefFileNames = Arrays.asList(prefFileNames);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        if (!mAuthority.equals(uri.getAuthority()) || segments.size() < 1 || segments.size() > 2
                || !mPrefFileNames.contains(segments.get(0))) {
            throw new IllegalArgumentException("Invalid preferences URI: " + uri);
        }
        SharedPreferences prefs = getContext().getSharedPreferences(segments.get(0), Context.MODE_PRIVATE);
        String key = segments.size() == 2 ? segments.get(1) : "";
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        Map<String, ?> all = prefs.getAll();
        if (key.isEmpty()) {
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                addRow(cursor, entry.getKey(), entry.getValue());
            }
        } else if (all.containsKey(key)) {
            addRow(cursor, key, all.get(key));
        }
        return cursor;
    }

    private static void addRow(MatrixCursor cursor, String key, Object value) {
        int type;
        Object raw = value;
        if (value == null) {
            type = TYPE_NULL;
        } else if (value instanceof String) {
            type = TYPE_STRING;
        } else if (value instanceof Set) {
            type = TYPE_STRING_SET;
            raw = serializeStringSet((Set<?>) value);
        } else if (value instanceof Integer) {
            type = TYPE_INT;
        } else if (value instanceof Long) {
            type = TYPE_LONG;
        } else if (value instanceof Float) {
            type = TYPE_FLOAT;
        } else if (value instanceof Boolean) {
            type = TYPE_BOOLEAN;
            raw = (Boolean) value ? 1 : 0;
        } else {
            throw new AssertionError("Unknown preference type: " + value.getClass());
        }
        cursor.addRow(new Object[]{key, type, raw});
    }

    /** Entries joined with ';', with '\' escaping '\' and ';' (the form RemotePreferences reads). */
    private static String serializeStringSet(Set<?> set) {
        StringBuilder sb = new StringBuilder();
        for (Object item : set) {
            sb.append(String.valueOf(item).replace("\\", "\\\\").replace(";", "\\;")).append(';');
        }
        return sb.toString();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Preferences are read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Preferences are read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Preferences are read-only");
    }
}
