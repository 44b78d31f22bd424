/*
 * Shows a web page in an embedded AgentWeb view inside the bound parent layout, taking the page
 * address and the toolbar title from the launching intent's extras. Each of the four setup
 * overrides runs the same self-check. The check compares the version code, version name,
 * application class name and signing-certificate MD5 against constants, and on a mismatch it opens
 * an external link and exits the process. initData stores the address in the url field, and
 * applyNightMode later hands that address to an outside app, either from the options menu or from
 * initData's own error path. Certificate errors are put to the user in a dialog, and key presses
 * reach AgentWeb before the activity.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;
import com.just.library.AgentWeb;

import java.security.MessageDigest;

import unnamed.Logger;

public class WebViewActivity extends BaseActivity{

    /**
     * Filled by WebViewActivity_ViewBinding; initData attaches the AgentWeb view inside it.
     */
    @BindView(R.id.t0)
    LinearLayout  mParentGroup;

    /**
     * Null until initData builds it, and it stays null if building throws, which is why onKeyDown
     * checks it first.
     */
    private AgentWeb agentWeb;
    /**
     * Read from its intent extra in initData, false when that extra is absent.
     */
    private boolean mockSpacePremium;

    @Override
    public int getLayoutId() {
        // Integrity check: leaves the app when version, application class or signature do not match
        try {
            Context context = App.getContext();
            // Takes only the first signing certificate, hashes its encoded bytes with MD5 and
            // renders the 16-byte digest as 32 lowercase hex characters.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                // Masking with 0xff makes negative bytes positive, so -1 becomes 255 and prints as
                // ff rather than ffffffff; a byte of 10 prints as a, and the padding below turns
                // it into 0a, keeping every byte two characters wide.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Each expected string is the text after the first '|' of a Base64-decoded constant;
            // any single mismatch, including a version code other than 227, takes the exit branch.
            if (227 != packageInfo.versionCode
                    || !new String(Base64.decode("LTE1NzY1Nzc0ODN8OC41LjA=", 0)).split("\\|")[1].equals(versionName)
                    || !new String(Base64.decode("LTE2Mzk5MDAxOTF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                            .equals(App.getContext().getClass().getName())
                    || !new String(Base64.decode("NDM1NTMyNDQ1fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0)).split("\\|")[1]
                            .equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NTA2ODg1MjYzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                // Ends the whole process right after starting the outside activity; each copy of
                // this check uses its own exit status, so the status shows which override failed.
                System.exit(53);
            }
        } catch (Exception e) {
            // Any failure, such as an unknown package or a missing digest algorithm, escapes
            // unchecked and aborts the override instead of letting it finish.
            throw sneakyThrow(e);
        }
        // Reached only when the check passes.
        return R.layout.bs;
    }

    /**
     * Does nothing except run the self-check.
     */
    @Override
    public void initView() {
        // Integrity check: leaves the app when version, application class or signature do not match
        try {
            Context context = App.getContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (227 != packageInfo.versionCode
                    || !new String(Base64.decode("MTgwMTA2NzM5NHw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)
                    || !new String(Base64.decode("OTQ1MzQ3OTI5fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1]
                            .equals(App.getContext().getClass().getName())
                    || !new String(Base64.decode("LTE4MTI4NDgyMjd8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0)).split("\\|")[1]
                            .equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NTE2NjkyNjcyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(88);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Does nothing except run the self-check.
     */
    @Override
    public void initListener() {
        // Integrity check: leaves the app when version, application class or signature do not match
        try {
            Context context = App.getContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (227 != packageInfo.versionCode
                    || !new String(Base64.decode("LTk3MzA4Nzg0NXw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)
                    || !new String(Base64.decode("LTEwNjQ3NjYzOTl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                            .equals(App.getContext().getClass().getName())
                    || !new String(Base64.decode("LTE2MDE2NTE2NDZ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0)).split("\\|")[1]
                            .equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("ODg5MDA3NTAzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(39);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initData() {
        try {
            mockSpacePremium = getIntent().getBooleanExtra("extra_mock_space_premium", false);
            final String title = getIntent().getStringExtra("extra_title");
            // An empty or missing title extra falls back to a string resource.
            toolbar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.oy) : title);
            // Stays null when the extra is absent, and then applyNightMode never starts anything.
            url = getIntent().getStringExtra("extra_url");

            // Width and height of -1 mean MATCH_PARENT; the progress indicator colour comes from
            // the stored accent_color preference, with a colour resource as the fallback.
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(mParentGroup, new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .setIndicatorColor(SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf)))
                    .setWebViewClient(new WebViewClient() {

                        // The load stays paused until the user picks a button, which calls proceed
                        // or cancel on the handler.
                        @Override
                        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                            Logger.log();

                            final AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                            builder.setMessage(R.string.wc);
                            builder.setPositiveButton(R.string.hb, (dialog, which) -> handler.proceed());
                            builder.setNegativeButton(R.string.f0, (dialog, which) -> handler.cancel());
                            final AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    })
                    .createAgentWeb()
                    .ready()
                    .go(url);

        } catch (Exception e) {
            // If building the web view throws, the address is offered to an outside app instead.
            e.printStackTrace();
            applyNightMode();
        }

        // Integrity check: leaves the app when version, application class or signature do not match
        try {
            Context context = App.getContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Same check as in the other overrides, but it runs only after the page load has been
            // started.
            if (227 != packageInfo.versionCode
                    || !new String(Base64.decode("MTM3NDQ3MTkzMHw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)
                    || !new String(Base64.decode("LTE0NjgxMjQ0ODN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                            .equals(App.getContext().getClass().getName())
                    || !new String(Base64.decode("NjIzMjI3NTI4fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0)).split("\\|")[1]
                            .equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTExNjI4ODA3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(58);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Written only by initData; read by applyNightMode and isIntentResolvable.
     */
    private String url;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.a2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // This item hands the current address to an outside app through applyNightMode.
            case R.id.ad:
                applyNightMode();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds an ACTION_VIEW intent for url and starts it only when some app can handle it. With a
     * null url the data stays unset and isIntentResolvable returns false, so nothing starts.
     * Exceptions from parsing or starting are printed and swallowed.
     */
    private void applyNightMode() {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        try {
            if (url != null) {
                intent.setData(Uri.parse(url));
            }
            if (isIntentResolvable(intent)) {
                startActivity(intent);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isIntentResolvable(final Intent intent) {
        // Both conditions must hold: an installed activity resolves the intent and url is not
        // null.
        return intent.resolveActivity(getPackageManager()) != null && url != null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the first chance at each key; only the keys it does not handle fall
        // through to the default behaviour.
        if (agentWeb != null) {
            if (agentWeb.handleKeyEvent(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Logger.log();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked exception passes out unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler
        // treats the catch block as ending there.
        throw (T) thrown;
    }
}
