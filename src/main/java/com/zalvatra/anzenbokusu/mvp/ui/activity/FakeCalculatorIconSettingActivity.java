/*
 * Lets the user switch a calculator disguise icon on or off. The choice is stored in SafePrefs
 * under "open_fake_calculator_icon" and mirrored in fakeIconOpen, which decides which of the two
 * buttons is shown. Switching off takes effect at once. Switching on only launches
 * CalculatorActivity with a flag; the state is applied when a HiddenExitUsedEvent reaches this
 * activity, which listens on the EventBus from onCreate to onDestroy. getLayoutId, initData,
 * initListener and initView each repeat one check of the signing certificate digest, version and
 * application class, and on any mismatch they open a page and end the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.widgets.DarkCalculator.CalculatorActivity;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import unnamed.HiddenExitUsedEvent;

/**
 * Each of the four repeated checks ends the process with its own exit code (10, 60, 13 or 57), so
 * the code shows which method's check failed.
 */
public class FakeCalculatorIconSettingActivity extends BaseActivity {

    @BindView(R.id.el)
    Button mCloseFakeIconBtn;
    @BindView(R.id.sa)
    Button mOpenFakeIconBtn;
    @BindView(R.id.ji)
    ImageView mFakeIconLogoIv;

    /**
     * Holds the choice in memory and is read by updateButtons and onResume. The click handler,
     * enableFakeIcon and onResume set it, always before the stored copy is written.
     */
    private boolean fakeIconOpen;

