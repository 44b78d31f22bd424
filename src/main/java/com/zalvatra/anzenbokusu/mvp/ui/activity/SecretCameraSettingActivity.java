/*
 * Guards a screen that lets the user add a launcher shortcut to ShortCutCameraActivity. Each
 * lifecycle override from BaseActivity (getLayoutId, initData, initListener and initView) runs the
 * same four checks on the installed package, each against a constant: versionCode, versionName,
 * the runtime class of the application context, and an MD5 hex string of the first signing
 * certificate. The first mismatch opens a view intent for a URI decoded from a constant, then ends
 * the process with an exit status that differs per method. Once the screen is up, a click on the
 * ws view may show a one-time dialog, then creates a pinned shortcut on API 26 and later or sends
 * the legacy install-shortcut broadcast below that. The dialog choice is kept in SafePrefs, so
 * later clicks can go straight to creation.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;

import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

import unnamed.Logger;

public class SecretCameraSettingActivity extends BaseActivity {

    /**
     * Returns R.layout.bb only after all four checks pass. Any mismatch calls System.exit(75)
     * before the return is reached, and any exception from the lookups is rethrown unchecked.
     */
    @Override
    public int getLayoutId() {
        try {
            Context context = App.getAppContext();
            // GET_SIGNATURES fills the signatures array, but only element 0 is hashed, so no
            // further signing certificate is compared.
            PackageInfo sign = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature signature = sign.signatures[0];
            byte[] by = signature.toByteArray();
            StringBuilder builder = new StringBuilder();
            // MD5 over the certificate's encoded bytes gives 16 bytes, which the loop turns into a
            // 32-character lowercase hex string in builder for the last check.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(by);
            byte digest[] = messageDigest.digest();
            for (int ii = 0; ii < digest.length; ii++) {
                // Masking with 0xFF maps the signed byte to 0..255, so toHexString never yields a
                // sign-extended ffffff.. form. Values below 16 give one digit and get a leading
                // "0": byte -1 becomes 255, "ff"; byte 10 gives "a" and is appended as "0a".
                if (Integer.toHexString(0xFF & digest[ii]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & digest[ii]));
                } else {
                    builder.append(Integer.toHexString(0xFF & digest[ii]));
                }
            }
            // The inner catch only rethrows NameNotFoundException unchanged, and the outer catch
            // still turns it into an unchecked throw.
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                // The installed versionCode must equal 227 exactly; any other value, higher or
                // lower, takes the exit path.
                if (227 != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The decoded text is split on '|' and only the second field is used as the
                    // URI, so the first field is ignored. Text without a '|' would make split[1]
                    // throw ArrayIndexOutOfBoundsException, which the outer catch rethrows.
                    String baseUri = "MTMwMTU1MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
                    String str = new String(Base64.decode(baseUri, 0));
                    String[] split = str.split("\\|");
                    intent.setData(Uri.parse(split[1]));
                    // System.exit follows at once, so nothing after this branch runs, and status
                    // 75 marks a failure raised from getLayoutId.
                    context.startActivity(intent);
                    System.exit(75);
                }
                // The second '|' field must equal versionName under String.equals, so any
                // difference in case or suffix fails. A null versionName also fails.
                String vv = "LTExNDcwMDI3NjB8OC41LjA=";
                String decodevv = new String(Base64.decode(vv, 0));
                String[] spiltvv = decodevv.split("\\|");
                if (!spiltvv[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String baseUri = "MTMwMTU1MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
                    String str = new String(Base64.decode(baseUri, 0));
                    String[] split = str.split("\\|");
                    intent.setData(Uri.parse(split[1]));
                    context.startActivity(intent);
                    System.exit(75);
                }

            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            // Compares the fully qualified name of the runtime class of App.getAppContext() with
            // the decoded second field. A subclass or another Application class fails even if it
            // behaves the same.
            String baseUri = "MTQ4MDE0MTIyNXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==";
            String str = new String(Base64.decode(baseUri, 0));
            String[] split = str.split("\\|");
            if (!split[1].equals((App.getAppContext().getClass().getName()))) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String baseUri1 = "MTMwMTU1MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
                String str1 = new String(Base64.decode(baseUri1, 0));
                String[] split1 = str1.split("\\|");
                intent.setData(Uri.parse(split1[1]));
                context.startActivity(intent);
                System.exit(75);
            }
            // The last check needs the hex digest built above to match the decoded second field
            // character for character. The comparison is case-sensitive, and builder always holds
            // lowercase.
            String sg = "NTcxNjAzMTQ0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0";
            String serQRSGString = new String(Base64.decode(sg, 0));
            String[] splitsgSerString = serQRSGString.split("\\|");
            if (!splitsgSerString[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String baseUri1 = "MTMwMTU1MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
                String str1 = new String(Base64.decode(baseUri1, 0));
                String[] split1 = str1.split("\\|");
                intent.setData(Uri.parse(split1[1]));
                context.startActivity(intent);
                System.exit(75);
            }


        } catch (Exception e) {
            throw sneakyThrow(e);
        }

        return R.layout.bb;
    }

    /**
     * Repeats the four checks with its own constants and exits with status 58 on a mismatch; it
     * loads no other data.
     */
    @Override
    public void initData() {
        try {
            Context context = App.getAppContext();
            PackageInfo sign = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature signature = sign.signatures[0];
            byte[] by = signature.toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(by);
            byte digest[] = messageDigest.digest();
            // Same two-digit padding as in getLayoutId, so builder again holds 32 lowercase hex
            // characters.
            for (int ii = 0; ii < digest.length; ii++) {
                if (Integer.toHexString(0xFF & digest[ii]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & digest[ii]));
                } else {
                    builder.append(Integer.toHexString(0xFF & digest[ii]));
                }
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                // Same order as in getLayoutId: versionCode, versionName, application class name,
                // then the signature digest. The first failure stops the process.
                if (227 != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String baseUri = "MjEwNzYzNTk4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
                    String str = new String(Base64.decode(baseUri, 0));
                    String[] split = str.split("\\|");
                    intent.setData(Uri.parse(split[1]));
                    context.startActivity(intent);
                    // Status 58 identifies initData as the method that failed.
                    System.exit(58);
                }
                String vv = "MTY5MTI1Mzk0NXw4LjUuMA==";
                String decodevv = new String(Base64.decode(vv, 0));
                String[] spiltvv = decodevv.split("\\|");
                if (!spiltvv[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String baseUri = "MjEwNzYzNTk4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
                    String str = new String(Base64.decode(baseUri, 0));
                    String[] split = str.split("\\|");
                    intent.setData(Uri.parse(split[1]));
                    context.startActivity(intent);
                    System.exit(58);
                }

            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            String baseUri = "LTExMDkwOTExMjF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=";
            String str = new String(Base64.decode(baseUri, 0));
            String[] split = str.split("\\|");
            if (!split[1].equals((App.getAppContext().getClass().getName()))) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String baseUri1 = "MjEwNzYzNTk4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
                String str1 = new String(Base64.decode(baseUri1, 0));
                String[] split1 = str1.split("\\|");
                intent.setData(Uri.parse(split1[1]));
                context.startActivity(intent);
                System.exit(58);
            }
            String sg = "LTQ3NTE2MTExfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0";
            String serQRSGString = new String(Base64.decode(sg, 0));
            String[] splitsgSerString = serQRSGString.split("\\|");
            if (!splitsgSerString[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String baseUri1 = "MjEwNzYzNTk4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
                String str1 = new String(Base64.decode(baseUri1, 0));
                String[] split1 = str1.split("\\|");
                intent.setData(Uri.parse(split1[1]));
                context.startActivity(intent);
                System.exit(58);
            }


        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs the same checks again with exit status 53. It registers no listeners, since
     * SecretCameraSettingActivity_ViewBinding wires the click handler.
     */
    @Override
    public void initListener() {
        try {
            Context context = App.getAppContext();
            PackageInfo sign = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature signature = sign.signatures[0];
            byte[] by = signature.toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(by);
            byte digest[] = messageDigest.digest();
            for (int ii = 0; ii < digest.length; ii++) {
                if (Integer.toHexString(0xFF & digest[ii]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & digest[ii]));
                } else {
                    builder.append(Integer.toHexString(0xFF & digest[ii]));
                }
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                if (227 != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String baseUri = "LTczMTk5NjQyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
                    String str = new String(Base64.decode(baseUri, 0));
                    String[] split = str.split("\\|");
                    intent.setData(Uri.parse(split[1]));
                    context.startActivity(intent);
                    // Exit status 53 marks initListener as the source of the failure.
                    System.exit(53);
                }
                String vv = "NDE2MjkyMjUzfDguNS4w";
                String decodevv = new String(Base64.decode(vv, 0));
                String[] spiltvv = decodevv.split("\\|");
                if (!spiltvv[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String baseUri = "LTczMTk5NjQyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
                    String str = new String(Base64.decode(baseUri, 0));
                    String[] split = str.split("\\|");
                    intent.setData(Uri.parse(split[1]));
                    context.startActivity(intent);
                    System.exit(53);
                }

            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            String baseUri = "LTExODk4NTU4MTJ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=";
            String str = new String(Base64.decode(baseUri, 0));
            String[] split = str.split("\\|");
            if (!split[1].equals((App.getAppContext().getClass().getName()))) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String baseUri1 = "LTczMTk5NjQyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
                String str1 = new String(Base64.decode(baseUri1, 0));
                String[] split1 = str1.split("\\|");
                intent.setData(Uri.parse(split1[1]));
                context.startActivity(intent);
                System.exit(53);
            }
            String sg = "MjAwNjUxNzg1MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==";
            String serQRSGString = new String(Base64.decode(sg, 0));
            String[] splitsgSerString = serQRSGString.split("\\|");
            if (!splitsgSerString[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String baseUri1 = "LTczMTk5NjQyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
                String str1 = new String(Base64.decode(baseUri1, 0));
                String[] split1 = str1.split("\\|");
                intent.setData(Uri.parse(split1[1]));
                context.startActivity(intent);
                System.exit(53);
            }


        } catch (Exception e) {
            throw sneakyThrow(e);
        }

    }

    @Override
    public void initView() {
        // The title is set before the checks run, so it is applied even when a mismatch ends the
        // process right after.
        toolbar.setTitle(R.string.a3f);
        try {
            Context context = App.getAppContext();
            PackageInfo sign = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature signature = sign.signatures[0];
            byte[] by = signature.toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(by);
            byte digest[] = messageDigest.digest();
            for (int ii = 0; ii < digest.length; ii++) {
                if (Integer.toHexString(0xFF & digest[ii]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & digest[ii]));
                } else {
                    builder.append(Integer.toHexString(0xFF & digest[ii]));
                }
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                if (227 != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String baseUri = "MTY2NjAyNTA1MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
                    String str = new String(Base64.decode(baseUri, 0));
                    String[] split = str.split("\\|");
                    intent.setData(Uri.parse(split[1]));
                    context.startActivity(intent);
                    // Exit status 85 marks initView as the source of the failure.
                    System.exit(85);
                }
                String vv = "LTI3MTg3MTM3OXw4LjUuMA==";
                String decodevv = new String(Base64.decode(vv, 0));
                String[] spiltvv = decodevv.split("\\|");
                if (!spiltvv[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String baseUri = "MTY2NjAyNTA1MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
                    String str = new String(Base64.decode(baseUri, 0));
                    String[] split = str.split("\\|");
                    intent.setData(Uri.parse(split[1]));
                    context.startActivity(intent);
                    System.exit(85);
                }

            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            String baseUri = "LTIwODI1OTAyMjB8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=";
            String str = new String(Base64.decode(baseUri, 0));
            String[] split = str.split("\\|");
            if (!split[1].equals((App.getAppContext().getClass().getName()))) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String baseUri1 = "MTY2NjAyNTA1MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
                String str1 = new String(Base64.decode(baseUri1, 0));
                String[] split1 = str1.split("\\|");
                intent.setData(Uri.parse(split1[1]));
                context.startActivity(intent);
                System.exit(85);
            }
            String sg = "LTExMTE1MjMzOTR8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=";
            String serQRSGString = new String(Base64.decode(sg, 0));
            String[] splitsgSerString = serQRSGString.split("\\|");
            if (!splitsgSerString[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String baseUri1 = "MTY2NjAyNTA1MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
                String str1 = new String(Base64.decode(baseUri1, 0));
                String[] split1 = str1.split("\\|");
                intent.setData(Uri.parse(split1[1]));
                context.startActivity(intent);
                System.exit(85);
            }


        } catch (Exception e) {
            throw sneakyThrow(e);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The binding class wires this handler. The switch handles only ws, so any other id passed in
     * does nothing.
     */
    @OnClick({R.id.ws})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ws:
                showPermissionPrompt();
                break;
        }
    }

    // Prompt users to create a secret camera shortcut.
    private void showPermissionPrompt() {
        // The preference defaults to false, so the dialog appears on first use and keeps appearing
        // until the user taps the negative button once.
        boolean shouldPrompt =
                !SafePrefs.getSafeBoolean("shortcut_permission_not_need_prompt", false);

        if (shouldPrompt) {
            // Both buttons lead to createShortcut. The positive one leaves the preference alone,
            // so the prompt comes back next time. setCancelable(false) stops a back press or an
            // outside tap from closing it without a choice.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.a6p)
                    .setMessage(
                            getString(R.string.uu, getString(R.string.a3d)))
                    .setPositiveButton(
                            R.string.a2h,
                            (dialog, which) -> createShortcut())
                    .setNegativeButton(
                            R.string.vt,
                            (dialog, which) -> {
                                // Storing true before creating the shortcut sends later clicks to
                                // the else branch, which creates the shortcut at once.
                                SafePrefs.putSafeBoolean("shortcut_permission_not_need_prompt", true);
                                createShortcut();
                            })
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            createShortcut();
        }
    }

    /**
     * Picks the path by runtime API level. Level 26 (O) and above use ShortcutManager pinning,
     * which the annotation on createPinShortcut requires; lower levels use the broadcast.
     */
    private void createShortcut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createPinShortcut();
        } else {
            createLegacyShortcut();
        }
    }

    // adding shortcuts in Android 7.1 (API 25) and lower
    private void createLegacyShortcut() {
        // Only launchers that handle this action add the icon, and nothing reports back whether it
        // was added.
        Intent addShortCut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // "duplicate" set to false asks the launcher not to add a second icon for the same
        // shortcut.
        addShortCut.putExtra("duplicate", false);
        addShortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.uf));
        addShortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON,
                BitmapFactory.decodeResource(getResources(), R.mipmap.bf));

        addShortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, addShortCut);

        // ACTION_MAIN with CATEGORY_LAUNCHER and an explicit class makes a tap on the icon open
        // ShortCutCameraActivity directly.
        Intent cameraShortcut = new Intent(Intent.ACTION_MAIN);
        cameraShortcut.setClass(this, ShortCutCameraActivity.class);
        cameraShortcut.addCategory(Intent.CATEGORY_LAUNCHER);
        addShortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, cameraShortcut);
        sendBroadcast(addShortCut);
    }

    // adding shortcuts in API level 26 (Android 8.0) and higher
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createPinShortcut() {
        try {

            // getSystemService may return null, and isRequestPinShortcutSupported is false on
            // launchers without pinning. In either case the method returns without telling the
            // user.
            ShortcutManager shortcutManager =
                    (ShortcutManager) getSystemService(SHORTCUT_SERVICE);
            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                Intent shortcutIntent =
                        new Intent(this, ShortCutCameraActivity.class);
                // ShortcutInfo.Builder.setIntent rejects an intent with no action, so one is set
                // even though the explicit class alone decides which activity opens.
                shortcutIntent.setAction(Intent.ACTION_VIEW);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.bf);
                // "1003" is the id ShortcutManager keeps this shortcut under; the label and icon
                // come from resources.
                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(this, "1003").setIcon(
                                Icon.createWithBitmap(bitmap)).setShortLabel(getString(R.string.uf)).setIntent(
                                shortcutIntent).build();
                // The system sends this PendingIntent to MyReceiver only after the user confirms
                // pinning. Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                // clicks and replaces its extras.
                PendingIntent pinnedShortcutCallbackIntent =
                        PendingIntent.getBroadcast(this, 0, new Intent(this, MyReceiver.class),
                                PendingIntent.FLAG_UPDATE_CURRENT);
                shortcutManager.requestPinShortcut(pinShortcutInfo,
                        pinnedShortcutCallbackIntent.getIntentSender());
            }
        } catch (Exception e) {
            // Any failure is logged and shown as a long toast built from the exception text plus
            // an extra resource string, and the screen stays open.
            Logger.error(e.toString());
            ToastUtils.showLong(getString(R.string.l1, e.toString()+getString(R.string.a7m)));
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. T is
        // inferred as RuntimeException at the call site, so no throws clause is needed, and the
        // declared return never happens.
        throw (T) thrown;
    }

    // responding to a shortcut-pinned request in API level 26 (Android 8.0)
    public static class MyReceiver extends BroadcastReceiver {
        /**
         * Static nested, so the system can create it without an activity instance. On the pin
         * callback it only logs and changes no state.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("onReceive: ");
        }
    }
}
