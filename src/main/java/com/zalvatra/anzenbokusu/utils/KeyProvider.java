package com.zalvatra.anzenbokusu.utils;

import android.app.AndroidAppHelper;
import android.content.Context;
import android.content.SharedPreferences;

import com.zalvatra.anzenbokusu.App;

import java.security.SecureRandom;

/**
 * The AES key of this install: 32 hex characters (AES-256; CryptoUtils takes the first 16 as the
 * IV), made once from SecureRandom and kept in a private preferences file of its own. It cannot
 * live in SafePrefs, which encrypts its keys with this very key.
 */
public class KeyProvider {
    private static String key;

    public static synchronized String getKey() {
        if (key == null) {
            Context context = App.getAppContext() == null ? AndroidAppHelper.currentApplication() : App.getAppContext();
            SharedPreferences prefs = context.getSharedPreferences("key_provider", Context.MODE_PRIVATE);
            String stored = prefs.getString("key", null);
            if (stored == null || stored.length() != 32) {
                byte[] bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    sb.append(String.format("%02x", b));
                }
                stored = sb.toString();
                prefs.edit().putString("key", stored).commit();
            }
            key = stored;
        }
        return key;
    }
}