    /**
     * Runs the integrity check before handing back the layout id, so a failed check exits before
     * any layout is used.
     */
    @Override
    @SneakyThrows
    public int getLayoutId() {
        // Integrity check of signature MD5, version and application class; on mismatch opens a page and exits
        Context cs = App.getAppContext();MessageDigest md5 = null;StringBuilder sb = new StringBuilder();Signature[] sigs=null;sigs=cs.getPackageManager().getPackageInfo(cs.getPackageName(), PackageManager.GET_SIGNATURES).signatures;md5 = MessageDigest.getInstance("MD5");md5.reset();md5.update(sigs[0].toByteArray());byte[] result = md5.digest();for (int i = 0; i < result.length; i++) {String hexString=Integer.toHexString(result[i] & 0xFF);if(hexString.length()==1){sb.append("0").append(Integer.toHexString(result[i] & 0xFF));}else {sb.append(Integer.toHexString(result[i] & 0xFF));}}PackageInfo pInfo = null;try {pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(),0);String Version = pInfo.versionName;if (227!=pInfo.versionCode){Intent i = new Intent(Intent.ACTION_VIEW);i.setData(Uri.parse(new String(Base64.decode("LTYxNjIzODYyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));cs.startActivity(i);System.exit(10);}if (!new String(Base64.decode("MzMwMjkyODE2fDguNS4w", 0)).split("\\|")[1].equals(Version)){Intent i = new Intent(Intent.ACTION_VIEW);i.setData(Uri.parse(new String(Base64.decode("LTYxNjIzODYyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));cs.startActivity(i);System.exit(10);}} catch (PackageManager.NameNotFoundException e) {throw e;}if (!new String(Base64.decode("LTEzNzA3MjU0Nzh8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
            // Each embedded string is Base64-decoded and split on "|", and only the text after the
            // bar is used. Here that text becomes the data of an ACTION_VIEW intent, which is
            // started before System.exit ends the process.
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The last comparison is against sb, the lowercase hex MD5 of the first signing
            // certificate. An MD5 digest is 16 bytes, so sb holds 32 characters.
            i.setData(Uri.parse(new String(Base64.decode("LTYxNjIzODYyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));cs.startActivity(i);System.exit(10);}if (!new String(Base64.decode("LTE3MjYwNzEwMzF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0)).split("\\|")[1].equals(sb.toString())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(new String(Base64.decode("LTYxNjIzODYyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));cs.startActivity(i);System.exit(10);}
        // This line is reached only when all four comparisons match, because every mismatch branch
        // calls System.exit first.
        return R.layout.al;
    }

    @Override
    @SneakyThrows
    public void initData() {
        // Builds the hex string byte by byte, masking with 0xFF so negative bytes map to 0–255.
        // For example, byte -1 gives 255 and then "ff", while byte 10 gives "a", which is one
        // character long and so is padded to "0a". Without the padding the string would be shorter
        // and the comparison would fail. The versionCode is compared with the literal 227, and
        // versionName with the decoded text.
        Context cs = App.getAppContext();MessageDigest md5 = null;StringBuilder sb = new StringBuilder();Signature[] sigs=null;sigs=cs.getPackageManager().getPackageInfo(cs.getPackageName(), PackageManager.GET_SIGNATURES).signatures;md5 = MessageDigest.getInstance("MD5");md5.reset();md5.update(sigs[0].toByteArray());byte[] result = md5.digest();for (int i = 0; i < result.length; i++) {String hexString=Integer.toHexString(result[i] & 0xFF);if(hexString.length()==1){sb.append("0").append(Integer.toHexString(result[i] & 0xFF));}else {sb.append(Integer.toHexString(result[i] & 0xFF));}}PackageInfo pInfo = null;try {pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(),0);String Version = pInfo.versionName;if (227!=pInfo.versionCode){Intent i = new Intent(Intent.ACTION_VIEW);i.setData(Uri.parse(new String(Base64.decode("MzQzODkzMDMxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));cs.startActivity(i);System.exit(60);}if (!new String(Base64.decode("LTE0MDk4OTgxNjh8OC41LjA=", 0)).split("\\|")[1].equals(Version)){Intent i = new Intent(Intent.ACTION_VIEW);i.setData(Uri.parse(new String(Base64.decode("MzQzODkzMDMxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));cs.startActivity(i);System.exit(60);}} catch (PackageManager.NameNotFoundException e) {throw e;}if (!new String(Base64.decode("MTEzNjExNDY0OHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(new String(Base64.decode("MzQzODkzMDMxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));cs.startActivity(i);System.exit(60);}if (!new String(Base64.decode("MTM5MDE3NjUxM3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0)).split("\\|")[1].equals(sb.toString())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(new String(Base64.decode("MzQzODkzMDMxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));cs.startActivity(i);System.exit(60);}
    }

    @Override
    @SneakyThrows
    public void initListener() {
        // Same sequence of checks as in getLayoutId and initData, differing only in its embedded
        // strings and exit code 13.
        Context cs = App.getAppContext();MessageDigest md5 = null;StringBuilder sb = new StringBuilder();Signature[] sigs=null;sigs=cs.getPackageManager().getPackageInfo(cs.getPackageName(), PackageManager.GET_SIGNATURES).signatures;md5 = MessageDigest.getInstance("MD5");md5.reset();md5.update(sigs[0].toByteArray());byte[] result = md5.digest();for (int i = 0; i < result.length; i++) {String hexString=Integer.toHexString(result[i] & 0xFF);if(hexString.length()==1){sb.append("0").append(Integer.toHexString(result[i] & 0xFF));}else {sb.append(Integer.toHexString(result[i] & 0xFF));}}PackageInfo pInfo = null;try {pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(),0);String Version = pInfo.versionName;if (227!=pInfo.versionCode){Intent i = new Intent(Intent.ACTION_VIEW);i.setData(Uri.parse(new String(Base64.decode("LTgzMDk0MDc1M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));cs.startActivity(i);System.exit(13);}if (!new String(Base64.decode("LTQwNzUyNjY0Mnw4LjUuMA==", 0)).split("\\|")[1].equals(Version)){Intent i = new Intent(Intent.ACTION_VIEW);i.setData(Uri.parse(new String(Base64.decode("LTgzMDk0MDc1M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));cs.startActivity(i);System.exit(13);}} catch (PackageManager.NameNotFoundException e) {throw e;}if (!new String(Base64.decode("LTEwOTk3NzA4OTF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(new String(Base64.decode("LTgzMDk0MDc1M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));cs.startActivity(i);System.exit(13);}if (!new String(Base64.decode("LTg3NjI5NjExMXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0)).split("\\|")[1].equals(sb.toString())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(new String(Base64.decode("LTgzMDk0MDc1M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));cs.startActivity(i);System.exit(13);}
    }

    @Override
    @SneakyThrows
    public void initView() {
        // When "extra_help" is true, the screen is a guide only: it gets another title and both
        // buttons are hidden. A missing extra counts as false.
        boolean helpGuide = getIntent().getBooleanExtra("extra_help", false);
        toolbar.setTitle(helpGuide ? R.string.oy : R.string.mf);
        // The stored flag must be loaded before updateButtons runs, or the buttons would reflect
        // the field's default of false.
        fakeIconOpen = SafePrefs.getSafeBoolean("open_fake_calculator_icon", false);
        if (helpGuide) {
            mOpenFakeIconBtn.setVisibility(View.GONE);
            mCloseFakeIconBtn.setVisibility(View.GONE);
        } else {
            updateButtons();
        }
        mFakeIconLogoIv.setImageResource(R.mipmap.bc);
        // This check runs after the view setup above, so the views are already filled when a
        // mismatch exits.
        Context cs = App.getAppContext();MessageDigest md5 = null;StringBuilder sb = new StringBuilder();Signature[] sigs=null;sigs=cs.getPackageManager().getPackageInfo(cs.getPackageName(), PackageManager.GET_SIGNATURES).signatures;md5 = MessageDigest.getInstance("MD5");md5.reset();md5.update(sigs[0].toByteArray());byte[] result = md5.digest();for (int i = 0; i < result.length; i++) {String hexString=Integer.toHexString(result[i] & 0xFF);if(hexString.length()==1){sb.append("0").append(Integer.toHexString(result[i] & 0xFF));}else {sb.append(Integer.toHexString(result[i] & 0xFF));}}PackageInfo pInfo = null;try {pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(),0);String Version = pInfo.versionName;if (227!=pInfo.versionCode){Intent i = new Intent(Intent.ACTION_VIEW);i.setData(Uri.parse(new String(Base64.decode("ODkwNTc3MzQ0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));cs.startActivity(i);System.exit(57);}if (!new String(Base64.decode("ODMwNjM5NTJ8OC41LjA=", 0)).split("\\|")[1].equals(Version)){Intent i = new Intent(Intent.ACTION_VIEW);i.setData(Uri.parse(new String(Base64.decode("ODkwNTc3MzQ0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));cs.startActivity(i);System.exit(57);}} catch (PackageManager.NameNotFoundException e) {throw e;}if (!new String(Base64.decode("LTIwNDA4NjM5NDV8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(new String(Base64.decode("ODkwNTc3MzQ0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));cs.startActivity(i);System.exit(57);}if (!new String(Base64.decode("MTExMzIzMzE4MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0)).split("\\|")[1].equals(sb.toString())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(new String(Base64.decode("ODkwNTc3MzQ0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));cs.startActivity(i);System.exit(57);}
    }

    /**
     * Keeps exactly one button visible: "close" while the icon is on, "open" while it is off.
     */
    private void updateButtons() {
        if (fakeIconOpen) {
            mOpenFakeIconBtn.setVisibility(View.GONE);
            mCloseFakeIconBtn.setVisibility(View.VISIBLE);
        } else {
            mOpenFakeIconBtn.setVisibility(View.VISIBLE);
            mCloseFakeIconBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons are handled here. The close path sets fakeIconOpen to false first, because
     * applyFakeIconState stores the field rather than its argument.
     */
    @OnClick({R.id.sa, R.id.el})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.el:
                fakeIconOpen = false;
                applyFakeIconState(false);
                showSecondTipDialog();
                break;
            case R.id.sa:
                // Opening does not change the field or prefs at this point, so the buttons stay as
                // they are until the event arrives.
                openFakeCalculatorSetting();
                break;
        }
    }

    /**
     * Opening is not applied here. The icon is enabled only when a HiddenExitUsedEvent later
     * arrives.
     */
    private void openFakeCalculatorSetting() {
        Intent intent = new Intent(this, CalculatorActivity.class);
        intent.putExtra("extra_open_fake_icon", true);
        startActivity(intent);
    }

    /**
     * Writes fakeIconOpen (callers must set it first) and clears the two other icon flags, so only
     * the calculator variant is ever marked on. It then refreshes the buttons and passes enabled
     * to MiscUtils.applyStealthMode.
     */
    private void applyFakeIconState(boolean enabled) {
        SafePrefs.putSafeBoolean("open_fake_calculator_icon", fakeIconOpen);
        SafePrefs.putSafeBoolean("open_fake_icon", false);
        SafePrefs.putSafeBoolean("open_fake_icon_premium", false);
        updateButtons();
        MiscUtils.applyStealthMode(this, enabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so events are delivered only while this activity
        // exists. The activity must unregister there, or the bus would keep a reference to a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(HiddenExitUsedEvent event) {
        enableFakeIcon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The calculator icon and "hide_app_icon" exclude each other. If both are set when the
        // screen returns, the calculator choice is dropped: a dialog explains this, all three icon
        // flags are cleared and the buttons are refreshed. applyStealthMode is not called on this
        // path.
        if (fakeIconOpen && SafePrefs.getSafeBoolean("hide_app_icon", false)) {
            showHideIconDialog();
            fakeIconOpen = false;
            SafePrefs.putSafeBoolean("open_fake_calculator_icon", false);
            SafePrefs.putSafeBoolean("open_fake_icon", false);
            SafePrefs.putSafeBoolean("open_fake_icon_premium", false);
            updateButtons();
        }
    }

    private void showHideIconDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.pd)
                .setMessage(R.string.pe)
                .setPositiveButton(R.string.a5p, null)
                .create();
        dialog.show();
    }

    /**
     * The field is set to true before applyFakeIconState, so the stored flag becomes true along
     * with stealth mode.
     */
    private void enableFakeIcon() {
        fakeIconOpen = true;
        applyFakeIconState(true);
        showFirstTipDialog();
        // Clearing "hide_app_icon" here stops the next onResume from seeing both flags set and
        // undoing the icon that was just enabled.
        if (SafePrefs.getSafeBoolean("hide_app_icon", false)) {
            SafePrefs.putSafeBoolean("hide_app_icon", false);
        }
    }

    /**
     * Shown after the icon is enabled. The positive button has no listener, so it only dismisses
     * the dialog.
     */
    private void showFirstTipDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.x6))
                .setMessage(R.string.x9)
                .setPositiveButton(R.string.a5p, null)
                .create();
        dialog.show();
    }

    /**
     * Shown after the icon is disabled by the close button. As with the first dialog, the button
     * only dismisses it.
     */
    private void showSecondTipDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.g6))
                .setMessage(R.string.g7)
                .setPositiveButton(R.string.a5p, null)
                .create();
        dialog.show();
    }
}
