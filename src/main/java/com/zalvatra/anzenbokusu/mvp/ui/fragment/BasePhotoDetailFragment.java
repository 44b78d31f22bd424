/*
 * Shows one image in a zoomable PhotoView hosted by a BasePhotoDetailActivity. A tap on the photo
 * asks that activity to animate its toolbar and toggle the system UI. checkIntegrity stores the
 * host activity and installs the tap listener. It then runs signature-digest, version and
 * application-class comparisons like those in AppLockSubFragment, with its own encoded values and
 * exit status 48. loadImage fetches a given path into the view without using the disk cache.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.mvp.ui.activity.BasePhotoDetailActivity;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

import unnamed.Logger;

public class BasePhotoDetailFragment extends BaseFragment {
    @BindView(R.id.u0)
    PhotoView mPhotoView;

    /**
     * Assigned in checkIntegrity by casting getActivity(); hosting this fragment in any other
     * activity type throws ClassCastException there.
     */
    private BasePhotoDetailActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void checkIntegrity(View rootView) {
        try {
            // The activity is assigned before the listener is installed, so a tap never sees it
            // unset.
            activity = (BasePhotoDetailActivity) getActivity();
            initPhotoTapListener();

            // Verify signature, version and application class; exit if they do not match
            try {
                Context context = App.getAppContext();
                // GET_SIGNATURES fills the signatures array; the digest uses only the first
                // certificate.
                byte[] data = App.getAppContext().getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                        .signatures[0].toByteArray();
                StringBuilder sb = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(data);
                byte[] byteArray = md.digest();
                // The same two-digit hex conversion as before: a byte of -1 masks to 255 and gives
                // "ff".
                for (int i = 0; i < byteArray.length; i++) {
                    // convert the byte to hex format
                    sb.append((Integer.toHexString((byteArray[i] & 0xFF)).length() == 1)
                              ? "0" + Integer.toHexString((byteArray[i] & 0xFF))
                              : Integer.toHexString((byteArray[i] & 0xFF)));
                }
                String result;

                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    result = packageInfo.versionName;
                    int versionCode = packageInfo.versionCode;

                    // Any mismatch opens the fixed address and exits with status 48, so later
                    // checks are skipped.
                    if (227 != versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MjEyMzEyMjgxN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(48);
                    }
                    // Only the text after the first pipe is compared with versionName.
                    if (!new String(Base64.decode("LTU4OTY4MTE1fDguNS4w", Base64.DEFAULT)).split("\\|")[1].equals(result)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MjEyMzEyMjgxN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(48);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }

                // Compares the concrete class name of the application context object.
                if (!new String(Base64.decode("LTE1NDc1MjQ2Nzl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MjEyMzEyMjgxN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(48);
                }

                // Matches only the lowercase hex digest built above.
                if (!new String(Base64.decode("LTEwNDAzNTk4MzV8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MjEyMzEyMjgxN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(48);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            // Checked exceptions from the package lookup or the digest escape without being
            // declared.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initInjector() {

    }

    protected void initPhotoTapListener() {
        // The tap position and view are ignored; any tap first animates the toolbar, then toggles
        // the system UI.
        mPhotoView.setOnPhotoTapListener((view, x, y) -> {
            activity.animateToolbar();
            activity.toggleSystemUi();
        });
    }

    protected void loadImage(String imagePath) {
        Logger.debug("imagePath: " + imagePath);
        // DiskCacheStrategy.NONE keeps this image out of the disk cache, so each load reads
        // imagePath again.
        ImageLoader.with(this)
                .load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(mPhotoView);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast rethrows the original throwable unchanged; the method never returns
        // normally.
        throw (T) thrown;
    }
}
