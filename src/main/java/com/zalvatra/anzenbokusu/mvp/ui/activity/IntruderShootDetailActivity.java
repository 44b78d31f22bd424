/*
 * Shows stored intruder photos one per page, on top of a generic photo detail activity. Injection
 * supplies the presenter. initListener hands it to the base class and attaches this view. initData
 * asks it to load shots, and they come back through showIntruderShoots, which builds one fragment
 * per shot. Deleting from the menu removes the record and its image file, posts a change event and
 * drops the current page. Several lifecycle steps also run a package check that can open a page
 * and end the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.utils.FileUtils;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.IntruderShootFragment;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.IntruderShootListView;
import unnamed.PrivacyDataManager;
import unnamed.IntruderShootsChangedEvent;
import unnamed.IntruderShootPresenter;

public class IntruderShootDetailActivity extends BasePhotoDetailActivity<IntruderShoot> implements IntruderShootListView {
    @BindView(R.id.u8)
    LinearLayout mProgressGroup;
    /**
     * Null until appComponent.inject runs in initAppComponent.
     */
    IntruderShootPresenter presenter;

    @Override
    public int getLayoutId() {
        checkIntegrity("OTkzMzY3NDg3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                "ODcxMzY4NTI0fDguNS4w",
                "MTg3MDE4NTIzOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "MTY1MDM2MTM5MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                19);
        return R.layout.b5;
    }

    @Override
    public void initAppComponent() {
        // The presenter field is only filled by this injection, and initListener reads it.
        appComponent.inject(this);
        checkIntegrity("LTMxMzE0MjE5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "MTQ4NzE3Mjg2N3w4LjUuMA==",
                "LTQ3MzExMTc0MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "LTQ5MDU5MzU0MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                51);
    }

    @Override
    public void initListener() {
        // The base class keeps its own presenter field, and inherited code uses that one, so this
        // must run after injection or it copies null.
        super.presenter = presenter;
        super.presenter.attachView(this);
        checkIntegrity("LTE2ODkyMDI3NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "LTc1MTk5MDA2Mnw4LjUuMA==",
                "Mzc5NDY2MzAwfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                "LTUxNTk4Mjc4OXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                29);
    }

    @Override
    public void initData() {
        super.initData();
        // Loaded shots arrive through showIntruderShoots, which replaces data and rebuilds the
        // pager.
        presenter.loadIntruderShoots();
        checkIntegrity("LTUwMjM1MTU4MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "MTM0OTAwMTA4OHw4LjUuMA==",
                "LTIwMzAwMjUyOTN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "LTMzNjE5Mjk0N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                30);
    }

    // Compares version code, version name, application class and signature digest
    // with the expected values; on any mismatch opens the given page and exits.
    private void checkIntegrity(String encodedUrl, String encodedVersion, String encodedAppClass,
                                String encodedSignature, int exitCode) {
        try {
            Context context = App.getContext();
            // Flag 64 asks for signatures, and only the first one is hashed.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                // Integer.toHexString drops leading zeros, so byte 0x0a gives "a" and is padded to
                // "0a", keeping each byte two characters in the lowercase hex string.
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Each failed check calls openAndExit, which ends the process, so later checks run
            // only while earlier ones pass.
            if (227 != packageInfo.versionCode) {
                openAndExit(context, encodedUrl, exitCode);
            }
            if (!decodeValue(encodedVersion).equals(packageInfo.versionName)) {
                openAndExit(context, encodedUrl, exitCode);
            }
            // Compares against the runtime class name of the application context object, not this
            // activity.
            if (!decodeValue(encodedAppClass).equals(context.getClass().getName())) {
                openAndExit(context, encodedUrl, exitCode);
            }
            if (!decodeValue(encodedSignature).equals(builder.toString())) {
                openAndExit(context, encodedUrl, exitCode);
            }
        } catch (Throwable thrown) {
            // Any exception, such as a failed package lookup or a malformed encoded argument, is
            // rethrown as is without being declared.
            throw sneakyThrow(thrown);
        }
    }

    private static String decodeValue(String encoded) {
        // Flag 0 is Base64.DEFAULT. Only the text after the first '|' is returned, so decoded text
        // without a '|' throws ArrayIndexOutOfBoundsException.
        return new String(Base64.decode(encoded, 0)).split("\\|")[1];
    }

    private static void openAndExit(Context context, String encodedUrl, int exitCode) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(decodeValue(encodedUrl)));
        context.startActivity(intent);
        // The process exits with the caller's code right after the view request is sent.
        System.exit(exitCode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.n, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The delete item consumes the event. Home closes the activity and then still falls
            // through to the superclass.
            case R.id.gh: {
                confirmDelete();
                return true;
            }
            case android.R.id.home: {
                closeActivity();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void confirmDelete() {
        // Read when the menu item is chosen, so the dialog acts on the shot that was on screen at
        // that moment.
        final IntruderShoot data = this.data.get(currentPosition);
        new AlertDialog.Builder(this)
                .setTitle(R.string.j0)
                .setMessage(R.string.j1)
                .setPositiveButton(R.string.a5p, (DialogInterface dialog, int which) -> {
                    // Order matters: database record, then image file, then the event so other
                    // screens reload, and finally the base class removes the page.
                    PrivacyDataManager.getInstance().deleteIntruderShoot(data);
                    FileUtils.deleteFile(data.getImagePath());
                    EventBus.getDefault().post(new IntruderShootsChangedEvent());
                    deleteCurrentPhoto();
                })
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    @Override
    public void showIntruderShoots(List<IntruderShoot> ishoots) {
        data = ishoots;
        // Set before updateTitle so the title reads the new count.
        totalCount = ishoots.size();
        updateTitle();
        initViewPager(ishoots);
    }

    public void showFileInfos(List<FileInfo> fileInfos) {
        // Do nothing
    }

    public void onNoData() {
    }

    @Override
    public List<BaseFragment> toPhotoItems(List<IntruderShoot> data) {
        // Replaces photoList on every call. Each fragment gets its shot as a parcelable argument
        // under "extra_item".
        photoList = new ArrayList<>();
        for (IntruderShoot ishoot : data) {
            IntruderShootFragment fragment = new IntruderShootFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_item", ishoot);
            fragment.setArguments(bundle);
            photoList.add(fragment);
        }
        return photoList;
    }

    @Override
    public void hideProgress() {
        // Hides the loading group once the presenter reports it is done.
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back uses the same exit as the home button, so both apply the closing animation.
        closeActivity();
    }

    private void closeActivity() {
        finish();
        // Enter animation 0 means the activity underneath reappears without animation.
        overridePendingTransition(0, R.anim.y);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
