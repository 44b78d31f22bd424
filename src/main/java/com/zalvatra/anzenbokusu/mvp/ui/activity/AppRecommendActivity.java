/*
 * Shows a list of recommended apps and opens a tapped entry either through a browser chooser or in
 * the Play Store app, with a presenter that reports back through hideProgress, showAppRecommends
 * and showError. Each of getLayoutId, initData, initListener and initView also runs the same
 * integrity check: it MD5-hashes the app's first signing certificate, reads the package version
 * code and version name and the class of the application context, and compares each with a
 * constant; on any mismatch it opens a decoded URL and ends the process. initListener and
 * setupRecyclerView dereference presenter2 and recommendAdapter, and no code here assigns those
 * fields except the injection call in initData, so that call must come first.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.AppRecommend;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.DividerItemDecoration;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.List;

import unnamed.AppRecommendListView;
import unnamed.AppRecommendPresenter;
import unnamed.Logger;

/**
 * Implements AppRecommendListView so that the presenter's callbacks hideProgress, showError and
 * showAppRecommends are delivered to this activity.
 */
public class AppRecommendActivity extends BaseActivity implements AppRecommendListView {

  /**
   * Shown while a load is running. hideProgress hides it, and the retry handler in showError shows
   * it again.
   */
  @BindView(R.id.u8) LinearLayout mProgressGroup;
  /**
   * Its parent view is the container that both empty layouts are attached to.
   */
  @BindView(R.id.v1) RecyclerView mRecyclerView;

  /**
   * Kept apart from the base class's presenter field. The retry click calls loadAppRecommends on
   * this field directly, not on presenter.
   */
  AppRecommendPresenter presenter2;

  /**
   * One adapter instance is used for the list, for click handling and for both the error and empty
   * views.
   */
  AppRecommendAdapter recommendAdapter;

