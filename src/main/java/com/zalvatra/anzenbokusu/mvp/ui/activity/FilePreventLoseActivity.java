/*
 * Shows a screen whose text highlights each occurrence of ".privacy_safe" in the user's accent
 * color, plus a view that closes the screen when clicked. Each of the four overridden hooks
 * (getLayoutId, initData, initListener, initView) runs the same self-check before it returns. The
 * check hashes the first signing certificate with MD5, reads the package's versionCode and
 * versionName, and reads the runtime class of App.getAppContext(), comparing each against a fixed
 * value. On any mismatch it opens a fixed URI with ACTION_VIEW and ends the process with an exit
 * code that differs per hook. Exceptions raised during the check pass up unchanged through
 * sneakyThrow.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Base64;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.SpanUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

public class FilePreventLoseActivity extends BaseActivity {
    /**
     * Filled by the Butter Knife binding from view R.id.i3 and written in this class only by
     * initView; it is null before binding and after unbind.
     */
    @BindView(R.id.i3)
    TextView mEncryptFilePathTv;


    @Override
    public int getLayoutId() {
        // The inner try rethrows any Exception as is, and the outer one hands every Throwable to
        // sneakyThrow. This lets checked exceptions such as NameNotFoundException or
        // NoSuchAlgorithmException leave the method without a throws clause.
        try {
            try {
                // Integrity check: signature MD5, version and application class must match
                Context context = App.getAppContext();
                // Flag 64 is PackageManager.GET_SIGNATURES; without it the signatures array is not
                // filled. Only entry 0 is hashed, so any further signers do not change the result.
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
                StringBuilder sb = new StringBuilder();
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(signatureBytes);
                byte[] digest = messageDigest.digest();
                // Turns the 16-byte digest into 32 lowercase hex characters. Masking with 0xFF
                // maps a negative byte into 0..255, so -1 becomes 255 and prints "ff". A value
                // below 16 prints one digit, so "0" is prepended: 10 gives "0a" rather than "a",
                // keeping every byte two characters wide.
                for (int i = 0; i < digest.length; i++) {
                    if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & digest[i]));
                    }
                }
                try {
                    // Flags 0 is enough here because only versionName and versionCode are read.
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    int versionCode = packageInfo.versionCode;
                    // Exact match only: any versionCode other than 227, higher or lower, fails.
                    if (227 != versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The URI is the field after the first '|' of the decoded text. If the
                        // text had no '|', index 1 would throw ArrayIndexOutOfBoundsException,
                        // which passes up through the outer handlers.
                        intent.setData(Uri.parse(new String(Base64.decode("LTgyMDEzMDgxN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        // System.exit ends the process right after the view request is made, so
                        // nothing after this line runs on failure; code 31 marks a failure inside
                        // getLayoutId.
                        System.exit(31);
                    }
                    // equals is called on the decoded value, so a null versionName compares
                    // unequal and takes the failure path instead of throwing.
                    if (!new String(Base64.decode("LTI4ODgzMTA4NXw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTgyMDEzMDgxN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(31);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Rethrowing means a missing package is never treated as a passed check; the
                    // outer handlers carry it out of the method.
                    throw e;
                }
                // Uses the fully qualified name of the object's runtime class. A subclass of App
                // therefore has a different name and fails this comparison.
                if (!new String(Base64.decode("MTQwNDE3OTkwMnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTgyMDEzMDgxN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(31);
                }
                // sb holds the padded lowercase hex form built above, and String.equals is
                // case-sensitive, so both the letters and their case must match.
                if (!new String(Base64.decode("MTk3NjQyMTYxOHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTgyMDEzMDgxN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(31);
                }
                // The layout id is reached only after all four comparisons pass.
                return R.layout.as;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns normally; the throw keyword here only tells the compiler
            // the method cannot fall through without a return value.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void initData() {
        // Loads nothing of its own; the body is only the self-check, which exits with code 25 on a
        // mismatch.
        try {
            try {
                // Integrity check: signature MD5, version and application class must match
                Context context = App.getAppContext();
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
                StringBuilder sb = new StringBuilder();
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(signatureBytes);
                byte[] digest = messageDigest.digest();
                for (int i = 0; i < digest.length; i++) {
                    if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & digest[i]));
                    }
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    int versionCode = packageInfo.versionCode;
                    // Same comparisons as in getLayoutId, with exit code 25 so a failure here can
                    // be told apart.
                    if (227 != versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTExODY0MTkzODl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(25);
                    }
                    if (!new String(Base64.decode("MzE0OTMwMzgwfDguNS4w", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTExODY0MTkzODl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(25);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MTczODIxNDI0Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTExODY0MTkzODl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(25);
                }
                if (!new String(Base64.decode("LTEyNTU0NzgyNjl8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTExODY0MTkzODl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(25);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void initListener() {
        // Registers no listeners itself, because the click on R.id.et is wired by the Butter Knife
        // binding; the body is only the self-check, exiting with code 70.
        try {
            try {
                // Integrity check: signature MD5, version and application class must match
                Context context = App.getAppContext();
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
                StringBuilder sb = new StringBuilder();
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(signatureBytes);
                byte[] digest = messageDigest.digest();
                for (int i = 0; i < digest.length; i++) {
                    if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & digest[i]));
                    }
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    int versionCode = packageInfo.versionCode;
                    if (227 != versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTcxMDIzNTE3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(70);
                    }
                    if (!new String(Base64.decode("MTIwOTcwMTQxMHw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTcxMDIzNTE3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(70);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTEzMDAxMDc0MDZ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTcxMDIzNTE3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(70);
                }
                if (!new String(Base64.decode("MzIxMjU0NXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTcxMDIzNTE3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(70);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Butter Knife wires this to view R.id.et through a debouncing listener; closing the activity
     * is its only action.
     */
    @OnClick(R.id.et)
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing beyond the BaseActivity behaviour.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The title and text are set before the self-check runs, so on a mismatch they are already
        // filled when the process exits with code 43.
        try {
            toolbar.setTitle(R.string.mx);
            // Falls back to color resource R.color.cf when no "accent_color" value is stored.
            int selectedColor = SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf));
            // Highlights the literal ".privacy_safe" inside string R.string.kg with the chosen
            // color. The resulting span is set unchanged on the TextView.
            SpannableString spannableString = SpanUtils.highlightMatches(getString(R.string.kg), ".privacy_safe", selectedColor, 0, 0);
            mEncryptFilePathTv.setText(spannableString);
            try {
                // Integrity check: signature MD5, version and application class must match
                Context context = App.getAppContext();
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
                StringBuilder sb = new StringBuilder();
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(signatureBytes);
                byte[] digest = messageDigest.digest();
                for (int i = 0; i < digest.length; i++) {
                    if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & digest[i]));
                    }
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    int versionCode = packageInfo.versionCode;
                    if (227 != versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE4NDE0ODY2NTZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(43);
                    }
                    if (!new String(Base64.decode("LTIwMzAwNjIzODV8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE4NDE0ODY2NTZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(43);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MTE2MTcxNTE1Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE4NDE0ODY2NTZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(43);
                }
                if (!new String(Base64.decode("LTEyNjE3MTE0MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE4NDE0ODY2NTZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(43);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast to T is unchecked at run time and the original
        // throwable, checked or not, propagates unchanged. The RuntimeException return type lets
        // callers write throw sneakyThrow(x).
        throw (T) thrown;
    }
}
