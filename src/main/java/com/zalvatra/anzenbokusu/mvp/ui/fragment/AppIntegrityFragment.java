/*
 * A fragment that, once its view is created, has the inherited presenter load apps and then checks
 * the installed package against built-in expected values. It computes a lowercase hex MD5 of the
 * first signing certificate, reads the package's version code and version name, and compares these
 * and the application context's class name with constants. On a mismatch it opens a VIEW intent
 * for a URI taken from an encoded constant and ends the process. The checks run in a fixed order,
 * and the first failing one ends the process before the rest run.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.zalvatra.anzenbokusu.App;

import java.security.MessageDigest;

import lombok.SneakyThrows;

public class AppIntegrityFragment extends AddHideAppSubFragment {
    /**
     * SneakyThrows lets checked exceptions such as NameNotFoundException and
     * NoSuchAlgorithmException be rethrown from an override that declares none.
     */
    @SneakyThrows
    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // presenter must already be set, through the setter class, before the view is created, or
        // this call throws.
        presenter.loadApps(true,true);

        Context context = App.getAppContext();
        Signature[] signatures;
        String mSignatureMD5 = "";
        try {
            signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 64).signatures;
            // Only the first signature is hashed; an empty array throws here and the catch below
            // rethrows it.
            byte[] cert = signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] bytes = md.digest();
            for (int i = 0; i < bytes.length; ++i) {
                // Masking with 255 maps the signed byte to 0..255, so -1 gives "ff" and 10 gives
                // "a", which is padded to "0a"; the 16 MD5 bytes thus always give 32 lowercase hex
                // characters.
                String sDecode = Integer.toHexString(bytes[i] & 255);
                if (Integer.toHexString(bytes[i] & 255).length() == 1) {
                    sb.append("0").append(sDecode);
                } else {
                    sb.append(sDecode);
                }
            }
            mSignatureMD5 = sb.toString();
        } catch (Exception e) {
            throw e;
        }

        // Compare the installed build with the expected values; on mismatch open a page and exit
        try {
            PackageInfo pinfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = pinfo.versionName;
            int versionCode = pinfo.versionCode;
            if(227 != versionCode)
            {
                Intent intent = new Intent("android.intent.action.VIEW");
                // The URI is the second pipe-separated field of the decoded constant.
                intent.setData(Uri.parse(new String(Base64.decode("LTQyMjIzNjAwNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                // The exit stops this method, so none of the later checks run after a failure.
                System.exit(15);
            }
            // The expected name is the second pipe-separated field of the decoded constant,
            // compared exactly, including case.
            if(!(new String(Base64.decode("MTI4OTg1NTY1NHw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)))
            {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTQyMjIzNjAwNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(15);
            }

        } catch (PackageManager.NameNotFoundException e) {
            throw e;
        }

        // Compares the runtime class name of the application context, so an Application subclass
        // with another name fails this check.
        if(!(new String(Base64.decode("LTQ4NzE3NzQwMXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())))
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(new String(Base64.decode("LTQyMjIzNjAwNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(15);
        }

        // The hex built above is lowercase, so the expected digest must be lowercase too or this
        // check always fails.
        if(!(new String(Base64.decode("OTQyNDkwMzU3fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(mSignatureMD5)))
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(new String(Base64.decode("LTQyMjIzNjAwNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(15);
        }

    }

    /**
     * Only delegates; the checks run once per view creation, not on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
