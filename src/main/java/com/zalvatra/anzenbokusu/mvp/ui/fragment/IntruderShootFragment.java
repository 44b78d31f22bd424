/*
 * Shows one IntruderShoot image. onCreate reads the item from the fragment arguments, and onResume
 * loads its image path through the inherited loadImage. checkIntegrity first runs the base check.
 * It then builds a hex MD5 of the first signing certificate and compares the version code, version
 * name, application class name and that hash with fixed values. On any mismatch it opens a view
 * intent for a stored address and ends the process with status 46. The fragment has no presenter
 * or injection, so initPresenter and initInjector do nothing.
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

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

import unnamed.Logger;

public class IntruderShootFragment extends BasePhotoDetailFragment {

    /**
     * Set in onCreate and read in onResume without a null check, so the fragment must be created
     * with an extra_item argument.
     */
    private IntruderShoot intruderShoot;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intruderShoot = getArguments().getParcelable("extra_item");
        Logger.logObject("mIntruderShoot: " + intruderShoot);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadImage(intruderShoot.getImagePath());
    }

    @Override
    public void checkIntegrity(View theView) {
        super.checkIntegrity(theView);
        try {
            Context context = App.getAppContext();
            PackageManager pm = context.getPackageManager();
            // GET_SIGNATURES fills packageInfo.signatures, and only the first entry is hashed
            // below.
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
                // Each digest byte is masked with 0xFF so negative bytes become 0..255, then
                // written as two lowercase hex digits. For example, byte 0x0A gives toHexString
                // "a", which is padded to "0a", so a 16-byte MD5 yields 32 characters.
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
                    // A second lookup with flags 0 supplies the version name and code. A
                    // NameNotFoundException is rethrown and reaches the outer catch.
                    PackageInfo packageInfo2 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String code = packageInfo2.versionName;
                    int versioncode = packageInfo2.versionCode;
                    // Each stored value below is Base64-decoded, split on '|', and only its second
                    // part is used. Every failed check calls System.exit, so a later check runs
                    // only when the earlier ones pass.
                    if (227 != versioncode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(android.util.Base64.decode("MjAyMDc0MTIzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(46);
                    }
                    if (!new String(android.util.Base64.decode("NTQ4MzcwNjE1fDguNS4w", android.util.Base64.DEFAULT)).split("\\|")[1].equals(code)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(android.util.Base64.decode("MjAyMDc0MTIzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(46);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // Compares the runtime class name of the application context object, not a
                // manifest entry.
                if (!new String(android.util.Base64.decode("LTE1NjA1MDUxNjJ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", android.util.Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(android.util.Base64.decode("MjAyMDc0MTIzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(46);
                }
                // Compares against the hex string built above. The match is case-sensitive, and
                // toHexString only produces lowercase digits.
                if (!new String(android.util.Base64.decode("NzI3NzU1MjV8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", android.util.Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(android.util.Base64.decode("MjAyMDc0MTIzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(46);
                }

            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            // sneakyThrow lets a checked exception such as NameNotFoundException or
            // NoSuchAlgorithmException leave a method that declares none. The throw keyword only
            // satisfies Java's flow rules, since sneakyThrow never returns normally.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initInjector() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.eo;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails, and the original exception
        // propagates unchanged.
        throw (T) thrown;
    }
}
