/*
 * Screen that shows a highlighted message and a button that closes it, and that checks the
 * installed app in each of getLayoutId, initData, initListener and initView. Each check takes the
 * MD5 of the first signing certificate as lowercase hex, requires versionCode 227, and compares
 * the versionName, the Application class name and that hex string against Base64-encoded expected
 * values. On any mismatch it opens a decoded URI with ACTION_VIEW and ends the process through
 * System.exit, with a code that differs per method (56, 5, 33, 64). Exceptions from the checks
 * leave each method unchecked through rethrowUnchecked, so a failed lookup crashes instead of
 * being ignored.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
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

public class ChangeDeviceActivity extends BaseActivity {

    /**
     * Bound to view e1 by ChangeDeviceActivity_ViewBinding, filled with the highlighted message in
     * initView, and set back to null on unbind.
     */
    @BindView(R.id.e1)
    TextView mChangeDeviceMsgTv;

    @Override
    public int getLayoutId() {
        Context context = App.getAppContext();
        try {
            // GET_SIGNATURES yields the signing certificates and only index 0 is hashed; an empty
            // array makes sigs[0] throw, which the outer catch passes on.
            Signature[] sigs = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            byte[] signatureBytes = sigs[0].toByteArray();

            StringBuilder stringBuilder = new StringBuilder();
            // MD5 always gives 16 bytes, so the loop below builds a 32-character hex string.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(signatureBytes);
            byte[] digest = messageDigest.digest();
            // The 0xFF mask turns the signed byte into 0..255, so byte -1 becomes "ff" and not
            // "ffffffff". A byte of 0x0A gives "a", length 1, so a "0" is appended first and it
            // becomes "0a", which keeps every byte at two characters.
            for (int i = 0; i < digest.length; i++) {
                String appendGap = Integer.toHexString(digest[i] & 0xFF);
                if (Integer.toHexString(digest[i] & 0xFF).length() == 1) {
                    stringBuilder.append("0");
                    appendGap = Integer.toHexString(digest[i] & 0xFF);
                }
                stringBuilder.append(appendGap);
            }
            try {
                // A second lookup with flags 0, used only for the version fields.
                PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                // Any versionCode other than exactly 227, higher or lower, takes the exit path.
                if (packageInfo.versionCode!=227){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The decoded text is split on "|" and only the second field is used as the
                    // URI; text with no "|" would throw ArrayIndexOutOfBoundsException. After
                    // starting the viewer, System.exit(56) ends the process, so nothing after this
                    // runs.
                    intent.setData(Uri.parse(new String(Base64.decode("MTU5NjM5NDEzN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(56);
                }
                // Compared as expected.equals(versionName), so a null versionName gives false and
                // takes the exit path.
                if (!new String(Base64.decode("LTE5ODM3OTQ1NTZ8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTU5NjM5NDEzN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(56);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // NameNotFoundException is rethrown unchanged and reaches the outer catch.
                throw e;
            }
            // Compares the runtime class name of the application context, so the context must be
            // an instance of exactly the expected class and not a subclass.
            if (!new String(Base64.decode("LTEzMDk4MDYzOXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTU5NjM5NDEzN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(56);
            }
            // The hex string built above is lowercase because Integer.toHexString emits lowercase,
            // so the expected field must be lowercase too.
            if (!new String(Base64.decode("MTgxNzA2MzkwOHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(stringBuilder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTU5NjM5NDEzN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(56);
            }
        } catch (Exception e) {
            // Lets checked exceptions such as NoSuchAlgorithmException or NameNotFoundException
            // leave a method that declares none; the throw keyword is there because the helper
            // never returns normally.
            throw rethrowUnchecked(e);
        }
        // Reached only when all four checks pass, since each failure exits the process.
        return R.layout.af; //Return your activity layout
    }

    @Override
    public void initData() {
        // Same four checks as getLayoutId, with its own encoded strings and exit code 5.
        Context context = App.getAppContext();
        try {
            Signature[] sigs = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            // As above, an empty signature array throws here and is rethrown through
            // rethrowUnchecked.
            byte[] signatureBytes = sigs[0].toByteArray();

            StringBuilder stringBuilder = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(signatureBytes);
            byte[] digest = messageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                String appendGap = Integer.toHexString(digest[i] & 0xFF);
                if (Integer.toHexString(digest[i] & 0xFF).length() == 1) {
                    stringBuilder.append("0");
                    appendGap = Integer.toHexString(digest[i] & 0xFF);
                }
                stringBuilder.append(appendGap);
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                if (packageInfo.versionCode!=227){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("OTQ1NDQxMDc4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    // Exit code 5 marks a failure found in initData.
                    System.exit(5);
                }
                // A null versionName also fails this comparison and exits.
                if (!new String(Base64.decode("MTU3MTIxMjg4MHw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("OTQ1NDQxMDc4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(5);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            // Fails for any Application class other than the expected one, including subclasses.
            if (!new String(Base64.decode("LTk5MzY1Njg2NHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("OTQ1NDQxMDc4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(5);
            }
            // Expected digest text is compared in full, so a case or length difference also exits.
            if (!new String(Base64.decode("LTE3ODY4ODg0MTB8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1]
                    .equals(stringBuilder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("OTQ1NDQxMDc4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(5);
            }
        } catch (Exception e) {
            // Checked exceptions leave this method unchanged through rethrowUnchecked.
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public void initListener() {
        // Registers no listeners; the close button is wired by the binding class, and this method
        // only repeats the checks with exit code 33.
        Context context = App.getAppContext();
        try {
            Signature[] sigs = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            byte[] signatureBytes = sigs[0].toByteArray();

            StringBuilder stringBuilder = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(signatureBytes);
            byte[] digest = messageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                String appendGap = Integer.toHexString(digest[i] & 0xFF);
                if (Integer.toHexString(digest[i] & 0xFF).length() == 1) {
                    stringBuilder.append("0");
                    appendGap = Integer.toHexString(digest[i] & 0xFF);
                }
                stringBuilder.append(appendGap);
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                if (packageInfo.versionCode!=227){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTczMjUxMjUzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    // Exit code 33 marks a failure found in initListener.
                    System.exit(33);
                }
                if (!new String(Base64.decode("LTE0NjMwNTE2Mzl8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTczMjUxMjUzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(33);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // NameNotFoundException goes on to the outer catch and is rethrown there.
                throw e;
            }
            if (!new String(Base64.decode("MTI5MzkxNjc5MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTczMjUxMjUzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(33);
            }
            if (!new String(Base64.decode("LTIwNzk1MTkwMzd8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1]
                    .equals(stringBuilder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTczMjUxMjUzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(33);
            }
        } catch (Exception e) {
            // Checked exceptions leave this method unchanged through rethrowUnchecked.
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public void initView() {
        Context context = App.getAppContext();
        // The toolbar field comes from BaseActivity.
        toolbar.setTitle(R.string.f9);
        // Accent colour is read from SafePrefs under "accent_color", and the resource colour cf is
        // the fallback when none is stored.
        final int accentColor = SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf));
        // Occurrences of ".privacy_safe" in string f_ are coloured with the accent colour before
        // the text is shown.
        SpannableString spannableString = SpanUtils.highlightMatches(getString(R.string.f_), ".privacy_safe", accentColor, 0, 0);
        // The text is set before the checks run, so a failure still exits the process after this
        // point.
        mChangeDeviceMsgTv.setText(spannableString);
        try {
            Signature[] sigs = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            byte[] signatureBytes = sigs[0].toByteArray();

            StringBuilder stringBuilder = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(signatureBytes);
            byte[] digest = messageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                String appendGap = Integer.toHexString(digest[i] & 0xFF);
                if (Integer.toHexString(digest[i] & 0xFF).length() == 1) {
                    stringBuilder.append("0");
                    appendGap = Integer.toHexString(digest[i] & 0xFF);
                }
                stringBuilder.append(appendGap);
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                if (packageInfo.versionCode!=227){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTEwMjMyNTE3NTF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    // Exit code 64 marks a failure found in initView.
                    System.exit(64);
                }
                if (!new String(Base64.decode("NTY1MTg1MzA0fDguNS4w", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTEwMjMyNTE3NTF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(64);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode("LTE4NDg0NTY0NTR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTEwMjMyNTE3NTF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(64);
            }
            if (!new String(Base64.decode("NDYxMDQ1NTQzfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1]
                    .equals(stringBuilder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTEwMjMyNTE3NTF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(64);
            }
        } catch (Exception e) {
            // Checked exceptions leave this method unchanged through rethrowUnchecked.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Wired to view et by the binding through a debouncing listener; finishing closes the screen
     * without extra work.
     */
    @OnClick(R.id.et)
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Only delegates, so layout and init calls are driven by BaseActivity.
        super.onCreate(bundle);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and erased at runtime, so the cast
        // does nothing and the original throwable, checked or not, is thrown as it is.
        throw (T) thrown;
    }

}
