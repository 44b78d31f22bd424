/*
 * Shows a screen that closes on the back key or on any touch, saving the
 * already_showed_video_intro flag and finishing with no transition animation. Each of the four
 * BaseActivity hooks, initView, initListener, initData and getLayoutId, runs the same check before
 * it returns. The check hashes the first signing certificate with MD5, then compares the version
 * code and name, the Application class name and that hash against fixed values. On the first
 * mismatch it opens a view intent and ends the process. Any exception during a check escapes
 * unchecked through sneakyThrow.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

public class VideoIntroActivity extends BaseActivity {

    /**
     * Used by both the back key and the touch handler, so either way of leaving writes the same
     * flag before the activity finishes.
     */
    private void finishIntro() {
        SafePrefs.putSafeBoolean("already_showed_video_intro", true);
        VideoIntroActivity.this.finish();
        // Called after finish so the closing transition is suppressed, matching the zero animation
        // set in onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    public void initView() {
        // 署名・バージョン・Application クラスを検証し、不一致なら終了する
        try {
            Context context = App.getApp();
            // Only the first signer's certificate is hashed; an empty signatures array would make
            // the index throw, and the catch below rethrows that.
            byte[] hex = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder result = new StringBuilder();
            // MD5 yields 16 bytes, so the loop below builds a 32-character lowercase hex string.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(hex);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255; values under 16 give one
                // hex digit and get a leading zero, e.g. byte 10 becomes "0a", while byte -1
                // becomes 255 and "ff".
                if (Integer.toHexString(0xFF & hash[i]).length() == 1) {
                    result.append("0").append(Integer.toHexString(0xFF & hash[i]));
                } else {
                    result.append(Integer.toHexString(0xFF & hash[i]));
                }
            }

            // A second lookup with no flags is enough to read versionCode and versionName.
            PackageInfo pi = App.getApp().getPackageManager().getPackageInfo(App.getApp().getPackageName(), 0);

            // versionCode must be exactly 620 and versionName must equal the decoded field, or the
            // check fails. Each constant is Base64-decoded and split on the bar, and only the
            // second field, index 1, is compared. A constant without a bar would throw
            // ArrayIndexOutOfBoundsException into the catch below.
            if (620 != pi.versionCode || !new String(Base64.decode("MTM3NDQ3MTkzMHwxMC4zLjU=", Base64.DEFAULT)).split("\\|")[1].equals(pi.versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTExNjI4ODA3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));

                // Started from the application context rather than from this activity.
                context.startActivity(intent);
                // System.exit does not return, so the later tests run only when this one passes;
                // status 58 is used only by initView.
                System.exit(58);
            }
            // Compares the runtime class name of the Application object, so a subclass or
            // replacement Application fails this test even if it behaves the same.
            if (!new String(Base64.decode("LTE0NjgxMjQ0ODN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getApp().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTExNjI4ODA3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));

                context.startActivity(intent);
                System.exit(58);
            }

            // Last test: the hex digest built above must match exactly, including its lowercase
            // letters and padded zeros.
            if (!new String(Base64.decode("NjIzMjI3NTI4fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(result.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTExNjI4ODA3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));

                context.startActivity(intent);
                System.exit(58);
            }
        } catch (Exception e) {
            // sneakyThrow always throws. The throw in front only tells the compiler this path
            // ends, and the original exception, checked or not, reaches the caller unchanged.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initListener() {
        // 署名・バージョン・Application クラスを検証し、不一致なら終了する
        try {
            // Repeats the check in initView with its own encoded constants and exit status 39, so
            // the process status tells which hook stopped the app.
            Context context = App.getApp();
            byte[] hex = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder result = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(hex);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                if (Integer.toHexString(0xFF & hash[i]).length() == 1) {
                    result.append("0").append(Integer.toHexString(0xFF & hash[i]));
                } else {
                    result.append(Integer.toHexString(0xFF & hash[i]));
                }
            }

            PackageInfo pi = App.getApp().getPackageManager().getPackageInfo(App.getApp().getPackageName(), 0);

            if (620 != pi.versionCode || !new String(Base64.decode("LTk3MzA4Nzg0NXwxMC4zLjU=", Base64.DEFAULT)).split("\\|")[1].equals(pi.versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("ODg5MDA3NTAzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));

                context.startActivity(intent);
                System.exit(39);
            }
            if (!new String(Base64.decode("LTEwNjQ3NjYzOTl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getApp().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("ODg5MDA3NTAzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));

                context.startActivity(intent);
                System.exit(39);
            }

            if (!new String(Base64.decode("LTE2MDE2NTE2NDZ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(result.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("ODg5MDA3NTAzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));

                context.startActivity(intent);
                System.exit(39);
            }
        } catch (Exception e) {
            // Same unchecked rethrow as in initView.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initData() {
        // 署名・バージョン・Application クラスを検証し、不一致なら終了する
        try {
            // Third copy of the check, ending with status 88. A change to the expected values must
            // be made in all four copies, or the hooks would disagree and one of them would end
            // the app.
            Context context = App.getApp();
            byte[] hex = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder result = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(hex);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                if (Integer.toHexString(0xFF & hash[i]).length() == 1) {
                    result.append("0").append(Integer.toHexString(0xFF & hash[i]));
                } else {
                    result.append(Integer.toHexString(0xFF & hash[i]));
                }
            }

            PackageInfo pi = App.getApp().getPackageManager().getPackageInfo(App.getApp().getPackageName(), 0);

            if (620 != pi.versionCode || !new String(Base64.decode("MTgwMTA2NzM5NHwxMC4zLjU=", Base64.DEFAULT)).split("\\|")[1].equals(pi.versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NTE2NjkyNjcyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));

                context.startActivity(intent);
                System.exit(88);
            }
            if (!new String(Base64.decode("OTQ1MzQ3OTI5fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getApp().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NTE2NjkyNjcyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));

                context.startActivity(intent);
                System.exit(88);
            }

            if (!new String(Base64.decode("LTE4MTI4NDgyMjd8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(result.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NTE2NjkyNjcyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));

                context.startActivity(intent);
                System.exit(88);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getLayoutId() {
        // 署名・バージョン・Application クラスを検証し、不一致なら終了する
        try {
            // Runs the check before the layout id is returned, exiting with status 53 on a
            // mismatch.
            Context context = App.getApp();
            byte[] hex = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder result = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(hex);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                if (Integer.toHexString(0xFF & hash[i]).length() == 1) {
                    result.append("0").append(Integer.toHexString(0xFF & hash[i]));
                } else {
                    result.append(Integer.toHexString(0xFF & hash[i]));
                }
            }

            PackageInfo pi = App.getApp().getPackageManager().getPackageInfo(App.getApp().getPackageName(), 0);

            if (620 != pi.versionCode || !new String(Base64.decode("LTE1NzY1Nzc0ODN8MTAuMy41", Base64.DEFAULT)).split("\\|")[1].equals(pi.versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NTA2ODg1MjYzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));

                context.startActivity(intent);
                System.exit(53);
            }
            if (!new String(Base64.decode("LTE2Mzk5MDAxOTF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getApp().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NTA2ODg1MjYzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));

                context.startActivity(intent);
                System.exit(53);
            }

            if (!new String(Base64.decode("NDM1NTMyNDQ1fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(result.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NTA2ODg1MjYzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));

                context.startActivity(intent);
                System.exit(53);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        // Reached only after all three tests pass; a mismatch exits and an exception propagates,
        // so no layout id is returned in either case.
        return R.layout.activity_video_intro;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 画面遷移のアニメーションを無効にする
        overridePendingTransition(0, 0);
    }

    /**
     * Does not call super, so the default back handling never runs; finishIntro finishes the
     * activity after saving the flag.
     */
    @Override
    public void onBackPressed() {
        finishIntro();
    }

    /**
     * Every touch event, whatever its action, closes the screen; returning true marks the event as
     * consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finishIntro();
        return true;
    }

    // 検査例外を宣言せずにそのまま再スローする
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call sites T is inferred as RuntimeException, and after erasure the cast does
        // nothing, so the exception leaves with its own type.
        throw (T) thrown;
    }

}
