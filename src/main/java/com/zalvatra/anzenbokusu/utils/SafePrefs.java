/*
 * Stores and reads values in the "share_privacy_safe" preference file. The Safe methods pass the
 * key through CryptoUtils.encryptString; for strings the value is encrypted too. The Raw methods
 * use plain keys. Every write goes to the local SharedPreferences through apply. Raw reads instead
 * go through a RemotePreferences instance for the "com.zalvatra.anzenbokusu.preferences" authority
 * and the same file name. When App.getAppContext() is null, the context comes from
 * AndroidAppHelper's current application.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.AndroidAppHelper;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.crossbowffs.remotepreferences.RemotePreferences;
import com.zalvatra.anzenbokusu.App;

public class SafePrefs {
    // 键和值均加密后存储
    public static void putSafeString(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(CryptoUtils.encryptString(key), CryptoUtils.encryptString(value));
        // apply writes asynchronously, so a read right after a put in another process may not see
        // it yet.
        editor.apply();
    }

    public static void putRawString(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        editor.apply();
    }

    private static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private static SharedPreferences getPrefs() {
        return App.getAppContext() == null ? AndroidAppHelper.currentApplication().getApplicationContext().getSharedPreferences("share_privacy_safe", 0) : App.getAppContext().getSharedPreferences("share_privacy_safe", 0);
    }

    /**
     * The default is encrypted before the lookup, so a missing key and a stored value both pass
     * through decryptString the same way.
     */
    public static String getSafeString(String key, String defValue) {
        return CryptoUtils.decryptString(getPrefs().getString(CryptoUtils.encryptString(key), CryptoUtils.encryptString(defValue)));
    }

    public static String getRawString(String key, String defValue) {
        return getRemotePrefs().getString(key, defValue);
    }

    @NonNull
    private static SharedPreferences getRemotePrefs() {
        // A new RemotePreferences is built on every call, reading through the
        // "com.zalvatra.anzenbokusu.preferences" provider authority.
        return new RemotePreferences(App.getAppContext() == null ? AndroidAppHelper.currentApplication() : App.getAppContext(), "com.zalvatra.anzenbokusu.preferences", "share_privacy_safe");
    }

    /**
     * Only the key is encrypted here; the boolean is stored as is. The same holds for the Safe int
     * and long methods.
     */
    public static void putSafeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(CryptoUtils.encryptString(key), value);
        editor.apply();
    }

    public static void putRawBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * The key must be encrypted the same way as in putSafeBoolean to find the entry.
     */
    public static boolean getSafeBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(CryptoUtils.encryptString(key), defValue);
    }

    /**
     * Reads go through the remote provider, while putRawBoolean writes to the local file directly.
     */
    public static boolean getRawBoolean(String key, boolean defValue) {
        return getRemotePrefs().getBoolean(key, defValue);
    }

    public static void putSafeInt(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(CryptoUtils.encryptString(key), value);
        editor.apply();
    }

    public static int getSafeInt(String key, int defValue) {
        return getPrefs().getInt(CryptoUtils.encryptString(key), defValue);
    }

    public static int getRawInt(String key, int defValue) {
        return getRemotePrefs().getInt(key, defValue);
    }

    public static void putSafeLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(CryptoUtils.encryptString(key), value);
        editor.apply();
    }

    public static void putRawLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getSafeLong(String key, long defValue) {
        return getPrefs().getLong(CryptoUtils.encryptString(key), defValue);
    }

    public static long getRawLong(String key, long defValue) {
        return getRemotePrefs().getLong(key, defValue);
    }
}
