package com.zalvatra.anzenbokusu.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.entity.Version;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PremiumUpgradeActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SplashActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.WebViewActivity;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.UUID;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import io.reactivex.disposables.Disposable;
import unnamed.Logger;
import unnamed.PrivacyDataManager;

/**
 * Helpers shared by many screens: account and unlock state, files and their icons, wallpapers,
 * launcher icons, links, mails and dialogs.
 */
public class MiscUtils {

    private static Context context() {
        return App.getAppContext() == null ? android.app.AndroidAppHelper.currentApplication() : App.getAppContext();
    }

    // ---- account and unlock state ----

    /**
     * The account the data belongs to: the logged-in account name, else the password of the
     * current unlock mode (of the mock space while it is open), else the other password.
     */
    public static String getSavedCredential() {
        String account = SafePrefs.getSafeString("account_name", "");
        if (!TextUtils.isEmpty(account)) {
            return account;
        }
        boolean mock = PrivacyDataManager.isMockSpace();
        String gesture = SafePrefs.getSafeString(mock ? "mock_space_gesture_password" : "gesture_password", "");
        String number = SafePrefs.getSafeString(mock ? "mock_space_number_password" : "number_password", "");
        if (isPlainUnlockMode()) {
            return TextUtils.isEmpty(gesture) ? number : gesture;
        }
        return TextUtils.isEmpty(number) ? gesture : number;
    }

    /**
     * Unlock mode 0 is the gesture pattern; the others unlock with numbers.
     */
    public static boolean isPlainUnlockMode() {
        return SafePrefs.getSafeInt("unlock_mode", 0) == 0;
    }

    public static boolean isNightModeEnabled() {
        return SafePrefs.getSafeBoolean("night_mode", false);
    }

    /**
     * Number passwords consist of digits only.
     */
    public static boolean isPasswordValid(String password) {
        return password != null && password.matches("\\d+");
    }

    /**
     * Paid accounts are bound to the devices they were used on.
     */
    public static boolean isDeviceBindingEnabled() {
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        return user != null && user.getVipLevel() >= MyUser.ACCOUNT_ADVANCED_TIME;
    }

