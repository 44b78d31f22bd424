/*
 * Displays one encrypted FileInfo as an image, decrypting it first when no decrypted copy exists.
 * onCreate reads the item from the arguments. onResume builds the expected decrypted path and
 * either loads it at once or asks the DecryptFilePresenter to decrypt. The presenter answers
 * through the StringResultView callbacks showDecryptedImage, showMessage or hideProgress.
 * initInjector must run before initPresenter, because presenterProvider is filled by injection.
 * checkIntegrity repeats the certificate hash, version and application-class checks, exiting with
 * status 52 on a mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.security.MessageDigest;

import unnamed.Logger;
import unnamed.DecryptFilePresenter;
import dagger.Lazy;
import unnamed.StringResultView;

public class PhotoDetailFragment extends BasePhotoDetailFragment implements StringResultView {

    /**
     * Set in onCreate from the extra_item argument, and dereferenced in onResume without a null
     * check.
     */
    private FileInfo fileInfo;

    /**
     * dagger.Lazy creates the presenter on the first get() and returns that same instance
     * afterwards. This means initPresenter and onResume share one presenter.
     */
    Lazy<DecryptFilePresenter> presenterProvider;

    /**
     * Bound by PhotoDetailFragment_ViewBinding, and hidden once an image is shown, a message
     * arrives or hideProgress is called.
     */
    @BindView(R.id.u8)
    LinearLayout mProgressGroup;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileInfo = (FileInfo) getArguments().getParcelable("extra_item");

        Logger.logObject("mFileInfo: " + fileInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // check if decrypted file exists, if not, do the decrypt process

        String decryptPath = StoragePaths.getDefaultTypeDirectory()
                + "/" + fileInfo.getEncryptName();
        // The decrypted copy is looked up by the encrypted name inside the default type directory,
        // so an encrypt name "abc" maps to "<dir>/abc".
        File checkFile = new File(decryptPath);
        // already decrypted
        if (checkFile.exists()) {
            Logger.logObject("查看的图片已解密");
            mProgressGroup.setVisibility(View.GONE);
            loadImage(decryptPath);
        } else {
            // The progress group stays visible until the presenter calls back into this fragment.
            presenterProvider.get().decryptFile(fileInfo);
        }

    }

    @Override
    public void initInjector() {
        // Fills presenterProvider through the fragment component. If this has not run,
        // presenterProvider.get() in initPresenter throws a NullPointerException.
        fragmentComponent.inject(this);
    }

    @Override
    public void initPresenter() {
        // Stores the lazily created presenter as the base presenter and attaches this fragment as
        // its view, so the presenter's callbacks reach the methods below.
        basePresenter = presenterProvider.get();

        Logger.logMessage("mPhotoDetailPresenter.get()");
        basePresenter.attachView(this);
    }

    @Override
    public void checkIntegrity(View theView) {
        super.checkIntegrity(theView);
        try {
            Context context = App.getAppContext();
            PackageManager pm = context.getPackageManager();
            // GET_SIGNATURES fills the signatures array, and only its first certificate is hashed.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;

            StringBuilder builder = new StringBuilder();
            byte[] cert = signatures[0].toByteArray();
            // md5 of the signing certificate
            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(cert);
                byte[] digest = md.digest();
                // Each byte is masked to 0..255 and written as two hex digits, padding single
                // digits with a leading zero, so byte 0x05 becomes "05".
                for (int j = 0; j < digest.length; j++) {
                    if (Integer.toHexString(0xFF & digest[j]).length() == 1) {
                        builder.append("0");
                        builder.append(Integer.toHexString(0xFF & digest[j]));
                    } else {
                        builder.append(Integer.toHexString(0xFF & digest[j]));
                    }
                }
                // open the encoded address and exit when version, application class or signature differ
                try {
                    PackageInfo packageInfo2 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String code = packageInfo2.versionName;
                    int versioncode = packageInfo2.versionCode;
                    // Each stored value is Base64-decoded, split on '|', and its second part is
                    // compared. Any mismatch opens the stored address and exits before later
                    // checks run.
                    if (227 != versioncode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(android.util.Base64.decode("LTE3MzI3NjMzMDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(52);
                    }
                    if (!new String(android.util.Base64.decode("LTE0NzE2NzYwMjd8OC41LjA=", android.util.Base64.DEFAULT)).split("\\|")[1].equals(code)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(android.util.Base64.decode("LTE3MzI3NjMzMDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(52);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // Checks the runtime class name of the application context object.
                if (!new String(android.util.Base64.decode("MTc3Mjc4ODU0Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(android.util.Base64.decode("LTE3MzI3NjMzMDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(52);
                }
                // Compares the lowercase 32-character hash built above, case-sensitively.
                if (!new String(android.util.Base64.decode("LTI3NDc0NjIxMXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(android.util.Base64.decode("LTE3MzI3NjMzMDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(52);
                }

            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            // Rethrows checked exceptions from the package lookup or MessageDigest without
            // declaring them. sneakyThrow never returns normally.
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.eq;
    }


    @Override
    public void hideProgress() {
        // Only hides the progress group, and loads no image.
        mProgressGroup.setVisibility(View.GONE);
    }

    public void showEmptyView() {
    }

    @Override
    public void showMessage(String message) {
        mProgressGroup.setVisibility(View.GONE);

        // The progress group is hidden before the long toast, so the indicator does not stay on
        // screen after a message.
        ToastUtils.showLong(message);
    }



    @Override
    public void showDecryptedImage(String filePath) {
        // Called with a decrypted file path. It hides the progress group, then loads the image the
        // same way onResume does for an existing copy.
        mProgressGroup.setVisibility(View.GONE);
        loadImage(filePath);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable propagates as is.
        throw (T) thrown;
    }
}
