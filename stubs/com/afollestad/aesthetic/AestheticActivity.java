// Stand-in for Aesthetic's AestheticActivity: a support AppCompatActivity that takes the Aesthetic colours.
package com.afollestad.aesthetic;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * A support AppCompatActivity that attaches to Aesthetic and takes its stored colours (status bar, navigation
 * bar, action bar) whenever it resumes.
 */
public class AestheticActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Aesthetic.attach(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Aesthetic.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Aesthetic.detach(this);
        super.onDestroy();
    }
}
