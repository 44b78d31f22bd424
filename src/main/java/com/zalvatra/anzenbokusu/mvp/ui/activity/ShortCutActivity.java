/*
 * Forwards the package-name extra to ShortCutService through a fresh Intent and never shows a
 * layout.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.zalvatra.anzenbokusu.service.ShortCutService;

import unnamed.Logger;

/**
 * Passes the shortcut's package name on to ShortCutService and finishes right away.
 */
public class ShortCutActivity extends AppCompatActivity {
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Can be null if the launching intent lacks the extra; it is logged and passed on as is.
    String packageName = getIntent().getStringExtra("extra_package_name");
    Logger.debug("packageName: " + packageName);
    try {
      Intent intent = new Intent();
      intent.putExtra("extra_package_name", packageName);
      ShortCutService.enqueueShortCut(this, intent);
    } catch (Exception e) {
      Logger.error(e.toString());
    } finally {
      // Runs whether or not enqueueing threw, so the activity always closes itself.
      finish();
    }
  }
}
