/*
 * Starts ProcessHideAllService with the show-message flag true and the fake flag false, then
 * closes without showing any UI.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.zalvatra.anzenbokusu.service.ProcessHideAllService;

import unnamed.Logger;

public class HideAllShortCutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = new Intent();
            intent.putExtra("extra_show_msg", true);
            intent.putExtra("extra_fake", false);
            ProcessHideAllService.start(this, intent);
        } catch (Exception e) {
            Logger.error(e.toString());
        } finally {
            // Finishing in finally closes the activity even when starting the service throws and
            // the error is only logged.
            finish();
        }
    }
}
