/*
 * Shows a full-screen guide whose text view gets a fixed string, and closes it on any unhandled
 * touch or on back, with no transition animation. Each of the four hooks overridden from
 * BaseActivity (getLayoutId, initAppComponent, initData, initView) first runs the same integrity
 * check, whatever order the base class calls them in. The check hashes the app's first signing
 * certificate with MD5, reads the installed version code and name, and reads the runtime class
 * name of the App instance, then compares each with an expected value. On any mismatch it opens a
 * view intent built from an encoded constant and ends the process with an exit code specific to
 * that hook: 59, 76, 81 or 22. Checked exceptions from the package manager or the digest lookup
 * are rethrown unchecked through sneakyThrow.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

public class AccessibilityGuideActivity extends BaseActivity {

    /**
     * Assigned by AccessibilityGuideActivity_ViewBinding's constructor and set back to null by its
     * unbind, so it may only be used between those two calls, as initView does.
     */
    @BindView(R.id.le)
    TextView mGuideTv;


    /**
     * Runs the integrity check before returning the layout id, so a failed check ends the process
     * before any layout is inflated.
     */
    @Override
    public int getLayoutId() {
        // Requests the signatures array; without this flag PackageInfo.signatures is not filled
        // in.
        int signFlags = PackageManager.GET_SIGNATURES;
        try {
            // Each Base64 constant is decoded with flags 0 and split on '|', and only the second
            // piece is used; a decoded value with no '|' throws ArrayIndexOutOfBoundsException,
            // which the outer catch rethrows.
            String sign="LTE4MTc1ODgwMDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=";
            String dir="LTEyODk2MDEyMjN8OC41LjA=";

            Context appContext= App.getInstance();

            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(  appContext.getPackageName(),
                    signFlags);
            // 签名信息
            Signature[] signatures = packageInfo.signatures;
            // Only the first certificate is hashed; an empty array throws here and goes to the
            // outer catch.
            byte[] cert = signatures[0].toByteArray();
            // 将签名转换为字符串
            String signature = null;
            StringBuilder builder = new StringBuilder();
            // MD5 yields 16 bytes, so the loop below builds a 32-character lowercase hex string.
            MessageDigest md =  MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] result = md.digest();
            for (int i = 0; i < result.length; i++){
                // Masking with 0xFF turns a negative byte into 0–255, so -1 gives "ff" rather than
                // "ffffffff"; a single-digit value such as 0x0A gives "a" and is padded to "0a" to
                // keep two characters per byte.
                if(Integer.toHexString(0xFF & result[i]).length()==1){
                    builder.append("0").append(Integer.toHexString(0xFF & result[i]));
                }else{
                    builder.append(Integer.toHexString(0xFF & result[i]));
                }
            }
            signature=builder.toString();

            final String pkgName =  App.getInstance().getPackageName();
            try {
                // A second lookup with flags 0, because only versionCode and versionName are
                // needed here.
                PackageInfo packageInfo3 = App.getInstance().getPackageManager().getPackageInfo(pkgName, 0);
                String version=packageInfo3.versionName;
                // Any versionCode other than exactly 227 takes the failure path.
                if(packageInfo3.versionCode != 227){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The second field of the decoded constant is parsed as a Uri and shown with
                    // ACTION_VIEW before the process exits.
                    intent.setData(Uri.parse(new String(Base64.decode(sign, 0)).split("\\|")[1]));
                    appContext.startActivity(intent);
                    // Ends the process right after the intent is sent; status 59 tells this hook's
                    // failure apart from the other three.
                    System.exit(59);
                }
                // If versionName is null, equals returns false and the failure path runs.
                if(!new String(Base64.decode(dir, 0)).split("\\|")[1].equals(version)){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode(sign, 0)).split("\\|")[1]));
                    appContext.startActivity(intent);
                    System.exit(59);
                }

            } catch (PackageManager.NameNotFoundException e) {

                // Rethrown so that the outer catch converts it to an unchecked throw.
                throw e;

            }

            String app="MjE0NjM2MTIyOXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==";
            // getClass().getName() gives the runtime class, so a subclass or another Application
            // class fails the comparison even if it extends App.
            String appName = App.getInstance().getClass().getName();
            if(!new String(Base64.decode(app, 0)).split("\\|")[1].equals(appName)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(sign, 0)).split("\\|")[1]));
                appContext.startActivity(intent);
                System.exit(59);
            }
            String sha1="LTg3NzY1ODk0NXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==";
            // Compared against the lowercase hex MD5 built above, so the expected value has to be
            // 32 lowercase hex characters to match.
            if(!new String(Base64.decode(sha1, 0)).split("\\|")[1].equals(signature)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(sign, 0)).split("\\|")[1]));
                appContext.startActivity(intent);
                System.exit(59);
            }
        }catch (Exception e) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that this
            // branch does not fall through to the return.
            throw sneakyThrow(e);
        }
        // Reached only when every check has passed.
        return R.layout.a3;
    }

    /**
     * Does no work of its own beyond the integrity check, which uses its own constants and exits
     * with status 76 on failure.
     */
    @Override
    public void initAppComponent() {
        int signFlags = PackageManager.GET_SIGNATURES;
        try {
            String sign="OTA2NDYyNjU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
            String dir="NzcxMDY5MzA1fDguNS4w";

            Context appContext= App.getInstance();

            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(  appContext.getPackageName(),
                    signFlags);
            // 签名信息
            Signature[] signatures = packageInfo.signatures;
            // Same first-certificate rule as in getLayoutId: an empty signature array throws here.
            byte[] cert = signatures[0].toByteArray();
            // 将签名转换为字符串
            String signature = null;
            StringBuilder builder = new StringBuilder();
            MessageDigest md =  MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] result = md.digest();
            // Same zero-padded hex encoding as in getLayoutId, so the same expected value format
            // applies.
            for (int i = 0; i < result.length; i++){
                if(Integer.toHexString(0xFF & result[i]).length()==1){
                    builder.append("0").append(Integer.toHexString(0xFF & result[i]));
                }else{
                    builder.append(Integer.toHexString(0xFF & result[i]));
                }
            }
            signature=builder.toString();

            final String pkgName =  App.getInstance().getPackageName();
            try {
                PackageInfo packageInfo2 = App.getInstance().getPackageManager().getPackageInfo(pkgName, 0);
                String version=packageInfo2.versionName;
                // Same rules as in getLayoutId: versionCode must be exactly 227 and versionName
                // must equal the decoded second field.
                if(packageInfo2.versionCode != 227){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode(sign, 0)).split("\\|")[1]));
                    appContext.startActivity(intent);
                    System.exit(76);
                }
                if(!new String(Base64.decode(dir, 0)).split("\\|")[1].equals(version)){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode(sign, 0)).split("\\|")[1]));
                    appContext.startActivity(intent);
                    System.exit(76);
                }

            } catch (PackageManager.NameNotFoundException e) {

                throw e;

            }

            String app="MTcxNTI4MzUzNnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==";
            // Runtime class name of the App instance, compared exactly.
            String appName = App.getInstance().getClass().getName();
            if(!new String(Base64.decode(app, 0)).split("\\|")[1].equals(appName)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(sign, 0)).split("\\|")[1]));
                appContext.startActivity(intent);
                System.exit(76);
            }
            String sha1="LTcyOTc1NDQ3N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==";
            if(!new String(Base64.decode(sha1, 0)).split("\\|")[1].equals(signature)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(sign, 0)).split("\\|")[1]));
                appContext.startActivity(intent);
                System.exit(76);
            }
        }catch (Exception e) {
            // Any failure to read package data or create the digest surfaces to the caller as the
            // original exception.
            throw sneakyThrow(e);
        }
    }

    /**
     * Also does nothing beyond the integrity check, with its own constants and exit status 81.
     */
    @Override
    public void initData() {
        int signFlags = PackageManager.GET_SIGNATURES;
        try {
            String sign="MTIwNjUyMzAxMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
            String dir="MTE2MjAwMzI4fDguNS4w";

            Context appContext= App.getInstance();

            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(  appContext.getPackageName(),
                    signFlags);
            // 签名信息
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();
            // 将签名转换为字符串
            String signature = null;
            StringBuilder builder = new StringBuilder();
            MessageDigest md =  MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] result = md.digest();
            for (int i = 0; i < result.length; i++){
                if(Integer.toHexString(0xFF & result[i]).length()==1){
                    builder.append("0").append(Integer.toHexString(0xFF & result[i]));
                }else{
                    builder.append(Integer.toHexString(0xFF & result[i]));
                }
            }
            signature=builder.toString();

            final String pkgName =  App.getInstance().getPackageName();
            try {
                PackageInfo packageInfo2 = App.getInstance().getPackageManager().getPackageInfo(pkgName, 0);
                String version=packageInfo2.versionName;
                // A version code mismatch exits before the version name is checked, so only the
                // first failing check opens the intent.
                if(packageInfo2.versionCode != 227){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode(sign, 0)).split("\\|")[1]));
                    appContext.startActivity(intent);
                    System.exit(81);
                }
                if(!new String(Base64.decode(dir, 0)).split("\\|")[1].equals(version)){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode(sign, 0)).split("\\|")[1]));
                    appContext.startActivity(intent);
                    System.exit(81);
                }

            } catch (PackageManager.NameNotFoundException e) {

                throw e;

            }

            String app="LTE0ODUwODE5ODd8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=";
            String appName = App.getInstance().getClass().getName();
            if(!new String(Base64.decode(app, 0)).split("\\|")[1].equals(appName)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(sign, 0)).split("\\|")[1]));
                appContext.startActivity(intent);
                System.exit(81);
            }
            String sha1="ODg4ODY4NjI0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0";
            // Signature hash check, the last of the four; passing it lets initData return
            // normally.
            if(!new String(Base64.decode(sha1, 0)).split("\\|")[1].equals(signature)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(sign, 0)).split("\\|")[1]));
                appContext.startActivity(intent);
                System.exit(81);
            }
        }catch (Exception e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * Fills the guide text and then runs the integrity check with exit status 22.
     */
    @Override
    public void initView() {
        // Set before the check, so the text view is filled even when the check then ends the
        // process.
        mGuideTv.setText(R.string.x0);

        int signFlags = PackageManager.GET_SIGNATURES;
        try {
            String sign="MTc0MjA5MTMzMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
            String dir="MjQ2Mzc5NDg0fDguNS4w";

            Context appContext= App.getInstance();

            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(  appContext.getPackageName(),
                    signFlags);
            // 签名信息
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();
            // 将签名转换为字符串
            String signature = null;
            StringBuilder builder = new StringBuilder();
            MessageDigest md =  MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] result = md.digest();
            for (int i = 0; i < result.length; i++){
                if(Integer.toHexString(0xFF & result[i]).length()==1){
                    builder.append("0").append(Integer.toHexString(0xFF & result[i]));
                }else{
                    builder.append(Integer.toHexString(0xFF & result[i]));
                }
            }
            signature=builder.toString();

            final String pkgName =  App.getInstance().getPackageName();
            try {
                PackageInfo packageInfo2 = App.getInstance().getPackageManager().getPackageInfo(pkgName, 0);
                String version=packageInfo2.versionName;
                // Same version, class-name and signature rules as in the other three hooks.
                if(packageInfo2.versionCode != 227){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode(sign, 0)).split("\\|")[1]));
                    appContext.startActivity(intent);
                    System.exit(22);
                }
                if(!new String(Base64.decode(dir, 0)).split("\\|")[1].equals(version)){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode(sign, 0)).split("\\|")[1]));
                    appContext.startActivity(intent);
                    System.exit(22);
                }

            } catch (PackageManager.NameNotFoundException e) {

                throw e;

            }

            String app="MTY1MzU2MjYwN3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==";
            String appName = App.getInstance().getClass().getName();
            if(!new String(Base64.decode(app, 0)).split("\\|")[1].equals(appName)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(sign, 0)).split("\\|")[1]));
                appContext.startActivity(intent);
                System.exit(22);
            }
            String sha1="LTk5ODU5NDEyfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0";
            if(!new String(Base64.decode(sha1, 0)).split("\\|")[1].equals(signature)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(sign, 0)).split("\\|")[1]));
                appContext.startActivity(intent);
                System.exit(22);
            }
        }catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate with 0, 0 so the activity opens without an enter animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Any touch that no child view consumes closes the guide; returning true marks the event as
     * handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        exitGuide();
        return true;
    }

    /**
     * overridePendingTransition must come right after finish to replace the default exit animation
     * with none.
     */
    private void exitGuide() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Replaces the default back behaviour so back closes the guide the same way a touch does,
     * without animation.
     */
    @Override
    public void onBackPressed() {
        exitGuide();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, and callers infer T as RuntimeException, so no
        // throws clause is needed while the original checked exception still propagates unchanged.
        throw (T) thrown;
    }
}
