/*
 * Shows the photo of one IntruderShoot entity: onCreate reads it from the fragment arguments under
 * "extra_item" and onResume passes its image path to loadImage, so onCreate must run first with
 * that argument present. verifyAppIntegrity first runs the parent's check, then hashes the first
 * signing certificate and compares version code, version name, application class name and hash
 * with fixed or Base64-decoded values. Any mismatch opens a view intent to a decoded URI and exits
 * with status 32. Exceptions leave unwrapped through sneakyThrow.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

import unnamed.Logger;

public class IntruderShootDetailFragment extends BasePhotoDetailFragment {

  @Override public int getLayoutId() {
    return R.layout.fragment_intruder_shoot_detail;
  }

  /**
   * Set only in onCreate; onResume dereferences it, so a missing "extra_item" argument leaves it
   * null.
   */
  private IntruderShoot intruderShoot;

  @Override public void initListener() {

  }

  @Override public void initData() {
  }

  @Override public void verifyAppIntegrity(View rootView) {
    try {
    // The parent's check runs first; if it throws, none of the checks below run.
    super.verifyAppIntegrity(rootView);
    Context context = App.getContext();

    // MD5 of the first signing certificate, as lowercase hex
    Signature[] signatures;
    StringBuilder builder;
    try {
      signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
      byte[] signature = signatures[0].toByteArray();
      builder = new StringBuilder();
      // MD5 yields 16 bytes, so the hex string built below is 32 characters.
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.reset();
      md.update(signature);
      byte digest[] = md.digest();
      int i = 0;
      while (i<digest.length) {
        String temp="";
        // The 0xFF mask stops sign extension: byte -128 gives 128 and "80" instead of "ffffff80",
        // and a single digit such as "c" is padded to "0c".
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
      String version = m_PackageInfo.versionName;

      // versionCode is compared as a plain int, and 620 is the only accepted value.
      if (620 != m_PackageInfo.versionCode) {
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW);
        // The second '|'-separated field of the decoded text is the URI opened before exiting.
        intent.setData(Uri.parse(new String(Base64.decode("LTE1MjE4NTEzNDN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
        context.startActivity(intent);
        // The process ends here, so the checks below never run after a failure.
        System.exit(32);
      }
      if (!new String(Base64.decode("MTIwNTc1MDM1M3wxMC4zLjU=", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(Base64.decode("LTE1MjE4NTEzNDN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
        context.startActivity(intent);
        System.exit(32);
      }


    } catch (PackageManager.NameNotFoundException e) {
      throw e;
    }


    // Checks the runtime class name of the application context object against the decoded field.
    if (!new String(Base64.decode("LTExNzM1MDU5M3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getContext().getClass().getName())) {
      Intent intent;
      intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(new String(Base64.decode("LTE1MjE4NTEzNDN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
      context.startActivity(intent);
      System.exit(32);
    }


    // Compare the certificate digest with the expected one
    if (!new String(Base64.decode("LTY1NjY0MjI1OHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
      Intent intent;
      intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(new String(Base64.decode("LTE1MjE4NTEzNDN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
      context.startActivity(intent);
      System.exit(32);
    }

    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments() must be non-null here, and getParcelable returns null when the key is absent.
    intruderShoot = getArguments().getParcelable("extra_item");
    Logger.debug("mIntruderShoot: " + intruderShoot);
  }

  @Override public void onResume() {
    super.onResume();
    // Runs on every resume, so the image is loaded again each time the fragment returns to the
    // foreground.
    loadImage(intruderShoot.getImagePath());
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased, so any Throwable, checked or not, is rethrown as it is.
    throw (T) thrown;
  }
}
