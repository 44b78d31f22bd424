/*
 * Shows a help screen whose close control simply finishes the activity, while each of the four
 * overridden BaseActivity hooks repeats the same runtime check of the installed package before
 * doing its own work. The check hashes the first signing certificate with MD5 into lowercase hex,
 * reads the package's versionCode and versionName and the class name of the application context,
 * and compares each with a fixed value. Any mismatch opens an ACTION_VIEW intent for a URI held in
 * an encoded constant and ends the process with an exit code particular to that hook. Exceptions,
 * checked ones included, leave every hook unchanged through sneakyThrow.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;

import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

/**
 * Layout and toolbar title come from the resources a_ and oy; the check runs once in each of the
 * four hooks, so it repeats several times while one screen is set up.
 */
public class AppLockHelpActivity extends BaseActivity {
    /**
     * Returns the layout id only when all four comparisons pass, because a failed comparison calls
     * System.exit and never returns.
     */
    @Override
    @SuppressLint("PackageManagerGetSignatures")
    public int getLayoutId() {
        try {
            Context context = App.getContext();
            String packageName = context.getPackageName();
            //noinspection deprecation
            Signature[] signs = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            Signature sign = signs[0];
            byte[] sigs = sign.toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(sigs);
                byte[] digestBytes = messageDigest.digest();
                // Masking with 0xFF maps each signed byte to 0..255, so -1 becomes "ff" rather
                // than "ffffffff"; values below 16 give one hex digit and get a leading "0" (byte
                // 10 gives "0a"), so each of MD5's 16 bytes adds exactly two characters, 32 in
                // all.
                for (int i = 0; i < digestBytes.length; i++) {
                    if (Integer.toHexString(0xFF & digestBytes[i]).length() == 1) {
                        sb.append("0");
                        sb.append(Integer.toHexString(0xFF & digestBytes[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & digestBytes[i]));
                    }

                }
                // A second lookup with flags 0 supplies the version fields; a
                // NameNotFoundException is rethrown as is and reaches the outer catch.
                PackageInfo packageInfo = null;
                try {
                    packageInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(),
                            0);
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                String versionName = packageInfo.versionName;
                // The versionCode must equal 227 exactly; any other value, higher or lower, takes
                // the exit path.
                if (227 != packageInfo.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The URI is the second '|'-separated field of the Base64-decoded constant,
                    // and the first field is discarded; the same pattern supplies every compared
                    // value below.
                    intent.setData(Uri.parse(new String(Base64.decode("LTcwNTExNjg5NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    // Exiting stops the process here, so later comparisons and the return never
                    // run; the status 32 marks a failure in getLayoutId, while the other hooks use
                    // 22, 55 and 44.
                    System.exit(32);
                }
                // Calling equals on the decoded constant means a null versionName counts as a
                // mismatch instead of raising NullPointerException.
                if (!new String(Base64.decode("LTEzMTg4ODg1ODZ8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTcwNTExNjg5NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(32);
                }
                // Compares the fully qualified runtime class name of the application context, so a
                // subclass or any other Application class fails.
                if (!new String(Base64.decode("LTIwMDE5MTU1MjV8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTcwNTExNjg5NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(32);
                }
                // The decoded value is compared with the digest text, which toHexString always
                // produces in lowercase, so it matches only a lowercase 32-character string.
                if (!new String(Base64.decode("MTUxNjI5Mzc4OHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTcwNTExNjg5NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(32);
                }
            } catch (Exception e) {
                // This rethrow keeps the exception's own type on its way to the outer catch.
                throw e;
            }

            return R.layout.a_;
        } catch (Throwable thrown) {
            // Routing through sneakyThrow lets checked exceptions such as NameNotFoundException or
            // NoSuchAlgorithmException escape a method that declares none; writing it as a throw
            // keeps the compiler from requiring a return value.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the same sequence as getLayoutId with exit status 22 and does no other initialisation.
     */
    @Override
    @SuppressLint("PackageManagerGetSignatures")
    public void initAppComponent() {
        try {
            Context context = App.getContext();
            String packageName = context.getPackageName();
            //noinspection deprecation
            Signature[] signs = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            Signature sign = signs[0];
            byte[] sigs = sign.toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(sigs);
                byte[] digestBytes = messageDigest.digest();
                for (int i = 0; i < digestBytes.length; i++) {
                    if (Integer.toHexString(0xFF & digestBytes[i]).length() == 1) {
                        sb.append("0");
                        sb.append(Integer.toHexString(0xFF & digestBytes[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & digestBytes[i]));
                    }

                }
                PackageInfo packageInfo = null;
                try {
                    packageInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(),
                            0);
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                String versionName = packageInfo.versionName;
                if (227 != packageInfo.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE5OTQ1ODAxMzh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    // Status 22 identifies a failure in initAppComponent.
                    System.exit(22);
                }
                if (!new String(Base64.decode("LTEwNzQ2NjcxODF8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE5OTQ1ODAxMzh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(22);
                }
                if (!new String(Base64.decode("LTE3MDA2ODQxMjF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE5OTQ1ODAxMzh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(22);
                }
                if (!new String(Base64.decode("MjAyNjEwMzY3M3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE5OTQ1ODAxMzh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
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

    /**
     * Runs the same sequence with exit status 55 and does no other initialisation.
     */
    @Override
    @SuppressLint("PackageManagerGetSignatures")
    public void initData() {
        try {
            Context context = App.getContext();
            String packageName = context.getPackageName();
            //noinspection deprecation
            Signature[] signs = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            Signature sign = signs[0];
            byte[] sigs = sign.toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(sigs);
                byte[] digestBytes = messageDigest.digest();
                for (int i = 0; i < digestBytes.length; i++) {
                    if (Integer.toHexString(0xFF & digestBytes[i]).length() == 1) {
                        sb.append("0");
                        sb.append(Integer.toHexString(0xFF & digestBytes[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & digestBytes[i]));
                    }

                }
                PackageInfo packageInfo = null;
                try {
                    packageInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(),
                            0);
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                String versionName = packageInfo.versionName;
                if (227 != packageInfo.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE5NzkzMzA1OTV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    // Status 55 identifies a failure in initData.
                    System.exit(55);
                }
                if (!new String(Base64.decode("MTY4Mzk5ODg0OHw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE5NzkzMzA1OTV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(55);
                }
                if (!new String(Base64.decode("LTEyNDgyMDUzNzN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE5NzkzMzA1OTV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(55);
                }
                if (!new String(Base64.decode("LTE2OTQ1MTY1NjZ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE5NzkzMzA1OTV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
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

    /**
     * Sets the inherited toolbar's title before checking, so the title is already set even when
     * the process then exits with status 44.
     */
    @Override
    @SuppressLint("PackageManagerGetSignatures")
    public void initView() {
        try {
            toolbar.setTitle(R.string.oy);
            Context context = App.getContext();
            String packageName = context.getPackageName();
            //noinspection deprecation
            Signature[] signs = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            Signature sign = signs[0];
            byte[] sigs = sign.toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(sigs);
                byte[] digestBytes = messageDigest.digest();
                for (int i = 0; i < digestBytes.length; i++) {
                    if (Integer.toHexString(0xFF & digestBytes[i]).length() == 1) {
                        sb.append("0");
                        sb.append(Integer.toHexString(0xFF & digestBytes[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & digestBytes[i]));
                    }

                }
                PackageInfo packageInfo = null;
                try {
                    packageInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(),
                            0);
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                String versionName = packageInfo.versionName;
                if (227 != packageInfo.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTA3MzM2NDIyMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    // Status 44 identifies a failure in initView.
                    System.exit(44);
                }
                if (!new String(Base64.decode("LTgyNDEwNDE0Nnw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTA3MzM2NDIyMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(44);
                }
                if (!new String(Base64.decode("LTEyODMyNTA1MTZ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTA3MzM2NDIyMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(44);
                }
                if (!new String(Base64.decode("LTE2NTEyMTM5MjR8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTA3MzM2NDIyMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(44);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    /**
     * ButterKnife binds this to the view with id et; it closes the screen without running the
     * check.
     */
    @OnClick(R.id.et)
    public void onClick() {
        finish();
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable object is
        // thrown unchanged and the declared RuntimeException is never produced.
        throw (T) thrown;
    }
}
