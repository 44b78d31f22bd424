/*
 * A fragment that, after its view is created, has the inherited presenter load apps with the first
 * flag false and then verifies the installed package. It hashes the first signing certificate with
 * MD5 into lowercase hex, then compares the version code, the version name, the application
 * context's class name and that digest with built-in constants. Any mismatch opens a VIEW intent
 * for a URI decoded from a constant and ends the process with exit status 42, so later checks are
 * skipped.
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

public class AppIntegrityFragmentAlt extends AddHideAppSubFragment {
    /**
     * Lets the checked exceptions rethrown below escape an override that declares none.
     */
    @SneakyThrows
    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // Differs from the other integrity fragment only in passing false as the first flag here
        // and in its exit status.
        presenter.loadApps(false,true);

        Context context = App.getAppContext();
        Signature[] signatures;
        String mSignatureMD5 = "";
        try {
            signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 64).signatures;
            // An empty signature array throws at this index; the catch rethrows rather than
            // continuing with no digest.
            byte[] cert = signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] bytes = md.digest();
            for (int i = 0; i < bytes.length; ++i) {
                // The mask keeps the byte in 0..255; single-digit results get a leading zero, e.g.
                // 11 becomes "0b", so each byte adds exactly two characters.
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
                // Takes the second pipe-separated field of the decoded text as the URI to open.
                intent.setData(Uri.parse(new String(Base64.decode("OTA1MDM5NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(42);
            }
            // versionName is compared exactly; a null name from the package info makes the
            // comparison false and fails the check.
            if(!(new String(Base64.decode("MTgwOTU5MjAyMnw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)))
            {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("OTA1MDM5NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(42);
            }

        } catch (PackageManager.NameNotFoundException e) {
            throw e;
        }

        // Uses the concrete class name of the application context, not the package name.
        if(!(new String(Base64.decode("MjA5Mjc0MzUxN3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())))
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(new String(Base64.decode("OTA1MDM5NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(42);
        }

        // Compared against the 32-character lowercase hex digest built above.
        if(!(new String(Base64.decode("MzQ1NTQ1MjF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(mSignatureMD5)))
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(new String(Base64.decode("OTA1MDM5NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(42);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
