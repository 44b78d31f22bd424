/*
 * Shows a settings screen for two stored choices, the screen-off action and the temporary-file
 * delete mechanism, and links to other settings screens. Each of the overridden hooks getLayoutId,
 * initAppComponent, initData and initView runs the same integrity check. The check hashes the
 * app's first signing certificate with MD5, reads the installed version code and version name, and
 * reads the application object's class name, comparing each against a fixed value. Any mismatch
 * opens a URI taken from a decoded constant and exits the process, so getLayoutId returns the
 * layout only after every comparison passes. The two preferences are stored as ints through
 * SafePrefs: the getters map them to labels, and the dialogs write the chosen index back and
 * refresh the matching TextView.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

import unnamed.Logger;

public class SafeSettingVaultActivity extends BaseActivity{
    /**
     * Shows the label for the stored screen-off action; updateScreenOffActionText rewrites it
     * during initView and after each dialog choice.
     */
    @BindView(R.id.fw) TextView mCurrentScreenOffActionTv;
    /**
     * Shows the label for the stored temp-file delete setting; updateTempFileDeleteText rewrites
     * it during initView and after each dialog choice.
     */
    @BindView(R.id.z9) TextView mTempFileDeleteMechanismTv;

    @Override
    public int getLayoutId() {

        // The check runs before the layout id is returned; if any comparison fails, the process
        // exits and no id is returned.
        try {
 Context context = App.getAppContext();
            // Only the first signature is hashed; an app with no signatures makes this index
            // throw, and that throwable leaves the method through sneakyThrow.
            byte[] bytes = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest digest = null;
            try {
                // MD5 yields 16 bytes, so the finished hex string is 32 lowercase characters.
                digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(bytes);
                byte[] digestBytes = digest.digest();
                for (int i = 0; i < digestBytes.length; i++) {
                    // Masking with 0xFF maps the signed byte into 0..255, so a byte of -1 becomes
                    // "ff" rather than "ffffffff".
                    String sTemp = Integer.toHexString(0xFF & digestBytes[i]);
                    // A single hex digit is padded: byte 0x0A gives "a" and is appended as "0a".
                    // This keeps two characters per byte, so the string can match the stored
                    // 32-character value.
                    if (sTemp.length() == 1) {
                        hexString.append("0").append(Integer.toHexString(0xFF & digestBytes[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & digestBytes[i]));
                    }
                }
                    try {
                        // Flags 0 is enough here because only versionName and versionCode are
                        // read.
                        PackageInfo structMetadata = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext()
                                .getPackageName(), 0);
                        String extraMetadata = structMetadata.versionName;
                        int secondaryExtra = structMetadata.versionCode;
                        // The installed version code must equal 227 exactly; any other value,
                        // higher or lower, takes the exit path.
                        if (227 != secondaryExtra) {
                            Intent secondary = new Intent(Intent.ACTION_VIEW);
                            // The URI is element 1 of the decoded constant split on '|', that is,
                            // the text after the first '|'.
                            secondary.setData(Uri.parse(new String(Base64.decode("LTMyODIyNjgyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                            context.startActivity(secondary);
                            // The exit call follows the view request directly, so the current
                            // process ends whatever the started activity does.
                            System.exit(12);
                        }
                        // equals is called on the decoded expected string, so a null versionName
                        // fails this check instead of throwing.
                        if (!new String(Base64.decode("LTYyMjE3MTMxNHw4LjUuMA==", 0)).split("\\|")[1].equals(extraMetadata)) {
                            Intent secondary = new Intent(Intent.ACTION_VIEW);
                            secondary.setData(Uri.parse(new String(Base64.decode("LTMyODIyNjgyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                            context.startActivity(secondary);
                            System.exit(12);
                        }
                     // Compares the runtime class name of the application context. The check fails
                     // if that object is a different Application subclass or a wrapper around it.
                     if (!(new String(Base64.decode("LTc5NTA3NDcwM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]).equals(App.getAppContext().getClass().getName())) {
                            Intent secondary = new Intent(Intent.ACTION_VIEW);
                            secondary.setData(Uri.parse(new String(Base64.decode("LTMyODIyNjgyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                            context.startActivity(secondary);
                            System.exit(12);
                        }
                    // Plain string equality against the hex digest built above. Case matters,
                    // since Integer.toHexString emits lowercase digits.
                    if (!(new String(Base64.decode("LTg1ODE4OTI2N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0)).split("\\|")[1]).equals(hexString.toString())) {
                            Intent secondary = new Intent(Intent.ACTION_VIEW);
                            secondary.setData(Uri.parse(new String(Base64.decode("LTMyODIyNjgyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                            context.startActivity(secondary);
                            System.exit(12);
                        }
                    } catch (PackageManager.NameNotFoundException primary) {
       // The NameNotFoundException is rethrown as is, and the outer catch blocks pass it up
       // unchanged.
       throw primary;
    }
            } catch (Exception primary) {
       throw primary;
    }
    } catch (Throwable primary) {
       // sneakyThrow lets any caught throwable, checked or not, leave a method that declares none.
       // Its return value is never used because it always throws.
       throw sneakyThrow(primary);
    }
        // Reached only when all four comparisons pass.
        return R.layout.ba;
    }

    @Override
    public void initAppComponent() {

        // Same check as in getLayoutId, with its own encoded constants and exit code 81. This
        // override does nothing besides the check.
        try {
 Context context = App.getAppContext();
            byte[] bytes = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(bytes);
                byte[] digestBytes = digest.digest();
                for (int i = 0; i < digestBytes.length; i++) {
                    String sTemp = Integer.toHexString(0xFF & digestBytes[i]);
                    if (sTemp.length() == 1) {
                        hexString.append("0").append(Integer.toHexString(0xFF & digestBytes[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & digestBytes[i]));
                    }
                }
                    try {
                        PackageInfo structMetadata = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext()
                                .getPackageName(), 0);
                        String extraMetadata = structMetadata.versionName;
                        int secondaryExtra = structMetadata.versionCode;
                        // The version code must again equal 227; a mismatch opens the decoded URI
                        // and exits with 81.
                        if (227 != secondaryExtra) {
                            Intent secondary = new Intent(Intent.ACTION_VIEW);
                            secondary.setData(Uri.parse(new String(Base64.decode("MzkxNjQ4NzQ3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                            context.startActivity(secondary);
                            System.exit(81);
                        }
                        if (!new String(Base64.decode("LTE1MDAwMzI3MjF8OC41LjA=", 0)).split("\\|")[1].equals(extraMetadata)) {
                            Intent secondary = new Intent(Intent.ACTION_VIEW);
                            secondary.setData(Uri.parse(new String(Base64.decode("MzkxNjQ4NzQ3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                            context.startActivity(secondary);
                            System.exit(81);
                        }
                     if (!(new String(Base64.decode("LTQxODk0MTI5N3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]).equals(App.getAppContext().getClass().getName())) {
                            Intent secondary = new Intent(Intent.ACTION_VIEW);
                            secondary.setData(Uri.parse(new String(Base64.decode("MzkxNjQ4NzQ3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                            context.startActivity(secondary);
                            System.exit(81);
                        }
                    if (!(new String(Base64.decode("LTc2MTQ0OTgwM3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0)).split("\\|")[1]).equals(hexString.toString())) {
                            Intent secondary = new Intent(Intent.ACTION_VIEW);
                            secondary.setData(Uri.parse(new String(Base64.decode("MzkxNjQ4NzQ3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                            context.startActivity(secondary);
                            System.exit(81);
                        }
                    } catch (PackageManager.NameNotFoundException primary) {
       throw primary;
    }
            } catch (Exception primary) {
       throw primary;
    }
    } catch (Throwable primary) {
       throw sneakyThrow(primary);
    }
    }

    @Override
    public void initData() {

        // Same check again, exiting with code 71. This override loads no data beyond it.
        try {
 Context context = App.getAppContext();
            byte[] bytes = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(bytes);
                byte[] digestBytes = digest.digest();
                for (int i = 0; i < digestBytes.length; i++) {
                    String sTemp = Integer.toHexString(0xFF & digestBytes[i]);
                    if (sTemp.length() == 1) {
                        hexString.append("0").append(Integer.toHexString(0xFF & digestBytes[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & digestBytes[i]));
                    }
                }
                    try {
                        PackageInfo structMetadata = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext()
                                .getPackageName(), 0);
                        String extraMetadata = structMetadata.versionName;
                        int secondaryExtra = structMetadata.versionCode;
                        // The same four comparisons follow in the same order: version code,
                        // version name, application class name, then signature digest.
                        if (227 != secondaryExtra) {
                            Intent secondary = new Intent(Intent.ACTION_VIEW);
                            secondary.setData(Uri.parse(new String(Base64.decode("LTE2MjUwODc2ODF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1]));
                            context.startActivity(secondary);
                            System.exit(71);
                        }
                        if (!new String(Base64.decode("LTEzMjE1MTAwMDF8OC41LjA=", 0)).split("\\|")[1].equals(extraMetadata)) {
                            Intent secondary = new Intent(Intent.ACTION_VIEW);
                            secondary.setData(Uri.parse(new String(Base64.decode("LTE2MjUwODc2ODF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1]));
                            context.startActivity(secondary);
                            System.exit(71);
                        }
                     if (!(new String(Base64.decode("LTU4MTY3ODAwMnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]).equals(App.getAppContext().getClass().getName())) {
                            Intent secondary = new Intent(Intent.ACTION_VIEW);
                            secondary.setData(Uri.parse(new String(Base64.decode("LTE2MjUwODc2ODF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1]));
                            context.startActivity(secondary);
                            System.exit(71);
                        }
                    if (!(new String(Base64.decode("MTk2NTkxNTExMHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0)).split("\\|")[1]).equals(hexString.toString())) {
                            Intent secondary = new Intent(Intent.ACTION_VIEW);
                            secondary.setData(Uri.parse(new String(Base64.decode("LTE2MjUwODc2ODF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1]));
                            context.startActivity(secondary);
                            System.exit(71);
                        }
                    } catch (PackageManager.NameNotFoundException primary) {
       throw primary;
    }
            } catch (Exception primary) {
       throw primary;
    }
    } catch (Throwable primary) {
       throw sneakyThrow(primary);
    }
    }

    @Override
    public void initView() {

        // The outer try also wraps the view setup, so a throwable from the title or text updates
        // leaves through sneakyThrow as well.
        try {
 // The views are filled before the check runs, so on a mismatch they are already set when the
 // process exits.
 toolbar.setTitle(getString(R.string.a2r));
        updateScreenOffActionText();
        updateTempFileDeleteText();
            // Same integrity check as the other hooks, exiting with code 96.
            try {
                Context context = App.getAppContext();
                byte[] bytes = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest digest = null;
                try {
                    digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(bytes);
                    byte[] digestBytes = digest.digest();
                    for (int i = 0; i < digestBytes.length; i++) {
                        String sTemp = Integer.toHexString(0xFF & digestBytes[i]);
                        if (sTemp.length() == 1) {
                            hexString.append("0").append(Integer.toHexString(0xFF & digestBytes[i]));
                        } else {
                            hexString.append(Integer.toHexString(0xFF & digestBytes[i]));
                        }
                    }
                        try {
                            PackageInfo structMetadata = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext()
                                    .getPackageName(), 0);
                            String extraMetadata = structMetadata.versionName;
                            int secondaryExtra = structMetadata.versionCode;
                            if (227 != secondaryExtra) {
                                Intent secondary = new Intent(Intent.ACTION_VIEW);
                                secondary.setData(Uri.parse(new String(Base64.decode("NTEyNDcwNzU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                                context.startActivity(secondary);
                                System.exit(96);
                            }
                            if (!new String(Base64.decode("LTEwNjA3ODQ1Mzh8OC41LjA=", 0)).split("\\|")[1].equals(extraMetadata)) {
                                Intent secondary = new Intent(Intent.ACTION_VIEW);
                                secondary.setData(Uri.parse(new String(Base64.decode("NTEyNDcwNzU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                                context.startActivity(secondary);
                                System.exit(96);
                            }
                         if (!(new String(Base64.decode("LTE4NTU1OTQxODN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]).equals(App.getAppContext().getClass().getName())) {
                                Intent secondary = new Intent(Intent.ACTION_VIEW);
                                secondary.setData(Uri.parse(new String(Base64.decode("NTEyNDcwNzU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                                context.startActivity(secondary);
                                System.exit(96);
                            }
                        if (!(new String(Base64.decode("MTI1NDIxMDYyN3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0)).split("\\|")[1]).equals(hexString.toString())) {
                                Intent secondary = new Intent(Intent.ACTION_VIEW);
                                secondary.setData(Uri.parse(new String(Base64.decode("NTEyNDcwNzU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                                context.startActivity(secondary);
                                System.exit(96);
                            }
                        } catch (PackageManager.NameNotFoundException primary) {
       throw primary;
    }
                } catch (Exception primary) {
       throw primary;
    }
        } catch (Throwable primary) {
       throw sneakyThrow(primary);
    }
    } catch (Throwable primary) {
       throw sneakyThrow(primary);
    }
    }

    /**
     * Called from initView and from the dialog callback, so the label always reflects the
     * currently stored value.
     */
    private void updateScreenOffActionText() {
        mCurrentScreenOffActionTv.setText(getScreenOffActionText());
    }

    private void updateTempFileDeleteText() {
        mTempFileDeleteMechanismTv.setText(getTempFileDeleteText());
    }

    @NonNull
    private String getScreenOffActionText() {
        // A missing key reads as 1, the same default the dialog uses for its preselected item.
        int code = SafePrefs.getSafeInt("screen_off_action", 1);
        String text = "";
        // Codes other than 0, 1 and 2 match no case and return the empty string, so the TextView
        // is cleared instead of the method failing.
        switch (code) {
            case 0:
                text = getString(R.string.v1);
                break;
            case 1:
                text = getString(R.string.st);
                break;
            case 2:
                text = getString(R.string.a2_);
                break;
        }
        return text;
    }

    @NonNull
    private String getTempFileDeleteText() {
        // A missing key reads as 0, matching showTempFileDeleteDialog.
        int code = SafePrefs.getSafeInt("temp_file_delete_mechanism", 0);
        String text = "";
        // Any value other than 0 or 1 falls through and yields an empty label.
        switch (code) {
            case 0:
                text = getString(R.string.sw);
                break;
            case 1:
                text = getString(R.string.l8);
                break;
        }
        return text;
    }

    /**
     * Only delegates to the base class; this screen's setup happens in the overridden hooks above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * One handler serves all five click targets; each view id maps to exactly one action in the
     * switch below.
     */
    @OnClick({ R.id.ux, R.id.w4, R.id.wu, R.id.z8, R.id.a1g })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ux:
                openActivity(SetRecoverEmailActivity.class);
                break;

            case R.id.w4:
                showScreenOffActionDialog();
                break;

            case R.id.wu:
                // Uses an explicit Intent rather than openActivity because this screen needs the
                // boolean extra "extra_alter" set to true.
                Intent intent = new Intent(this, SetSecurityQuestionActivity.class);
                intent.putExtra("extra_alter", true);
                startActivity(intent);
                break;

            case R.id.z8:
                showTempFileDeleteDialog();
                break;

            case R.id.a1g:
                openActivity(UnlockModeSettingActivity.class);
                break;
        }
    }

    private void showScreenOffActionDialog() {
        // Item order must match the codes in getScreenOffActionText, because the chosen index is
        // stored as the code itself: picking the third item saves 2.
        String[] items = {
            getString(R.string.v1),
            getString(R.string.st),
            getString(R.string.a2_)
            };
        // Preselects the saved code, using the same default of 1 as the getter, so a fresh install
        // shows the second item checked.
        int previouslySelected = SafePrefs.getSafeInt("screen_off_action", 1);
        new MaterialDialog.Builder(this).title(R.string.a2z).items(items)
                .itemsCallbackSingleChoice(previouslySelected, (dialog, view, which, text) -> {
                    Logger.log("which: " + which + " ,text: " + text);
                    SafePrefs.putSafeInt("screen_off_action", which);
                    updateScreenOffActionText();
                    return true;
                }).positiveText(getString(R.string.a5p)).show();
    }

    private void showTempFileDeleteDialog() {
        // Two items at indexes 0 and 1, matching the codes read by getTempFileDeleteText.
        String[] items = {
                getString(R.string.sw),
                getString(R.string.l8),
        };

        // Preselects the saved code, defaulting to 0 like the getter.
        int previouslySelected = SafePrefs.getSafeInt("temp_file_delete_mechanism", 0);
        new MaterialDialog.Builder(this).title(R.string.a69).items(items)
                .itemsCallbackSingleChoice(previouslySelected, (dialog, view, which, text) -> {
                    Logger.log("which: " + which + " ,text: " + text);
                    SafePrefs.putSafeInt("temp_file_delete_mechanism", which);
                    updateTempFileDeleteText();
                    return true;
                }).positiveText(getString(R.string.a5p)).show();
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged.
        // Callers write throw sneakyThrow(x) only so the compiler sees a throw statement.
        throw (T) thrown;
    }
}
