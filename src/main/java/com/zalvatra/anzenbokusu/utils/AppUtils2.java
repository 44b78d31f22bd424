package com.zalvatra.anzenbokusu.utils;

import android.content.Context;

import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.service.AppProcService;
import com.zalvatra.anzenbokusu.service.AppLockService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import cn.bmob.v3.BmobUser;

/**
 * Account and app-lock helpers.
 */
public class AppUtils2 {

    public static boolean isLoggedIn() {
        return BmobUser.getCurrentUser(MyUser.class) != null;
    }

    /**
     * Loads the stored app-lock settings into the running lock services.
     */
    public static void syncLockData(Context context) {
        int lockMode = SafePrefs.getSafeInt("app_lock_mechanism", 1);
        boolean fake = SafePrefs.getSafeBoolean("app_lock_fake", false);
        AppProcService.setLockMode(lockMode);
        AppProcService.setAppLockFake(fake);
        AppProcService.loadInstallDefend();
        AppLockService.setLockMode(lockMode);
        AppLockService.setFakeLockEnabled(fake);
    }

    /**
     * The file extension kept (URL-encoded) after the last "+" of a lost file's name, with its dot.
     */
    public static String decodeSuffix(String encoded) {
        try {
            String suffix = URLDecoder.decode(encoded, "UTF-8");
            return suffix.startsWith(".") ? suffix : "." + suffix;
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return "." + encoded;
        }
    }
}
