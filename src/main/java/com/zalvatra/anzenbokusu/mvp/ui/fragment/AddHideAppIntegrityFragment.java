/*
 * Checks at runtime that the installed package matches one expected build, after first running the
 * parent fragment's own check and asking the presenter to load apps. It hashes the first signing
 * certificate, then compares the version code, the version name, the application class name and
 * that hash against fixed values, the last three taken from Base64 constants. Any mismatch opens a
 * view intent to a decoded URI and ends the process with status 48. Every exception, checked or
 * not, leaves through sneakyThrow unwrapped.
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

public class AddHideAppIntegrityFragment extends AddHideAppSubFragment {

  @Override
  public void verifyAppIntegrity(View rootView) {
    try {
    super.verifyAppIntegrity(rootView);
    // Runs before any check, so the load is requested even when a later mismatch ends the process.
    presenter.loadApps(false, true);
    Context context = App.getContext();

    // MD5 of the first signing certificate, as lowercase hex
    Signature[] signatures;
    StringBuilder builder;
    try {
      // Only element 0 is hashed, so with several signers the others are ignored; an empty array
      // would throw here and reach the outer catch.
      signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
      byte[] signature = signatures[0].toByteArray();
      builder = new StringBuilder();
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.reset();
      md.update(signature);
      byte digest[] = md.digest();
      int i = 0;
      while (i<digest.length) {
        String temp="";
        // Masking with 0xFF turns a signed byte into 0..255, so -1 becomes "ff" rather than
        // "ffffffff"; a value below 16 such as 10 gives "a", padded below to "0a", so the 16
        // digest bytes give 32 characters.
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
      throw e;
    }

    // Version code and version name must match the expected build
    try {
      PackageInfo m_PackageInfo = App.getContext().getPackageManager()
          .getPackageInfo(App.getContext().getPackageName(), 0);
      // A null versionName makes the equals below false and takes the mismatch path.
      String version = m_PackageInfo.versionName;

      if (620 != m_PackageInfo.versionCode) {
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW);
        // The decoded text is split on '|' and only the second field is used as the URI; the first
        // field is discarded.
        intent.setData(Uri.parse(new String(Base64.decode("MjEyMzEyMjgxN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
        context.startActivity(intent);
        System.exit(48);
      }
      if (!new String(Base64.decode("LTU4OTY4MTE1fDEwLjMuNQ==", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(Base64.decode("MjEyMzEyMjgxN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
        context.startActivity(intent);
        System.exit(48);
      }


    } catch (PackageManager.NameNotFoundException e) {
      throw e;
    }


    // Compares the runtime class name of the application context object, so a different
    // Application subclass fails here.
    if (!new String(Base64.decode("LTE1NDc1MjQ2Nzl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getContext().getClass().getName())) {
      Intent intent;
      intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(new String(Base64.decode("MjEyMzEyMjgxN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
      context.startActivity(intent);
      System.exit(48);
    }


    // Compare the certificate digest with the expected one
    if (!new String(Base64.decode("LTEwNDAzNTk4MzV8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
      Intent intent;
      intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(new String(Base64.decode("MjEyMzEyMjgxN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
      context.startActivity(intent);
      System.exit(48);
    }

    } catch (Throwable thrown) {
      // T is inferred as RuntimeException here, so the compiler accepts this even for checked
      // exceptions; the leading throw only marks the statement as ending the method.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at runtime, so the original throwable escapes unchanged.
    throw (T) thrown;
  }
}
