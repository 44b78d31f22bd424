/*
 * Guards every screen-setup step with the same integrity check and offers one button that turns on
 * the fake lock. getLayoutId, initView, initData and initListener each repeat the check with their
 * own constants and exit status. The check first builds a lowercase hex MD5 digest of the first
 * signing certificate. It then compares the version code, the version name, the runtime class name
 * of the application object and that digest against fixed values. On the first mismatch it opens a
 * URI taken from a Base64 constant and ends the process. A long press on the button stores a
 * preference and closes the screen with RESULT_OK; a short click does nothing.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

public class FakeLockSettingActivity extends BaseActivity {
    /**
     * Filled in by FakeLockSettingActivity_ViewBinding from view R.id.yu, the same view that
     * carries both the click and the long-click handlers below.
     */
    @BindView(R.id.yu)
    TextView mSureBtn;

    @Override
    public int getLayoutId() {
        // This outer catch hands any Throwable to sneakyThrow, so checked exceptions from the
        // package manager and MessageDigest escape a method that declares none.
        try {
            Context context = App.getAppContext();
            try {
                // GET_SIGNATURES returns the signing certificates, and only sigs[0] is hashed; an
                // empty array would throw ArrayIndexOutOfBoundsException, which propagates out of
                // the method.
                Signature[] sigs = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                byte[] buf = sigs[0].toByteArray();
                StringBuilder sb = new StringBuilder();
                // An MD5 digest is always 16 bytes, so the loop below always builds 32 hex
                // characters.
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(buf);
                byte[] digest = md.digest();
                // Masking with 0xFF turns a signed byte into 0 to 255, and one-digit results get a
                // leading zero so every byte takes two characters; for example byte -1 becomes
                // 255, giving "ff", and byte 10 gives "a", which is padded to "0a".
                for (byte aDigest1 : digest) {
                    if (Integer.toHexString(aDigest1 & 0XFF).length() == 1) {
                        sb.append("0");
                        sb.append(Integer.toHexString(aDigest1 & 0xFF));
                    } else {
                        sb.append(Integer.toHexString(aDigest1 & 0xFF));
                    }
                }
                try {
                    // A second lookup with flags 0 is enough here, because only versionCode and
                    // versionName are read.
                    PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pi.versionName;
                    // The version code must equal 227 exactly; any other value takes the failure
                    // path.
                    if (227 != pi.versionCode) {
                        // Failure path: decode the Base64 constant with flags 0 (DEFAULT), take
                        // the field after the first '|', view it as a URI from the application
                        // context, then end the process.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String encryptStr = "LTE3NjY1MDAzMDd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=";
                        byte[] decode = android.util.Base64.decode(encryptStr, 0);
                        String str = new String(decode);
                        intent.setData(Uri.parse(str.split("\\|")[1]));
                        context.startActivity(intent);
                        // System.exit stops the VM, so nothing after this line runs; each of the
                        // four methods uses its own exit status (97, 65, 85, 55).
                        System.exit(97);
                    }
                    // Every constant here decodes to a string of the form "prefix|value". split
                    // takes a regex, so the pipe must be escaped, and index 1 is the text after
                    // the first pipe.
                    String ver = "LTY3NjE1NzMyNnw4LjUuMA==";
                    byte[] decode = android.util.Base64.decode(ver, 0);
                    String str = new String(decode);
                    // If versionName is null, equals returns false and this takes the failure
                    // path.
                    if (!str.split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String encryptStr = "LTE3NjY1MDAzMDd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=";
                        byte[] encry = android.util.Base64.decode(encryptStr, 0);
                        String decryStr = new String(encry);
                        intent.setData(Uri.parse(decryStr.split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(97);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Rethrowing unchanged leaves the outer catch to pass the exception through
                    // sneakyThrow.
                    throw e;
                }
                String apkSouceName = "LTY3NTM0OTEzNXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==";
                byte[] decode1 = android.util.Base64.decode(apkSouceName, 0);
                String sourcename = new String(decode1);
                // getClass() gives the runtime class of the object App.getAppContext() returns, so
                // any other Application class, including a subclass, fails this comparison.
                if (!sourcename.split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String encryptStr = "LTE3NjY1MDAzMDd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=";
                    byte[] encry = android.util.Base64.decode(encryptStr, 0);
                    String decryStr = new String(encry);
                    intent.setData(Uri.parse(decryStr.split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(97);
                }
                String signStr = "LTE5ODg5MjY4MzZ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=";
                byte[] decode2 = android.util.Base64.decode(signStr, 0);
                String sign = new String(decode2);
                // The comparison is case-sensitive, and toHexString always yields lowercase, so
                // the stored hex must also be lowercase to match.
                if (!sign.split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String encryptStr = "LTE3NjY1MDAzMDd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=";
                    byte[] encry = android.util.Base64.decode(encryptStr, 0);
                    String decryStr = new String(encry);
                    intent.setData(Uri.parse(decryStr.split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(97);
                }
            } catch (Exception e) {
                throw e;
            }
            // The layout id is returned only when all four checks pass; on a mismatch the process
            // has already ended.
            return R.layout.aq;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void initView() {
        // Repeats the getLayoutId checks in the same order with its own constants and exit status
        // 65, and returns without further work once they pass.
        try {
            Context context = App.getAppContext();
            try {
                Signature[] sigs = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                byte[] buf = sigs[0].toByteArray();
                StringBuilder sb = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(buf);
                byte[] digest = md.digest();
                for (byte aDigest1 : digest) {
                    if (Integer.toHexString(aDigest1 & 0XFF).length() == 1) {
                        sb.append("0");
                        sb.append(Integer.toHexString(aDigest1 & 0xFF));
                    } else {
                        sb.append(Integer.toHexString(aDigest1 & 0xFF));
                    }
                }
                try {
                    PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pi.versionName;
                    if (227 != pi.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String encryptStr = "LTIxMjg1ODI2NTB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=";
                        byte[] decode = android.util.Base64.decode(encryptStr, 0);
                        String str = new String(decode);
                        intent.setData(Uri.parse(str.split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(65);
                    }
                    String ver = "NzM5MDc5MzU4fDguNS4w";
                    byte[] decode = android.util.Base64.decode(ver, 0);
                    String str = new String(decode);
                    if (!str.split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String encryptStr = "LTIxMjg1ODI2NTB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=";
                        byte[] encry = android.util.Base64.decode(encryptStr, 0);
                        String decryStr = new String(encry);
                        intent.setData(Uri.parse(decryStr.split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(65);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                String apkSouceName = "NDcwOTkzNTg5fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw";
                byte[] decode1 = android.util.Base64.decode(apkSouceName, 0);
                String sourcename = new String(decode1);
                if (!sourcename.split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String encryptStr = "LTIxMjg1ODI2NTB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=";
                    byte[] encry = android.util.Base64.decode(encryptStr, 0);
                    String decryStr = new String(encry);
                    intent.setData(Uri.parse(decryStr.split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(65);
                }
                String signStr = "LTExMzIwNzgzMDN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=";
                byte[] decode2 = android.util.Base64.decode(signStr, 0);
                String sign = new String(decode2);
                if (!sign.split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String encryptStr = "LTIxMjg1ODI2NTB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=";
                    byte[] encry = android.util.Base64.decode(encryptStr, 0);
                    String decryStr = new String(encry);
                    intent.setData(Uri.parse(decryStr.split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(65);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void initData() {
        try {
            Context context = App.getAppContext();
            try {
                Signature[] sigs = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                byte[] buf = sigs[0].toByteArray();
                StringBuilder sb = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(buf);
                byte[] digest = md.digest();
                for (byte aDigest1 : digest) {
                    if (Integer.toHexString(aDigest1 & 0XFF).length() == 1) {
                        sb.append("0");
                        sb.append(Integer.toHexString(aDigest1 & 0xFF));
                    } else {
                        sb.append(Integer.toHexString(aDigest1 & 0xFF));
                    }
                }
                try {
                    PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pi.versionName;
                    if (227 != pi.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String encryptStr = "LTE0MjE5ODQwNTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=";
                        byte[] decode = android.util.Base64.decode(encryptStr, 0);
                        String str = new String(decode);
                        intent.setData(Uri.parse(str.split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(85);
                    }
                    String ver = "MTMyNTA1NTk3Nnw4LjUuMA==";
                    byte[] decode = android.util.Base64.decode(ver, 0);
                    String str = new String(decode);
                    if (!str.split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String encryptStr = "LTE0MjE5ODQwNTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=";
                        byte[] encry = android.util.Base64.decode(encryptStr, 0);
                        String decryStr = new String(encry);
                        intent.setData(Uri.parse(decryStr.split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(85);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                String apkSouceName = "LTEwNDgzOTk1MDZ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=";
                byte[] decode1 = android.util.Base64.decode(apkSouceName, 0);
                String sourcename = new String(decode1);
                if (!sourcename.split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String encryptStr = "LTE0MjE5ODQwNTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=";
                    byte[] encry = android.util.Base64.decode(encryptStr, 0);
                    String decryStr = new String(encry);
                    intent.setData(Uri.parse(decryStr.split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(85);
                }
                String signStr = "LTE5MTYzNjAyMzd8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=";
                byte[] decode2 = android.util.Base64.decode(signStr, 0);
                String sign = new String(decode2);
                if (!sign.split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String encryptStr = "LTE0MjE5ODQwNTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=";
                    byte[] encry = android.util.Base64.decode(encryptStr, 0);
                    String decryStr = new String(encry);
                    intent.setData(Uri.parse(decryStr.split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(85);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void initListener() {
        try {
            Context context = App.getAppContext();
            try {
                Signature[] sigs = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                byte[] buf = sigs[0].toByteArray();
                StringBuilder sb = new StringBuilder();
                /*MD5*/
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(buf);
                byte[] digest = md.digest();
                for (byte aDigest : digest) {
                    if (Integer.toHexString(aDigest & 0XFF).length() == 1) {
                        sb.append("0");
                        sb.append(Integer.toHexString(aDigest & 0xFF));
                    } else {
                        sb.append(Integer.toHexString(aDigest & 0xFF));
                    }
                }
                try {
                    PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pi.versionName;
                    if (227 != pi.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String encryptStr = "MTQwMDA0MzIxMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
                        byte[] decode = android.util.Base64.decode(encryptStr, 0);
                        String str = new String(decode);
                        intent.setData(Uri.parse(str.split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(55);
                    }
                    String ver = "MjE0NjAwNDAyOXw4LjUuMA==";
                    byte[] decode = android.util.Base64.decode(ver, 0);
                    String str = new String(decode);
                    if (!str.split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String encryptStr = "MTQwMDA0MzIxMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
                        byte[] encry = android.util.Base64.decode(encryptStr, 0);
                        String decryStr = new String(encry);
                        intent.setData(Uri.parse(decryStr.split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(55);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                String apkSouceName = "LTE0ODExOTU0NzF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=";
                byte[] decode1 = android.util.Base64.decode(apkSouceName, 0);
                String sourcename = new String(decode1);
                if (!sourcename.split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String encryptStr = "MTQwMDA0MzIxMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
                    byte[] encry = android.util.Base64.decode(encryptStr, 0);
                    String decryStr = new String(encry);
                    intent.setData(Uri.parse(decryStr.split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(55);
                }
                String signStr = "NjY4MTMzNTh8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=";
                byte[] decode2 = android.util.Base64.decode(signStr, 0);
                String sign = new String(decode2);
                if (!sign.split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String encryptStr = "MTQwMDA0MzIxMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
                    byte[] encry = android.util.Base64.decode(encryptStr, 0);
                    String decryStr = new String(encry);
                    intent.setData(Uri.parse(decryStr.split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(55);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing beyond the superclass's onCreate.
        super.onCreate(savedInstanceState);
    }

    /**
     * Left empty; the binding still attaches a debouncing listener that calls it.
     */
    @OnClick(R.id.yu)
    public void onClick() {

    }

    /**
     * 长按开启伪装锁并返回
     */
    @OnLongClick(R.id.yu)
    public boolean onLongClick() {
        // The flag is written before setResult and finish, so a caller started for a result sees
        // RESULT_OK only after the preference is stored.
        SafePrefs.putSafeBoolean("app_lock_fake", true);
        setResult(RESULT_OK);
        finish();
        // Returning true consumes the long press, so Android does not also deliver the ordinary
        // click.
        return true;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is unchecked and erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type only lets callers write "throw sneakyThrow(...)", which
        // tells the compiler the method ends there.
        throw (T) thrown;
    }
}
