package com.zalvatra.anzenbokusu.mvp.ui.activity;

/**
 * Base of the other entry points (browser link, system "Manage space"): after its subclass has
 * stored its entry flag, it starts up like the launcher screen and routes to unlock or the vault.
 */
public class OpenFormBaseActivity extends SplashActivity {
}
