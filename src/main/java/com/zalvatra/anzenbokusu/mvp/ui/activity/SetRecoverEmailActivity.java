/*
 * A screen where the user enters a recovery email, which is checked and stored in SafePrefs under
 * "recovery_email". initView fills the field from that key and tints it with the stored accent
 * color. The save button runs validateEmail, and only for a valid address does it store the text,
 * show a toast, set verified and close. getLayoutId, initData, initListener and initView each run
 * a similar package integrity check: an MD5 of the first signing certificate, the version code,
 * the version name and the application class are compared with embedded values. On any mismatch
 * the check opens a decoded URI in a view intent and ends the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.utils.RegexUtils;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.security.MessageDigest;

public class SetRecoverEmailActivity extends BaseActivity {

    /**
     * Both the source of the email text and the place where validateEmail shows its error
     * messages.
     */
    @BindView(R.id.ht)
    MaterialEditText mEmailEt;
    // Set once a valid email is stored; SetRecoverEmailRunnable then does nothing.
    boolean verified;

    // Each lifecycle hook checks the signing certificate MD5, version and application class,
    // and exits the process if any of them differ.
    @Override
    public int getLayoutId() {
        // The integrity check runs before the layout id is returned, so a mismatch ends the
        // process before the caller gets a layout id.
        try {
            try {
                Context context = App.getAppContext();
                // Flag 64 is PackageManager.GET_SIGNATURES. Only the first certificate,
                // signatures[0], is hashed.
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
                StringBuilder hexBuilder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] digest = md5.digest();

                // Turns each digest byte into two lowercase hex digits. & 255 makes the byte
                // unsigned, and a single digit gets a leading zero: byte -6 gives 250 and then
                // "fa", byte 10 gives "a" and then "0a". The 16 MD5 bytes give 32 characters.
                for(int i = 0; i < digest.length; ++i) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 255).length() == 1) {
                        hexBuilder.append("0");
                        hex = Integer.toHexString(digest[i] & 255);
                    } else {
                        hex = Integer.toHexString(digest[i] & 255);
                    }

                    hexBuilder.append(hex);
                }

                try {
                    // Flag 0 fetches only basic package info, which is enough to read versionCode
                    // and versionName.
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // Any version code other than 227 fails this check.
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // The decoded text is split on '|', and its second field is parsed as the
                        // URI to view. The activity is started, and System.exit(87) then ends the
                        // process.
                        String decoded = new String(Base64.decode("LTE5MzQ2ODk3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0));
                        String[] parts = decoded.split("\\|");
                        intent.setData(Uri.parse(parts[1]));
                        context.startActivity(intent);
                        System.exit(87);
                    }

                    // Each expected value is stored as '|'-separated text, and only the second
                    // field is compared, here with versionName. A mismatch takes the same
                    // view-and-exit path.
                    String expectedVersion = new String(Base64.decode("MTIxMTg1MTY3OHw4LjUuMA==", 0));
                    if (!expectedVersion.split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        String decoded = new String(Base64.decode("LTE5MzQ2ODk3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0));
                        String[] parts = decoded.split("\\|");
                        intent.setData(Uri.parse(parts[1]));
                        context.startActivity(intent);
                        System.exit(87);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }

                String expectedAppClass = new String(Base64.decode("MTc1OTEwODUwN3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0));
                String url;
                // Compares the runtime class name of the application context with the expected
                // name, so any other Application class fails.
                if (!expectedAppClass.split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    String decoded = new String(Base64.decode("LTE5MzQ2ODk3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0));
                    url = decoded.split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    System.exit(87);
                }

                String expectedSignature = new String(Base64.decode("MTU4NTUyNDU0MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0));
                // The last check: the hex digest built above must equal the stored value exactly,
                // case included.
                if (!expectedSignature.split("\\|")[1].equals(hexBuilder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    String decoded = new String(Base64.decode("LTE5MzQ2ODk3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0));
                    url = decoded.split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    System.exit(87);
                }

                // Reached only when all four checks pass.
                return R.layout.b7;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw never runs. It only tells Java that this
            // path ends, which lets NameNotFoundException and other checked exceptions leave
            // without being declared.
            throw sneakyThrow(thrown);
        }
    }

    @OnClick({R.id.cd})
    public void onViewClicked() {
        // validateEmail returns true when the input is invalid, so saving happens only when it
        // returns false.
        boolean invalid = this.validateEmail(this.mEmailEt.getText().toString());
        if (!invalid) {
            // The text is read from the field again here and stored as it stands. It is followed
            // by a toast with string a2w, verified is set to true, and finish is called last, so
            // the flag is already set when the screen closes.
            SafePrefs.putSafeString("recovery_email", this.mEmailEt.getText().toString());
            ToastUtils.showShort(this.getString(R.string.a2w));
            this.verified = true;
            this.finish();
        }
    }

    // Run by SetRecoverEmailRunnable when no email was stored in time: the screen closes.
    void onTimeout() {
        finish();
    }

    /**
     * Holds no data setup, only the integrity check, with its own embedded values and exit code
     * 52.
     */
    @Override
    public void initData() {
        try {
            try {
                Context context = App.getAppContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
                StringBuilder hexBuilder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] digest = md5.digest();

                for(int i = 0; i < digest.length; ++i) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 255).length() == 1) {
                        hexBuilder.append("0");
                        hex = Integer.toHexString(digest[i] & 255);
                    } else {
                        hex = Integer.toHexString(digest[i] & 255);
                    }

                    hexBuilder.append(hex);
                }

                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // Same order as in getLayoutId: version code, version name, application class,
                    // then the signature digest. Each failure exits with 52.
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        String decoded = new String(Base64.decode("LTk5NjE1MzMxNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0));
                        String url = decoded.split("\\|")[1];
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        System.exit(52);
                    }

                    String expectedVersion = new String(Base64.decode("MTc1MzI0MTc0NHw4LjUuMA==", 0));
                    if (!expectedVersion.split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        String decoded = new String(Base64.decode("LTk5NjE1MzMxNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0));
                        String[] parts = decoded.split("\\|");
                        String url = parts[1];
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        System.exit(52);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }

                String expectedAppClass = new String(Base64.decode("MTExOTgzMDQ2Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0));
                // Declared outside the if so it can be reused below for the expected fingerprint
                // text.
                String decoded;
                if (!expectedAppClass.split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    decoded = new String(Base64.decode("LTk5NjE1MzMxNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0));
                    String url = decoded.split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    System.exit(52);
                }

                // decoded now holds the expected fingerprint, whose second '|' field must match
                // the hex digest built at the top.
                decoded = new String(Base64.decode("LTIxMDUwNzUzMzB8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0));
                if (!decoded.split("\\|")[1].equals(hexBuilder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    String decodedUrl = new String(Base64.decode("LTk5NjE1MzMxNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0));
                    String url = decodedUrl.split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    System.exit(52);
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
            try {
                Context context = App.getAppContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
                StringBuilder hexBuilder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] digest = md5.digest();

                for(int i = 0; i < digest.length; ++i) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 255).length() == 1) {
                        hexBuilder.append("0");
                        hex = Integer.toHexString(digest[i] & 255);
                    } else {
                        hex = Integer.toHexString(digest[i] & 255);
                    }

                    hexBuilder.append(hex);
                }

                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // Fails on any version code but 227, the same rule as in the other three
                    // methods.
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        String decoded = new String(Base64.decode("LTEyMzg2NjYxOTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0));
                        String url = decoded.split("\\|")[1];
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        System.exit(22);
                    }

                    String expectedVersion = new String(Base64.decode("MTk5ODYyNjc1OXw4LjUuMA==", 0));
                    if (!expectedVersion.split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        String decoded = new String(Base64.decode("LTEyMzg2NjYxOTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0));
                        String[] parts = decoded.split("\\|");
                        String url = parts[1];
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        System.exit(22);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }

                String expectedAppClass = new String(Base64.decode("LTIwNzE1NDkxOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0));
                String decoded;
                if (!expectedAppClass.split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    decoded = new String(Base64.decode("LTEyMzg2NjYxOTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0));
                    String url = decoded.split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    System.exit(22);
                }

                // Fingerprint comparison with this method's own encoded copy of the expected
                // value.
                decoded = new String(Base64.decode("MTQ5NzM2NTQ1MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0));
                if (!decoded.split("\\|")[1].equals(hexBuilder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    String decodedUrl = new String(Base64.decode("LTEyMzg2NjYxOTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0));
                    String url = decodedUrl.split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    System.exit(22);
                }

            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void initView() {
        try {
            // The title, the saved email and the tint are applied before the check, so the screen
            // is already filled in when a mismatch exits with code 96.
            this.toolbar.setTitle(R.string.yk);
            // Fills the field with the stored address, or with empty text when the stored value is
            // "".
            this.loadRecoveryEmail();
            // Falls back to the color resource cf as the default value for accent_color. Both the
            // underline and the floating label use the same color.
            int accentColor = SafePrefs.getSafeInt("accent_color", this.getResources().getColor(R.color.cf));
            this.mEmailEt.setPrimaryColor(accentColor);
            this.mEmailEt.setFloatingLabelTextColor(accentColor);
            try {
                Context context = App.getAppContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
                StringBuilder hexBuilder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] digest = md5.digest();

                for(int i = 0; i < digest.length; ++i) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 255).length() == 1) {
                        hexBuilder.append("0");
                        hex = Integer.toHexString(digest[i] & 255);
                    } else {
                        hex = Integer.toHexString(digest[i] & 255);
                    }

                    hexBuilder.append(hex);
                }

                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // Any version code other than 227 ends the process with code 96 after opening
                    // the decoded URI.
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        String decoded = new String(Base64.decode("MjM1NTM1ODIxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
                        String url = decoded.split("\\|")[1];
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        System.exit(96);
                    }

                    String expectedVersion = new String(Base64.decode("NDY4MjQ5ODQ0fDguNS4w", 0));
                    if (!expectedVersion.split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        String decoded = new String(Base64.decode("MjM1NTM1ODIxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
                        String[] parts = decoded.split("\\|");
                        intent.setData(Uri.parse(parts[1]));
                        context.startActivity(intent);
                        System.exit(96);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }

                String expectedAppClass = new String(Base64.decode("LTEzNTczNzUzODR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0));
                String url;
                // Application class name check, failing with the same exit code 96.
                if (!expectedAppClass.split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    String decoded = new String(Base64.decode("MjM1NTM1ODIxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
                    String[] parts = decoded.split("\\|");
                    url = parts[1];
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    System.exit(96);
                }

                String expectedSignature = new String(Base64.decode("LTQxMTQ3NTQ5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0));
                // If this last comparison fails, the process ends; otherwise initView returns
                // normally.
                if (!expectedSignature.split("\\|")[1].equals(hexBuilder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    String decoded = new String(Base64.decode("MjM1NTM1ODIxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
                    String[] parts = decoded.split("\\|");
                    url = parts[1];
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    System.exit(96);
                }

            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Passes "" as the default value for the recovery_email key.
     */
    private void loadRecoveryEmail() {
        this.mEmailEt.setText(SafePrefs.getSafeString("recovery_email", ""));
    }

    /**
     * Returns true on error, after setting a message on the field. Empty or null input gets string
     * q1, and text that RegexUtils.isEmail rejects gets k3. Only a well-formed address returns
     * false, with no error set.
     */
    private boolean validateEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            this.mEmailEt.setError(this.getString(R.string.q1));
            return true;
        } else if (!RegexUtils.isEmail(email)) {
            this.mEmailEt.setError(this.getString(R.string.k3));
            return true;
        } else {
            return false;
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