    /**
     * The device id the account is bound to: the IMEI where it can be read, else ANDROID_ID.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                imei = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            Logger.w(e.toString());
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(imei)) {
            throw new IllegalStateException("no device id");
        }
        return imei;
    }

    public static void handleImeiFailure(Activity activity) {
        ToastUtils.showLong(activity.getString(R.string.l1, "device id"));
    }

    public static String getHideTag() {
        return UUID.randomUUID().toString();
    }

    public static String getErrorMessage(Activity activity, BmobException e) {
        switch (e.getErrorCode()) {
            case 9016:
                return activity.getString(R.string.qk);
            case 101:
                return activity.getString(R.string.at);
            case 202:
            case 203:
                return activity.getString(R.string.k2);
            case 205:
                return activity.getString(R.string.a7v);
            case 206:
                return activity.getString(R.string.ur);
            case 301:
                return activity.getString(R.string.k3);
            default:
                return activity.getString(R.string.l1, e.getMessage());
        }
    }

    /**
     * The update information stored by the last check ("last_check_version"); without one, the
     * running version, which counts as up to date.
     */
    public static Version fetchLatestVersion() {
        String json = SafePrefs.getSafeString("last_check_version", "");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(json)) {
            Version version = gson.fromJson(json, Version.class);
            if (version != null) {
                return version;
            }
        }
        String name = AppUtils.getVersionName() == null ? "" : AppUtils.getVersionName().replace("\"", "");
        return gson.fromJson("{\"versionCode\":" + AppUtils.getVersionCode() + ",\"versionName\":\"" + name + "\"}", Version.class);
    }

    // ---- files ----

    /**
     * The extension of a path or file name in lower case with its dot (".jpg"); "" when none.
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.ROOT);
    }

    /**
     * The media type of a path, file name or suffix: 1 picture, 2 video, 3 audio, 0 document,
     * 7 other (the folders of StoragePaths.getTypeDirectory).
     */
    public static int getMediaTypeCode(String pathOrSuffix) {
        String ext = getFileExtension(pathOrSuffix);
        if (ext.isEmpty() && pathOrSuffix != null && !pathOrSuffix.contains("/")) {
            ext = "." + pathOrSuffix.toLowerCase(Locale.ROOT);
        }
        switch (ext) {
            case ".jpg":
            case ".jpeg":
            case ".png":
            case ".gif":
            case ".bmp":
            case ".webp":
            case ".heic":
                return 1;
            case ".mp4":
            case ".3gp":
            case ".mkv":
            case ".avi":
            case ".mov":
            case ".wmv":
            case ".flv":
            case ".webm":
            case ".m4v":
            case ".rmvb":
                return 2;
            case ".mp3":
            case ".wav":
            case ".aac":
            case ".flac":
            case ".ogg":
            case ".m4a":
            case ".amr":
            case ".wma":
                return 3;
            case ".txt":
            case ".pdf":
            case ".doc":
            case ".docx":
            case ".xls":
            case ".xlsx":
            case ".ppt":
            case ".pptx":
            case ".wps":
                return 0;
            default:
                return 7;
        }
    }

    public static boolean isImage(String suffix) {
        return getMediaTypeCode(suffix) == 1;
    }

    public static boolean isImageOrVideo(String suffix) {
        int type = getMediaTypeCode(suffix);
        return type == 1 || type == 2;
    }

    /**
     * The icon of a file kind: pictures, videos, and everything else.
     */
    public static int getFileIconForExtension(String suffix) {
        switch (getMediaTypeCode(suffix)) {
            case 1:
                return R.mipmap.bm;
            case 2:
                return R.mipmap.bn;
            default:
                return R.mipmap.bk;
        }
    }

    /**
     * Deletes the decrypted temporary copies (the ".nomedia" marker stays).
     */
    public static void clearDecryptedFiles() {
        File[] files = new File(StoragePaths.getDefaultTypeDirectory()).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (".nomedia".equals(file.getName())) {
                continue;
            }
            if (file.isDirectory()) {
                AppTasks.deleteFolder(file.getAbsolutePath());
            } else if (!file.delete()) {
                Logger.w("delete temp file failed: " + file);
            }
        }
    }

    /**
     * A system crop request for src, written to destPath; aspect > 0 fixes the ratio aspect:aspect.
     */
    public static Intent buildCropIntent(Activity activity, Uri src, String destPath, int aspect) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        if (aspect > 0) {
            intent.putExtra("aspectX", aspect);
            intent.putExtra("aspectY", aspect);
        }
        StoragePaths.ensureParentDir(destPath);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(destPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        return intent;
    }

    // ---- wallpapers and colours ----

    /**
     * The unlock screen background: type 1 a built-in wallpaper, 2 the user's picture, 3 a
     * colour, otherwise the default wallpaper.
     */
    public static void applyWallpaper(View background) {
        Context context = background.getContext();
        switch (SafePrefs.getSafeInt("wallpaper_type", 0)) {
            case 1: {
                String name = SafePrefs.getSafeString("wallpaper_name", "wallpaper_1");
                int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                background.setBackgroundResource(resId != 0 ? resId : R.drawable.wallpaper_1);
                break;
            }
            case 2: {
                Bitmap bitmap = loadScaled(SafePrefs.getSafeString("wallpaper_path", StoragePaths.getCustomWallpaperPath()), background);
                if (bitmap != null) {
                    background.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                } else {
                    background.setBackgroundResource(R.drawable.wallpaper_1);
                }
                break;
            }
            case 3:
                background.setBackgroundColor(SafePrefs.getSafeInt("wallpaper_color", context.getResources().getColor(R.color.cs)));
                break;
            default:
                background.setBackgroundResource(R.drawable.wallpaper_1);
                break;
        }
    }

    /**
     * Shows the hidden-apps wallpaper on the view and returns it (black when the picture is gone).
     */
    public static Bitmap getWallpaperBitmap(View background) {
        return showPicture(background, SafePrefs.getSafeString("app_hide_wallpaper_path", StoragePaths.getHideWallpaperPath()));
    }

    public static Bitmap getBlackHoleWallpaperBitmap(View background) {
        return showPicture(background, SafePrefs.getSafeString("app_hide_black_hole_wallpaper_path", StoragePaths.getBlackHoleWallpaperPath()));
    }

    private static Bitmap showPicture(View background, String path) {
        Bitmap bitmap = loadScaled(path, background);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLACK);
            background.setBackground(new ColorDrawable(Color.BLACK));
        } else {
            background.setBackground(new BitmapDrawable(background.getResources(), bitmap));
        }
        return bitmap;
    }

    private static Bitmap loadScaled(String path, View view) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        return ImageUtils.decodeScaledBitmap(path, width, height);
    }

    /**
     * Light colours need dark text on top of them.
     */
    public static boolean isLightColor(int color) {
        return ColorUtils.calculateLuminance(color) > 0.5;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static View getContentView(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    // ---- launcher icons ----

    /**
     * Shows the real launcher icon and/or the fake one; the calculator icons are turned off.
     */
    public static void applyLauncherAliases(Activity activity, boolean showMain, boolean showFake) {
        setComponent(activity, SplashActivity.class.getName(), showMain);
        setComponent(activity, "com.zalvatra.anzenbokusu.fake", showFake);
        setCalculatorIcon(activity, -1);
    }

    /**
     * Stealth mode: the app shows only as the calculator icon chosen in the settings
     * ("calculator_icon"); turned off, the real icon comes back.
     */
    public static void applyStealthMode(Activity activity, boolean show) {
        setComponent(activity, SplashActivity.class.getName(), !show);
        setComponent(activity, "com.zalvatra.anzenbokusu.fake", false);
        setCalculatorIcon(activity, show ? SafePrefs.getSafeInt("calculator_icon", 0) : -1);
    }

    private static void setCalculatorIcon(Context context, int position) {
        for (int i = 0; i <= 8; i++) {
            setComponent(context, "com.zalvatra.anzenbokusu.calculator" + (i == 0 ? "" : String.valueOf(i)), i == position);
        }
    }

    private static void setComponent(Context context, String className, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, className),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---- links, stores and mails ----

    /**
     * Opens the page in the app's web screen: the Chinese address for a Chinese interface, the
     * other one otherwise.
     */
    public static void openWebPage(Activity activity, String title, String chineseUrl, String englishUrl) {
        openWebPage(activity, title, chineseUrl, englishUrl, false);
    }

    /**
     * mockSpacePremium tells the web screen it was opened from the premium mock space.
     */
    public static void openWebPage(Activity activity, String title, String chineseUrl, String englishUrl, boolean mockSpacePremium) {
        Locale locale = LanguageUtils.getLocale();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_mock_space_premium", mockSpacePremium);
        intent.putExtra("extra_url", "zh".equals(locale.getLanguage()) ? chineseUrl : englishUrl);
        activity.startActivity(intent);
    }

    /**
     * Opens the app's store page; withHint first asks for a five-star rating, markRated records
     * that the user went to rate.
     */
    public static void rateApp(Activity activity, View anchor, boolean withHint, boolean markRated) {
        if (withHint) {
            ToastUtils.showShort(activity.getString(R.string.a6c));
        }
        if (openStorePage(activity, anchor, "com.android.vending", "https://play.google.com/store/apps/details?id=") && markRated) {
            SafePrefs.putSafeBoolean("gave_reputation", true);
        }
    }

    /**
     * Opens the app's page on CoolApk, the second store the rating prompts offer, and records that
     * the user went to rate.
     */
    public static void openCoolapk(Activity activity, View anchor) {
        if (openStorePage(activity, anchor, "com.coolapk.market", "https://www.coolapk.com/apk/")) {
            SafePrefs.putSafeBoolean("gave_reputation", true);
        }
    }

    /**
     * Where a newer version is downloaded: the store page.
     */
    public static void openDownloadPage(Activity activity, View anchor) {
        openStorePage(activity, anchor, "com.android.vending", "https://play.google.com/store/apps/details?id=");
    }

    private static boolean openStorePage(Activity activity, View anchor, String storePackage, String webPrefix) {
        String packageName = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setPackage(storePackage);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webPrefix + packageName)));
                return true;
            } catch (ActivityNotFoundException e2) {
                SnackbarUtils.showSnackbar(activity, anchor, activity.getString(R.string.check_google_store_is_open));
                return false;
            }
        }
    }

    public static void openFeedback(Activity activity, View anchor) {
        sendFeedbackEmail(activity, anchor, "Feedback for " + activity.getString(R.string.app_name) + getDeviceInfo());
    }

    public static void sendTranslationEmail(Activity activity, View anchor) {
        sendFeedbackEmail(activity, anchor, "Translation for " + activity.getString(R.string.app_name) + getDeviceInfo());
    }

    /**
     * Opens a new mail with the subject in the user's mail app.
     */
    public static void sendFeedbackEmail(Activity activity, View anchor, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SnackbarUtils.showSnackbar(activity, anchor, activity.getString(R.string.l1, e.toString()));
        }
    }

    /**
     * " (version, Android release, device model)", appended to feedback subjects.
     */
    public static String getDeviceInfo() {
        return " (" + AppUtils.getVersionName() + ", Android " + Build.VERSION.RELEASE + ", " + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }

    /**
     * Donations are taken through the app's upgrade screen.
     */
    public static void donate(Activity activity) {
        activity.startActivity(new Intent(activity, PremiumUpgradeActivity.class));
    }

    /**
     * Puts the QR picture into the gallery and opens WeChat's scanner, where it can be picked.
     */
    public static void openWeChatScanner(Activity activity, String qrPath) {
        if (qrPath != null && new File(qrPath).exists()) {
            unnamed.MediaFileUtils.scanFile(qrPath);
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        activity.startActivity(intent);
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    // ---- dialogs and other ----

    /**
     * Shows content once more unless the user chose "don't remind again", stored under promptKey.
     */
    public static void showDialogWithAction(Activity activity, String content, String promptKey) {
        if (SafePrefs.getSafeBoolean(promptKey, false)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(content)
                .setPositiveButton(R.string.a5p, null)
                .setNegativeButton(R.string.vt, (dialog, which) -> SafePrefs.putSafeBoolean(promptKey, true))
                .show();
    }

    public static void vibrate() {
        Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(50);
        }
    }

    public static void unsubscribe(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * The InputMethodManager keeps the last focused views of a closed Activity; this lets them go.
     */
    public static void fixInputMethodLeak(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable t) {
                // not present on this Android version
            }
        }
    }
}
