/*
 * Shows the empty-state layout fragment_empty and leaves initData and initListener empty. Its
 * verifyAppIntegrity does not call the parent's version; it hashes the first signing certificate,
 * then checks version code 620, the version name, the application class name and the hash against
 * fixed and Base64-decoded values in that order. The first mismatch opens a view intent to a
 * decoded URI and exits with status 58. Exceptions from any step propagate unwrapped through
 * sneakyThrow.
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
import com.zalvatra.anzenbokusu.base.BaseEmptyStateFragment;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

public class EmptyIntegrityFragment extends BaseEmptyStateFragment {
  @Override public void initData() {
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_empty;
  }


  @Override public void verifyAppIntegrity(View rootView) {
    try {
    Context context = App.getContext();

    // MD5 of the first signing certificate, as lowercase hex
    Signature[] signatures;
    StringBuilder builder;
    try {
      signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
      // An empty signatures array throws here, and that exception reaches the outer catch.
      byte[] signature = signatures[0].toByteArray();
      builder = new StringBuilder();
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.reset();
      md.update(signature);
      byte digest[] = md.digest();
      int i = 0;
      while (i<digest.length) {
        String temp="";
        // digest[i]&0xFF yields 0..255, e.g. byte -16 gives 240 and "f0", while byte 5 gives "5"
        // and is padded to "05", so the output is two characters per byte.
        temp=Integer.toHexString(digest[i]&0xFF);
        if (temp.length()==1) {
          builder.append("0");
          builder.append(Integer.toHexString(digest[i]&0xFF));
        }
        else builder.append(Integer.toHexString(digest[i]&0xFF));
        i++;
      }
    }
    catch (Exception e) {
      // Rethrowing sends the failure to the outer catch, which passes it through sneakyThrow.
      throw e;
    }

    // Version code and version name must match the expected build
    try {
      PackageInfo m_PackageInfo = App.getContext().getPackageManager()
          .getPackageInfo(App.getContext().getPackageName(), 0);
      String version = m_PackageInfo.versionName;

      if (620 != m_PackageInfo.versionCode) {
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW);
        // Only the second '|'-separated field of the decoded text becomes the URI.
        intent.setData(Uri.parse(new String(Base64.decode("MTg4MjMxODgwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
        context.startActivity(intent);
        // Ending the process here means the version name and later checks are never evaluated.
        System.exit(58);
      }
      if (!new String(Base64.decode("NDI5ODY1MzI1fDEwLjMuNQ==", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(Base64.decode("MTg4MjMxODgwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
        context.startActivity(intent);
        System.exit(58);
      }


    } catch (PackageManager.NameNotFoundException e) {
      throw e;
    }


    // getClass().getName() gives the fully qualified runtime class of the application context
    // object.
    if (!new String(Base64.decode("Njg5MTg0NDIzfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getContext().getClass().getName())) {
      Intent intent;
      intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(new String(Base64.decode("MTg4MjMxODgwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
      context.startActivity(intent);
      System.exit(58);
    }


    // Compare the certificate digest with the expected one
    if (!new String(Base64.decode("NTYyNjQ4NjgwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
      Intent intent;
      intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(new String(Base64.decode("MTg4MjMxODgwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
      context.startActivity(intent);
      System.exit(58);
    }

    } catch (Throwable thrown) {
      // The throw keyword only satisfies the compiler; sneakyThrow itself throws and never
      // returns.
      throw sneakyThrow(thrown);
    }
  }

  @Override public void initListener() {

  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
