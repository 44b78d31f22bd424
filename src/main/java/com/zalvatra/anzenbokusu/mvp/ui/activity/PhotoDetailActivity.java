/*
 * Shows the files of one safe box as swipeable full-screen pages. initData reads the SafeBox from
 * the launch intent and asks fileManagePresenter to open its files. When showFiles is handed the
 * list, it keeps it as data and builds the pager, wrapping each FileInfo in a PhotoDetailFragment.
 * Menu actions first pin the current file as the only selection before the superclass handles
 * them. Leaving by the home button or back returns the collected deleted names with RESULT_OK.
 * getLayoutId and initData both repeat the same package checks and end the process on any
 * mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.PhotoDetailFragment;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import unnamed.DeletePhotoRequestEvent;
import unnamed.Logger;

public class PhotoDetailActivity extends BasePhotoDetailActivity<FileInfo> {

    /**
     * Bound by PhotoDetailActivity_ViewBinding and hidden by hideProgress.
     */
    @BindView(R.id.u8)
    LinearLayout mProgressGroup;

    /**
     * Runs only while this object is registered with an EventBus, and has the same effect as
     * onDeleteRequested.
     */
    @Subscribe
    public void onEvent(DeletePhotoRequestEvent event) {
        deleteCurrentPhoto();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(2);
    }

    @Override
    public int getLayoutId() {
        // The layout id is returned only after all four comparisons below pass. On any mismatch a
        // VIEW intent is started and the process exits with code 21, so the caller never gets a
        // layout. Lookup errors such as NameNotFoundException or NoSuchAlgorithmException are
        // rethrown unchanged through sneakyThrow.
        try {
            // Integrity check: signing certificate hash, version and application class
            Context context = App.getInstance();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            // Each digest byte is masked to 0–255 and written as two lowercase hex digits: byte -6
            // becomes 0xfa, giving "fa", and byte 10 gives "a", padded to "0a". A 16-byte MD5
            // therefore yields 32 characters.
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                String hex = Integer.toHexString(hash[i] & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }

            // A second lookup with flags 0 supplies versionCode and versionName.
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (227 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // Each embedded string is Base64-decoded and split on '|', and only the part after
                // the first bar is used. A decoded string with no bar would throw
                // ArrayIndexOutOfBoundsException, which the catch rethrows.
                intent.setData(Uri.parse(new String(Base64.decode("LTE1MTk1MzE1OTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                // The process ends right after the VIEW intent is sent, so none of the later
                // checks run.
                System.exit(21);
            }
            if (!new String(Base64.decode("NjczMTA4NzM2fDguNS4w", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE1MTk1MzE1OTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(21);
            }
            // Compares the runtime class name of the App instance, not the declared type.
            if (!new String(Base64.decode("LTIwOTExMjk4NDF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE1MTk1MzE1OTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(21);
            }
            // Compares the hex string built from the certificate digest above.
            if (!new String(Base64.decode("MTY2Mjc5MjE2NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE1MTk1MzE1OTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(21);
            }
            return R.layout.b5;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initData() {
        // The base initData runs first. The extra must hold a SafeBox, or getFolderName throws and
        // the exception is rethrown. The same four checks then run after the files are requested,
        // but they exit with code 47, which tells this call site apart from getLayoutId.
        try {
            super.initData();
            safeBox = (SafeBox) getIntent().getParcelableExtra("extra_safe_box");
            folderName = safeBox.getFolderName();
            fileManagePresenter.openSafeBoxFiles(safeBox);

            // Integrity check: signing certificate hash, version and application class
            Context context = App.getInstance();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                String hex = Integer.toHexString(hash[i] & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }

            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (227 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTg2MTg3ODc2NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(47);
            }
            if (!new String(Base64.decode("MTYyMzA2NTU2OHw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTg2MTg3ODc2NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(47);
            }
            if (!new String(Base64.decode("LTc1Mjg4NjA2OXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTg2MTg3ODc2NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(47);
            }
            if (!new String(Base64.decode("MTE4Mzk5Njc3MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTg2MTg3ODc2NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(47);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void showFiles(List<FileInfo> items) {
        // items must not be null. data and totalCount are set before updateTitle, which may read
        // them, and before the pager is built.
        data = items;
        totalCount = items.size();
        updateTitle();
        initViewPager(items);
    }

    @Override
    public List<BaseFragment> toPhotoItems(List<FileInfo> items) {
        // photoList is replaced on each call. Each fragment gets its FileInfo under "extra_item",
        // and list order is kept.
        photoList = new ArrayList<>();
        for (FileInfo item : items) {
            PhotoDetailFragment fragment = new PhotoDetailFragment();
            Bundle args = new Bundle();
            args.putParcelable("extra_item", item);
            fragment.setArguments(args);
            photoList.add(fragment);
        }
        return photoList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home leaves with the result. Any other item first pins the file shown.
        switch (item.getItemId()) {
            case android.R.id.home:
                finishWithResult();
                break;
            default:
                try {
                    if (data != null) {
                        // The position is clamped after the list shrinks: with 3 files and
                        // position 3 it becomes 2. With an empty list it becomes -1, data.get
                        // throws, the error is logged, and selectedFiles is left as it was.
                        if (currentPosition >= data.size()) {
                            currentPosition = data.size() - 1;
                        }

                        currentFile = data.get(currentPosition);
                        // The selection is replaced by exactly one file, so the superclass acts
                        // only on the page shown.
                        selectedFiles.clear();
                        selectedFiles.add(currentFile);
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
                break;
        }

        // Returns true when nothing is selected or the superclass handled the item. The superclass
        // is called only for a non-empty selection, including after home has already finished the
        // activity.
        return !(selectedFiles.size() > 0 && !super.onOptionsItemSelected(item));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.u, menu);
        return true;
    }

    public void onDeleteRequested() {
        deleteCurrentPhoto();
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so finishing and the result both come from
        // finishWithResult.
        finishWithResult();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The caller receives the names collected in deletedEncryptNames under
        // "extra_delete_encrypt_names".
        intent.putStringArrayListExtra("extra_delete_encrypt_names", deletedEncryptNames);
        setResult(RESULT_OK, intent);

        finish();
        // Called after finish, this replaces the exit transition: no animation for the screen
        // coming back and R.anim.y for this one.
        overridePendingTransition(0, R.anim.y);
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.logLifecycle();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.logLifecycle();
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is unchecked and erased at run time, so the original exception passes through
        // untouched. The RuntimeException return type lets callers write "throw sneakyThrow(e)" so
        // the compiler treats the branch as ending.
        throw (T) throwable;
    }
}