  /**
   * Returns R.layout.ab only when all four comparisons match. On a mismatch the process exits, and
   * on an exception it throws, so no layout is returned in either case.
   */
  @Override public int getLayoutId() {
      Context appContext;
      PackageManager pkgManager;
      PackageInfo packageInfo;
      byte[] appBytes;
      StringBuilder sb;
      // Collects the lowercase hex form of the certificate digest, two characters per byte.
      sb = new StringBuilder();
      try {
          appContext = App.getAppContext();
          // GET_SIGNATURES is needed for signatures to be filled in. Only the first certificate,
          // index 0, is hashed.
          appBytes = appContext.getPackageManager()
                  .getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES)
                  .signatures[0].toByteArray();
          // MD5 yields 16 bytes, so sb ends up as 32 hex characters.
          MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
          localMessageDigest.reset();
          localMessageDigest.update(appBytes);
          byte[] digestBytes = localMessageDigest.digest();
          // Masking with 0xFF turns each signed byte into 0..255. Values below 16 give a single
          // hex digit, so a '0' is prepended. Example: byte -1 gives "ff", and byte 10 gives "a",
          // which becomes "0a".
          for (int i = 0; i < digestBytes.length; i++) {
              String str = Integer.toHexString(0xFF & digestBytes[i]);
              if (str.length() == 1) {
                  sb.append('0');
                  str = Integer.toHexString(0xFF & digestBytes[i]);
              } else {
                  str = Integer.toHexString(0xFF & digestBytes[i]);
              }
              sb.append(str);
          }
          try {
              String versionName;
              // A second lookup with flags 0 is enough here, because only versionName and
              // versionCode are read.
              pkgManager = App.getAppContext().getPackageManager();
              packageInfo = pkgManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
              versionName = packageInfo.versionName;
              int versionCode = packageInfo.versionCode;

              // Any versionCode other than this constant, higher or lower, takes the exit branch.
              if (227 != versionCode) {
                  // The Base64 constant is decoded, split on '|', and part [1] becomes the URL.
                  // Text with no '|' would make index 1 throw, and the outer catch would rethrow
                  // that exception.
                  Intent intent = new Intent(Intent.ACTION_VIEW)
                          .setData(Uri.parse(new String(Base64.decode(
                                  "MTczMzc5NDA0OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                          .getBytes(),
                                  Base64.DEFAULT)).split("\\|")[1]));

                  // The viewer is started before System.exit, and nothing after this branch runs
                  // in this process.
                  appContext.startActivity(intent);
                  System.exit(56);

              }


              // The expected version name is taken the same way, from part [1] after the '|'. A
              // null versionName makes equals return false, so it also exits.
              String tips9 = new String(Base64.decode("MTYzNzI3MTI2OXw4LjUuMA=="
                      .getBytes(), Base64.DEFAULT)).split("\\|")[1];
              if (!tips9.equals(versionName)) {
                  Intent intent = new Intent(Intent.ACTION_VIEW)
                          .setData(Uri.parse(new String(Base64.decode(
                                  "MTczMzc5NDA0OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                          .getBytes(),
                                  Base64.DEFAULT)).split("\\|")[1]));

                  appContext.startActivity(intent);
                  System.exit(56);

              }
          } catch (PackageManager.NameNotFoundException e) {
              // Rethrown unchanged, so the outer catch hands it to sneakyThrow.
              throw e;
          }
          // Checks the runtime class of the object that App.getAppContext returns, so any other
          // Application subclass fails this test.
          String tips1 = new String(Base64.decode("MTk0MjM3MDU3Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA=="
                  .getBytes(), Base64.DEFAULT)).split("\\|")[1];
          if (!tips1.equals(App.getAppContext().getClass().getName())) {
              Intent intent = new Intent(Intent.ACTION_VIEW)
                      .setData(Uri.parse(new String(Base64.decode(
                              "MTczMzc5NDA0OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                      .getBytes(),
                              Base64.DEFAULT)).split("\\|")[1]));

              appContext.startActivity(intent);
              System.exit(56);

          }

          String tips_1 = new String(Base64.decode("MTMyNDYxODc0N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA=="
                  .getBytes(), Base64.DEFAULT)).split("\\|")[1];
          // The whole 32-character string must match exactly. toHexString always produces
          // lowercase, so the expected text must be lowercase too.
          if (!tips_1.equals(sb.toString())) {
              Intent intent = new Intent(Intent.ACTION_VIEW)
                      .setData(Uri.parse(new String(Base64.decode(
                              "MTczMzc5NDA0OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                      .getBytes(),
                              Base64.DEFAULT)).split("\\|")[1]));

              appContext.startActivity(intent);
              System.exit(56);

          }
      } catch (Exception e) {
          // Any exception from the steps above escapes unwrapped as an unchecked throw: a missing
          // package, an empty signatures array, an unknown algorithm or a bad split index.
          throw sneakyThrow(e);
      }
      // Reached only after every check has passed.
      return R.layout.ab;
  }

  /**
   * Does nothing; this activity needs no parameters.
   */
  public void initParams() {
  }

  /**
   * Same check as getLayoutId, but it passes 47 to System.exit, so each hook can be told apart by
   * its exit status (56, 47, 13, 63).
   */
  @Override public void initData() {
      Context appContext;
      PackageManager pkgManager;
      PackageInfo packageInfo;
      byte[] appBytes;
      StringBuilder sb;
      sb = new StringBuilder();
      // Runs before the check and outside the try. presenter2 and recommendAdapter are therefore
      // filled in before initListener and setupRecyclerView read them.
      appComponent.inject(this);
      try {
          appContext = App.getAppContext();
          appBytes = appContext.getPackageManager()
                  .getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES)
                  .signatures[0].toByteArray();
          MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
          localMessageDigest.reset();
          localMessageDigest.update(appBytes);
          byte[] digestBytes = localMessageDigest.digest();
          for (int i = 0; i < digestBytes.length; i++) {
              String str = Integer.toHexString(0xFF & digestBytes[i]);
              if (str.length() == 1) {
                  sb.append('0');
                  str = Integer.toHexString(0xFF & digestBytes[i]);
              } else {
                  str = Integer.toHexString(0xFF & digestBytes[i]);
              }
              sb.append(str);
          }
          try {
              String versionName;
              pkgManager = App.getAppContext().getPackageManager();
              packageInfo = pkgManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
              versionName = packageInfo.versionName;
              int versionCode = packageInfo.versionCode;

              // Same version-code test as in getLayoutId, with its own decoded URL constant and
              // exit status 47.
              if (227 != versionCode) {
                  Intent intent = new Intent(Intent.ACTION_VIEW)
                          .setData(Uri.parse(new String(Base64.decode(
                                  "MzEzNDE5OTY2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k"
                                          .getBytes(),
                                  Base64.DEFAULT)).split("\\|")[1]));

                  appContext.startActivity(intent);
                  System.exit(47);
              }


              String tips4 = new String(Base64.decode("LTEwODgyODU5NXw4LjUuMA=="
                  .getBytes(), Base64.DEFAULT)).split("\\|")[1];
              if (!tips4.equals(versionName)) {
                  Intent intent = new Intent(Intent.ACTION_VIEW)
                          .setData(Uri.parse(new String(Base64.decode(
                                  "MzEzNDE5OTY2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k"
                                          .getBytes(),
                                  Base64.DEFAULT)).split("\\|")[1]));

                  appContext.startActivity(intent);
                  System.exit(47);
              }
          } catch (PackageManager.NameNotFoundException e) {
              // Passed through to the outer catch, as in getLayoutId.
              throw e;
          }
          String tips8 = new String(Base64.decode("MTc1MTU5MDgyNHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA=="
                  .getBytes(), Base64.DEFAULT)).split("\\|")[1];
          // Same application-class test. If it fails, the process exits with status 47.
          if (!tips8.equals(App.getAppContext().getClass().getName())) {
              Intent intent = new Intent(Intent.ACTION_VIEW)
                      .setData(Uri.parse(new String(Base64.decode(
                              "MzEzNDE5OTY2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k"
                                      .getBytes(),
                              Base64.DEFAULT)).split("\\|")[1]));

              appContext.startActivity(intent);
              System.exit(47);
          }


          String tips = new String(Base64.decode("NzMxMjUyNDA1fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0"
              .getBytes(), Base64.DEFAULT)).split("\\|")[1];
          // Digest comparison. sb was built here by the same loop as in the other hooks.
          if (!tips.equals(sb.toString())) {
              Intent intent = new Intent(Intent.ACTION_VIEW)
                      .setData(Uri.parse(new String(Base64.decode(
                              "MzEzNDE5OTY2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k"
                                      .getBytes(),
                              Base64.DEFAULT)).split("\\|")[1]));

              appContext.startActivity(intent);
              System.exit(47);
          }
      } catch (Exception e) {
          throw sneakyThrow(e);
      }
  }

  @Override public void initListener() {
    // presenter must be assigned before attachView is called on it. presenter2 is only set by the
    // injection in initData, so it is null if that has not run.
    presenter = presenter2;
    presenter.attachView(this);

      // The view is attached before the check runs. If the check fails, the process still exits
      // with status 13.
      Context appContext;
      PackageManager pkgManager;
      PackageInfo packageInfo;
      byte[] appBytes;
      StringBuilder sb;
      sb = new StringBuilder();
      try {
          appContext = App.getAppContext();
          appBytes = appContext.getPackageManager()
                  .getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES)
                  .signatures[0].toByteArray();
          MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
          localMessageDigest.reset();
          localMessageDigest.update(appBytes);
          byte[] digestBytes = localMessageDigest.digest();
          for (int i = 0; i < digestBytes.length; i++) {
              String str = Integer.toHexString(0xFF & digestBytes[i]);
              if (str.length() == 1) {
                  sb.append('0');
                  str = Integer.toHexString(0xFF & digestBytes[i]);
              } else {
                  str = Integer.toHexString(0xFF & digestBytes[i]);
              }
              sb.append(str);
          }
          try {
              String versionName;
              pkgManager = App.getAppContext().getPackageManager();
              packageInfo = pkgManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
              versionName = packageInfo.versionName;
              int versionCode = packageInfo.versionCode;

              // Same version-code test, using exit status 13.
              if (227 != versionCode) {
                  Intent intent = new Intent(Intent.ACTION_VIEW)
                          .setData(Uri.parse(new String(Base64.decode(
                                  "MTIyNDE5MzkyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                          .getBytes(),
                                  Base64.DEFAULT)).split("\\|")[1]));

                  appContext.startActivity(intent);
                  System.exit(13);

              }


              String lastThr = new String(Base64.decode("LTkyODc3MDQ5Nnw4LjUuMA=="
                      .getBytes(), Base64.DEFAULT)).split("\\|")[1];
              if (!lastThr.equals(versionName)) {
                  Intent intent = new Intent(Intent.ACTION_VIEW)
                          .setData(Uri.parse(new String(Base64.decode(
                                  "MTIyNDE5MzkyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                          .getBytes(),
                                  Base64.DEFAULT)).split("\\|")[1]));

                  appContext.startActivity(intent);
                  System.exit(13);

              }
          } catch (PackageManager.NameNotFoundException e) {
              throw e;
          }
          String lastTwo = new String(Base64.decode("MjU3NTg3OTU4fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw"
                  .getBytes(), Base64.DEFAULT)).split("\\|")[1];
          // Same application-class test as in the other hooks.
          if (!lastTwo.equals(App.getAppContext().getClass().getName())) {
              Intent intent = new Intent(Intent.ACTION_VIEW)
                      .setData(Uri.parse(new String(Base64.decode(
                              "MTIyNDE5MzkyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                      .getBytes(),
                              Base64.DEFAULT)).split("\\|")[1]));

              appContext.startActivity(intent);
              System.exit(13);

          }

          String last = new String(Base64.decode("LTE1NDc5NzkxMjl8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ="
              .getBytes(), Base64.DEFAULT)).split("\\|")[1];
          // Same lowercase-hex digest comparison, exiting with status 13 on a mismatch.
          if (!last.equals(sb.toString())) {
              Intent intent = new Intent(Intent.ACTION_VIEW)
                      .setData(Uri.parse(new String(Base64.decode(
                              "MTIyNDE5MzkyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                      .getBytes(),
                              Base64.DEFAULT)).split("\\|")[1]));

              appContext.startActivity(intent);
              System.exit(13);

          }
      } catch (Exception e) {
          throw sneakyThrow(e);
      }
  }

  /**
   * Sets up the toolbar and the list before the check, then runs the check with exit status 63.
   */
  @Override public void initView() {
      Context appContext;
      PackageManager pkgManager;
      PackageInfo packageInfo;
      byte[] appBytes;
      StringBuilder sb;
      sb = new StringBuilder();
      // toolbar comes from BaseActivity.
      toolbar.setTitle(R.string.ci);
    setupRecyclerView();

      try {
          appContext = App.getAppContext();
          appBytes = appContext.getPackageManager()
                  .getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES)
                  .signatures[0].toByteArray();
          MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
          localMessageDigest.reset();
          localMessageDigest.update(appBytes);
          byte[] digestBytes = localMessageDigest.digest();
          for (int i = 0; i < digestBytes.length; i++) {
              String str = Integer.toHexString(0xFF & digestBytes[i]);
              if (str.length() == 1) {
                  sb.append('0');
                  str = Integer.toHexString(0xFF & digestBytes[i]);
              } else {
                  str = Integer.toHexString(0xFF & digestBytes[i]);
              }
              sb.append(str);
          }
          try {
              String versionName;
              pkgManager = App.getAppContext().getPackageManager();
              packageInfo = pkgManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
              versionName = packageInfo.versionName;
              int versionCode = packageInfo.versionCode;

              // Same version-code test, using exit status 63.
              if (227 != versionCode) {
                  Intent intent = new Intent(Intent.ACTION_VIEW)
                          .setData(Uri.parse(new String(Base64.decode(
                                  "MTM0MjExOTQ3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                          .getBytes(),
                                  Base64.DEFAULT)).split("\\|")[1]));

                  appContext.startActivity(intent);
                  System.exit(63);
              }


              String Details = new String(Base64.decode("MzY2OTkyNDI4fDguNS4w"
                  .getBytes(), Base64.DEFAULT)).split("\\|")[1];
              if (!Details.equals(versionName)) {
                  Intent intent = new Intent(Intent.ACTION_VIEW)
                          .setData(Uri.parse(new String(Base64.decode(
                                  "MTM0MjExOTQ3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                          .getBytes(),
                                  Base64.DEFAULT)).split("\\|")[1]));

                  appContext.startActivity(intent);
                  System.exit(63);
              }
          } catch (PackageManager.NameNotFoundException e) {
              throw e;
          }
          String className = new String(Base64.decode("NTE5MDcxMDMwfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw"
              .getBytes(), Base64.DEFAULT)).split("\\|")[1];
          // Same application-class test.
          if (!className.equals(App.getAppContext().getClass().getName())) {
              Intent intent = new Intent(Intent.ACTION_VIEW)
                      .setData(Uri.parse(new String(Base64.decode(
                              "MTM0MjExOTQ3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                      .getBytes(),
                              Base64.DEFAULT)).split("\\|")[1]));

              appContext.startActivity(intent);
              System.exit(63);
          }


          String tip2 = new String(Base64.decode("LTMwODkxMTh8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ="
            .getBytes(), Base64.DEFAULT)).split("\\|")[1];
          // Final digest comparison for this hook.
          if (!tip2.equals(sb.toString())) {
              Intent intent = new Intent(Intent.ACTION_VIEW)
                      .setData(Uri.parse(new String(Base64.decode(
                              "MTM0MjExOTQ3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                      .getBytes(),
                              Base64.DEFAULT)).split("\\|")[1]));

              appContext.startActivity(intent);
              System.exit(63);
          }
      } catch (Exception e) {
          throw sneakyThrow(e);
      }
  }

  /**
   * Needs recommendAdapter to be non-null already, because the adapter is both attached here and
   * given its click listener.
   */
  private void setupRecyclerView() {
    // Content changes do not alter the RecyclerView's own size, so it can skip a full relayout
    // when the adapter changes.
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    // Draws dividers between the rows of the vertical list.
    mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    mRecyclerView.setAdapter(recommendAdapter);
    setItemClickListener();
  }

  private void setItemClickListener() {
    // Runs on every row tap. The position comes from the adapter, and the item is looked up again
    // at that moment.
    recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
      AppRecommend item;
      try {
        // A failed cast or an out-of-range position is logged, and the tap is then ignored.
        item = (AppRecommend) adapter.getItem(position);
      } catch (Exception e) {
        Logger.e(e.toString());
        return;
      }
      // A null item is ignored without logging anything.
      if (item == null) {
        return;
      }
      Logger.d("position: " + position + " ,item：" + item.toString());
      // Items flagged for Google Play let the user choose how to open them. All other items go
      // straight to the download URL.
      if (item.isOpenWithGooglePlay()) {
        showChoiceDialog(item);
      } else {
        openUrl(this, item.getDownloadUrl());
      }
    });
  }

  /**
   * Offers two options: index 0 opens the download URL, and index 1 opens the Play Store page.
   */
  private void showChoiceDialog(AppRecommend item) {
    String[] items = {
        getString(R.string.ek), getString(R.string.os)
    };
    new MaterialDialog.Builder(this).title(R.string.xn)
        .items(items)
        .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
          Logger.d("which: " + which + " ,text: " + text);
          if (which == 0) {
            openUrl(this, item.getDownloadUrl());
          } else {
            openInGooglePlay(this, item.getPackageName(), item.getDownloadUrl());
          }
          return true; // allow selection
        })
        .positiveText(getString(R.string.a5p))
        .show();
  }

  /**
   * Starts the Play Store's URL-handler activity with a market URI for the package. If the store
   * is missing, getLaunchIntentForPackage returns null and the setComponent call throws, which the
   * catch below handles.
   */
  private void openInGooglePlay(@NonNull Context context, @NonNull String packageName,
      @NonNull String downloadUrl) {
    try {
      Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
      intent.setComponent(new ComponentName("com.android.vending",
          "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
      intent.setData(Uri.parse("market://details?id=" + packageName));
      context.startActivity(intent);
    } catch (Throwable e) {
      Logger.e(e.toString());
      // Shows the exception text in a snackbar anchored to the toolbar.
      SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.x3, e.toString()));
    }
  }

  /**
   * Static and accepts any Context. It wraps the VIEW intent in a chooser titled with R.string.fv,
   * so the user picks the app that opens the URL.
   */
  public static void openUrl(Context context, String url) {
    try {
      context.startActivity(
          Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
              context.getString(R.string.fv)));
    } catch (ActivityNotFoundException e) {
      Logger.e(e.toString());
    }
  }

  /**
   * Presenter callback. It hides only the progress group and leaves the list as it is.
   */
  @Override public void hideProgress() {
    mProgressGroup.setVisibility(View.GONE);
  }

  /**
   * Replaces the adapter's empty view with the error layout R.layout.ea, which has a retry control
   * with id ik.
   */
  @Override public void showError(String msg) {
    hideProgress();
    ToastUtils.showLong(msg);
    recommendAdapter.setEmptyView(R.layout.ea, (ViewGroup) mRecyclerView.getParent());
    recommendAdapter.getEmptyView().setVisibility(View.VISIBLE);
    // Retry re-attaches the adapter, hides the error view, shows the progress group and reloads.
    // The result comes back through showAppRecommends or showError.
    recommendAdapter.getEmptyView().findViewById(R.id.ik).setOnClickListener(view -> {
      mRecyclerView.setAdapter(recommendAdapter);
      recommendAdapter.getEmptyView().setVisibility(View.GONE);
      mProgressGroup.setVisibility(View.VISIBLE);
      presenter2.loadAppRecommends();
    });
  }

  /**
   * Presenter callback for a finished load. It replaces the list data and installs R.layout.e0 as
   * the empty view, replacing any error layout that showError set.
   */
  @Override public void showAppRecommends(List<AppRecommend> recommends) {
    recommendAdapter.setNewData(recommends);
    recommendAdapter.setEmptyView(R.layout.e0, (ViewGroup) mRecyclerView.getParent());
    recommendAdapter.getEmptyView().setVisibility(View.VISIBLE);
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so a checked exception escapes without a throws
    // clause. The RuntimeException return type lets callers write "throw sneakyThrow(e)", which
    // the compiler treats as ending that path.
    throw (T) thrown;
  }
}
