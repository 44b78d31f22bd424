/*
 * Sells the upgrade subscriptions and a lifetime in-app item through a billing manager, and
 * records granted entitlements in secure preferences. initView reads discount and sale flags from
 * the intent, may load a promotion from remote config, relabels the one-year card, builds the
 * BillingManager and wires four purchase cards. Once billing setup completes, the subscription
 * price query runs and then chains into the lifetime price query; a purchase update sets
 * entitlement flags and posts two EventBus events. getLayoutId, initView, initData and
 * initListener each run an integrity check that compares version code, version name, application
 * class and signing certificate MD5 with encoded expected values, opening a page and exiting the
 * process on any mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.Promotion;
import com.zalvatra.anzenbokusu.utils.ProcessTimeGate;
import com.zalvatra.anzenbokusu.utils.ConnectionUtils;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdHiddenEvent;
import unnamed.BillingManager;
import unnamed.Logger;
import unnamed.EmptyMarker6;

public class PremiumUpgradeActivity extends BaseActivity {
    /**
     * The only in-app product; the other SKUs are subscriptions. onPurchasesUpdated also uses it
     * to tell a lifetime purchase from a subscription.
     */
    public static String lifetimeSku = "premium_lifetime3";
    private static String saleOneYearSku = "premium_for_one_year_sale2";
    private static String discountOneYearSku = "premium_for_one_year_discount2";
    private static String oneYearSku = "premium_for_one_year2";
    private static String sixMonthsSku = "premium_for_six_months";
    private static String oneMonthSku = "premium_for_one_month";
    /**
     * Starts as the sale SKU and is replaced in initView by the promotion's vault SKU when a sale
     * is active; price queries and purchase index 4 use it.
     */
    private String selectedSku = saleOneYearSku;

    /**
     * Filled from remote config first; the intent extra is used only when a sale is active and
     * remote config left this null.
     */
    private com.zalvatra.anzenbokusu.mvp.entity.Promotion promotion;

    /**
     * Both flags come from intent extras, and isSale can also be switched on by a promotion whose
     * flag is "1"; together they pick which one-year SKU is priced and sold.
     */
    private boolean isDiscount;
    private boolean isSale;
    private BillingManager billingHelper;
    /**
     * Assigned only inside loadRemoteConfig.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Returns early on a finishing activity; any exception from building or showing the dialog is
     * logged instead of propagated.
     */
    private void showStoreUnavailableDialog() {
        if (isFinishing()) { return; }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.error_title);
            builder.setMessage(R.string.check_google_store_is_open);
            builder.setPositiveButton(R.string.sure, null);
            builder.show();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Queries the one in-app SKU. A non-zero response code only logs, an empty or null list shows
     * the store dialog, and only the first detail is examined.
     */
    private void queryLifetimePrice() {
        List<String> skuList = new ArrayList<>();
        skuList.add(lifetimeSku);

        billingHelper.querySkuDetails("inapp", skuList, (billingResult, skuDetailsList) -> {
            if (isFinishing()) { return; }
            int responseCode = billingResult.getResponseCode();
            // Zero is the billing library's success code.
            if (responseCode != 0) {
                Logger.w("Unsuccessful query for type: inapp. Error code: " + responseCode);
                return;
            }
            if (skuDetailsList == null || skuDetailsList.size() <= 0) {
                showStoreUnavailableDialog();
                return;
            }
            Logger.d("skuDetailsList" + skuDetailsList);

            SkuDetails skuDetails = skuDetailsList.get(0);
            String sku = skuDetails.getSku();
            String priceText = skuDetails.getPrice();
            if (lifetimeSku.equals(sku)) {
                TextView lifetimeTv = findViewById(R.id.life_time_tv);
                lifetimeTv.setText(getString(R.string.life_time, priceText));
            }
        });
    }

    /**
     * Requests three subscription SKUs: month, six months and one year variant, with sale taking
     * precedence over discount. Example: isSale false and isDiscount true gives month, six months
     * and the discount year SKU.
     */
    private void querySubscriptionPrices() {
        List<String> skuList = new ArrayList<>();
        skuList.add(oneMonthSku);
        skuList.add(sixMonthsSku);
        if (isSale) {
            skuList.add(selectedSku);
        } else if (isDiscount) {
            skuList.add(discountOneYearSku);
        } else {
            skuList.add(oneYearSku);
        }
        billingHelper.querySkuDetails("subs", skuList, (billingResult, skuDetailsList) -> {
            if (isFinishing()) { return; }
            int responseCode = billingResult.getResponseCode();
            if (responseCode != 0) {
                Logger.w("Unsuccessful query for type: subs. Error code: " + responseCode);
            } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                Logger.d("skuDetailsList" + skuDetailsList);
                for (SkuDetails skuDetails : skuDetailsList) {
                    String sku = skuDetails.getSku();
                    String priceText = skuDetails.getPrice();
                    if (oneMonthSku.equals(sku)) {
                        TextView oneMonthTv = findViewById(R.id.one_month_tv);
                        oneMonthTv.setText(getString(R.string.one_month, priceText));
                    } else if (sixMonthsSku.equals(sku)) {
                        TextView sixMonthTv = findViewById(R.id.six_month_tv);
                        sixMonthTv.setText(getString(R.string.six_month, priceText));
                    } else if (oneYearSku.equals(sku) || discountOneYearSku.equals(sku) || selectedSku.equals(sku)) {
                        TextView oneYearTv = findViewById(R.id.one_year_tv);
                        oneYearTv.setText(getString(R.string.one_year, priceText));
                    }
                }
            }

            // Runs after success, error or an empty list alike, so the lifetime query always
            // follows the subscription query rather than running beside it.
            queryLifetimePrice();
        });
    }

    /**
     * An index outside 0–5 adds no SKU, and the query below still runs with an empty list.
     */
    private void launchPurchaseFlow(int which) { // 0 = month, 1 = 6 months, 2 = 1 year, 3 = discounted year, 4 = sale year, 5 = life time
        List<String> skuList = new ArrayList<>();

        switch (which) {
            case 0:
                skuList.add(oneMonthSku);
                break;
            case 1:
                skuList.add(sixMonthsSku);
                break;
            case 2:
                skuList.add(oneYearSku);
                break;
            case 3:
                skuList.add(discountOneYearSku);
                break;
            case 4:
                skuList.add(selectedSku);
                break;
            case 5:
                skuList.add(lifetimeSku);
                break;
        }

        String skuType = "inapp";
        // Indices 0–4 are subscriptions; only 5 is the in-app lifetime item.
        if (which < 5) {
            skuType = "subs";
        }
        final String finalSkuType = skuType;
        // Unlike the price queries this callback does not check isFinishing; on success only the
        // first returned detail is handed to the purchase launch.
        billingHelper.querySkuDetails(skuType, skuList, (billingResult, skuDetailsList1) -> {
            int responseCode1 = billingResult.getResponseCode();
            if (responseCode1 != 0) {
                Logger.w("Unsuccessful query for type: " + finalSkuType + ". Error code: " + responseCode1);
                // show error dialog
                showStoreUnavailableDialog();
            } else if (skuDetailsList1 != null && skuDetailsList1.size() > 0) {
                Logger.d("skuDetailsList.size(): " + skuDetailsList1.size());
                billingHelper.launchPurchase(skuDetailsList1.get(0));
            }
        });
    }

    /**
     * Proceeds only when billingHelper exists and its getState returns a value above -1; otherwise
     * a click does nothing.
     */
    public void startPurchaseIfReady(int which) {
        if (billingHelper != null && billingHelper.getState() > -1) {
            launchPurchaseFlow(which);
        }
    }

    @Override
    public int getLayoutId() {
        // The last argument is the exit code passed to System.exit when a check fails.
        checkIntegrity("LTM2NDYxNTAxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                "LTI5MDk2MzY0NnwxMC4zLjU=",
                "LTE2NzEwODIyMzV8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "NjM5NTg4NzAzfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                74);
        return R.layout.activity_premium_upgrade;
    }

    @Override
    public void initView() {
        // The toolbar field comes from BaseActivity.
        toolbar.setTitle(R.string.update_account);

        isDiscount = getIntent().getBooleanExtra("extra_discount", false);
        isSale = getIntent().getBooleanExtra("extra_sale", false);
        // Remote config is consulted only when the intent did not already mark a sale and the
        // network is available.
        if (!isSale) {
            if (ConnectionUtils.isNetworkAvailable()) {
                loadRemoteConfig();
                // The promotion is read as soon as loadRemoteConfig returns, so only a value
                // available at that moment can switch the sale on.
                if (promotion != null && "1".equals(promotion.getFlag())) {
                    isSale = true;
                }
            }
        }
        // When both flags are set the labels follow this discount branch, while
        // querySubscriptionPrices and the one-year click check isSale first.
        if (isDiscount) {
            TextView oneYearTv = findViewById(R.id.one_year_tv);
            oneYearTv.setText(getString(R.string.one_year_default_discount));
            TextView oneYearDiscountTv = findViewById(R.id.one_year_discount_tv);
            oneYearDiscountTv.setText("-30%");
        } else if (isSale) {
            if (promotion == null) {
                // Fallback to a promotion passed by the caller.
                promotion = getIntent().getParcelableExtra("extra_promotion");
            }
            TextView oneYearTv = findViewById(R.id.one_year_tv);
            oneYearTv.setText(getString(R.string.one_year_default_sale));
            TextView oneYearDiscountTv = findViewById(R.id.one_year_discount_tv);
            // Default sale badge, replaced below by the promotion's saved text when a promotion
            // exists.
            oneYearDiscountTv.setText("-50%");
            if (promotion != null) {
                oneYearDiscountTv.setText(promotion.getSaved());
                // An empty vault SKU keeps the sale default, so selectedSku is never set to an
                // empty string here.
                if (TextUtils.isEmpty(promotion.getSkuIdVault())) {
                    selectedSku = saleOneYearSku;
                } else {
                    selectedSku = promotion.getSkuIdVault();
                }
            }
        }

        // Setup completion starts the price chain; purchase updates drive the entitlement flags.
        billingHelper = new BillingManager(this, new BillingManager.PurchaseListener() {
            @Override
            public void onSetupComplete() {
                Logger.v();
                querySubscriptionPricesIfReady();
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                Logger.d("purchases: " + purchases);
                boolean isVip = false;
                boolean isLife = false;
                // Any purchase in state 1 (purchased) makes the user VIP, and the lifetime flag is
                // set if any such purchase is the lifetime SKU.
                for (Purchase purchase : purchases) {
                    if (1 == purchase.getPurchaseState()) {
                        isVip = true;
                        if (lifetimeSku.equals(purchase.getSku())) {
                            isLife = true;
                        }
                    }
                }
                Logger.i("isVip: " + isVip);
                // Since && binds tighter than ||, this reads isVip && ((no subscription flag && no
                // lifetime flag) || expired). Example: a current subscriber, not expired, who buys
                // lifetime fails here and is caught by the else-if below.
                if (isVip && (!SafePrefs.getSafeBoolean("premium_subscription", false)
                        && !SafePrefs.getSafeBoolean("vault_premium_account", false)
                        || SafePrefs.getSafeBoolean("account_process_expired", false))) {
                    // A lifetime purchase sets the lifetime flag; otherwise only the subscription
                    // flag is set.
                    if (isLife) {
                        SafePrefs.putSafeBoolean("vault_premium_account", true);
                    } else {
                        SafePrefs.putSafeBoolean("premium_subscription", true);
                    }
                    SafePrefs.putSafeBoolean("account_process_expired", false);
                    // Both events are posted only when a flag was changed.
                    EventBus.getDefault().post(new EmptyMarker6());
                    EventBus.getDefault().post(new AdHiddenEvent());
                } else if (isVip && isLife && !SafePrefs.getSafeBoolean("vault_premium_account", false)) {
                    SafePrefs.putSafeBoolean("vault_premium_account", true);
                    SafePrefs.putSafeBoolean("account_process_expired", false);
                    EventBus.getDefault().post(new EmptyMarker6());
                    EventBus.getDefault().post(new AdHiddenEvent());
                }
            }

            @Override
            public void onTokenResult(String token, int code) {
                Logger.d("token: " + token + " ,result: " + code);
            }
        });

        // Every card first blocks lifetime owners with a snackbar, then drops repeated taps
        // through the double-click gate, then starts the purchase for its index.
        findViewById(R.id.one_month_cv).setOnClickListener(v -> {
            if (SafePrefs.getSafeBoolean("vault_premium_account", false)) {
                SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.already_lifelong_account));
                return;
            }
            if (ProcessTimeGate.isDoubleClick()) { return; }
            startPurchaseIfReady(0);
        });

        findViewById(R.id.six_month_cv).setOnClickListener(v -> {
            if (SafePrefs.getSafeBoolean("vault_premium_account", false)) {
                SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.already_lifelong_account));
                return;
            }
            if (ProcessTimeGate.isDoubleClick()) { return; }
            startPurchaseIfReady(1);
        });

        findViewById(R.id.one_year_cv).setOnClickListener(v -> {
            if (SafePrefs.getSafeBoolean("vault_premium_account", false)) {
                SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.already_lifelong_account));
                return;
            }
            if (ProcessTimeGate.isDoubleClick()) { return; }
            // Same precedence as the price query: sale gives index 4, discount gives 3, otherwise
            // 2, so the SKU sold matches the one priced.
            if (isSale) {
                startPurchaseIfReady(4);
            } else {
                startPurchaseIfReady(isDiscount ? 3 : 2);
            }
        });

        findViewById(R.id.life_time_cv).setOnClickListener(v -> {
            if (SafePrefs.getSafeBoolean("vault_premium_account", false)) {
                SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.already_lifelong_account));
                return;
            }
            if (ProcessTimeGate.isDoubleClick()) { return; }
            startPurchaseIfReady(5);
        });
        // The bargain message shows only with an active sale and a promotion whose detail text is
        // non-empty.
        if (isSale && promotion != null && !TextUtils.isEmpty(promotion.getDetailVault())) {
            TextView bargainMsgTv = findViewById(R.id.bargain_sale_msg_tv);
            bargainMsgTv.setText(promotion.getDetailVault());
            bargainMsgTv.setVisibility(View.VISIBLE);
        }

        // A second check at the end of initView, with its own exit code.
        checkIntegrity("NDQyODQyMDMzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                "MTg0NDMxNjg4OHwxMC4zLjU=",
                "MTM2NjAzODI5MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "OTA0NzUwMjMwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                33);
    }

    @Override
    public void initData() {
        // This check exits with code 0 on mismatch.
        checkIntegrity("OTc5MTQ2MjZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "LTk3ODI1NjcwOHwxMC4zLjU=",
                "MTA3NTk3NDY4M3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "MTk4MTIyNDA0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                0);
    }

    @Override
    public void initListener() {
        checkIntegrity("MTQzMDM0NjE5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "OTcwMDY5Nzk1fDEwLjMuNQ==",
                "LTY5ODc3NDM3MXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "LTc4MTc0MDc4MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                94);
    }

    /**
     * Sets a one-hour minimum fetch interval and XML defaults, then parses the "promotion" string
     * as JSON into a Promotion. A JSON parse error or any other exception is logged and leaves
     * promotion unchanged.
     */
    public void loadRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600L)
                    .build();
            remoteConfig.Wwwwwwwwwwwwwwwwwwww(configSettings);
            remoteConfig.Wwwwwwwwwwwwwwwwwww(R.xml.remote_config_defaults);

            // An empty string leaves promotion as it was, normally null.
            String jsonString = remoteConfig.getString("promotion");
            if (!TextUtils.isEmpty(jsonString)) {
                promotion = new Gson().fromJson(jsonString, com.zalvatra.anzenbokusu.mvp.entity.Promotion.class);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        Logger.d("Destroying helper.");
        // billingHelper is still null if the activity is destroyed before initView creates it.
        if (billingHelper != null) {
            billingHelper.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Same readiness gate as startPurchaseIfReady; called from the billing setup callback.
     */
    public void querySubscriptionPricesIfReady() {
        if (billingHelper != null && billingHelper.getState() > -1) {
            querySubscriptionPrices();
        }
    }

    /**
     * Opens the notice page and exits with the given code if the version, application class
     * or signing certificate don't match the encoded expected values.
     */
    @SuppressLint("PackageManagerGetSignatures")
    private static void checkIntegrity(String encodedUri, String encodedVersionName, String encodedAppClassName,
                                       String encodedSignatureMd5, int exitCode) {
        try {
            Context context = App.getContext();
            // Only the first signing certificate is hashed.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                // Masking with 0xff turns a negative byte into 0–255, and single digits are
                // zero-padded: byte -1 gives "ff", byte 10 gives "0a". The result is 32 lowercase
                // hex characters for an MD5 digest.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }

            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The version code is compared with a fixed literal, while the other three values are
            // decoded from the arguments.
            if (620 != packageInfo.versionCode) {
                // openNoticeAndExit ends in System.exit, which does not return, so the first
                // failing check is the last one run.
                openNoticeAndExit(context, encodedUri, exitCode);
            }
            if (!decodeValue(encodedVersionName).equals(versionName)) {
                openNoticeAndExit(context, encodedUri, exitCode);
            }
            if (!decodeValue(encodedAppClassName).equals(App.getContext().getClass().getName())) {
                openNoticeAndExit(context, encodedUri, exitCode);
            }
            if (!decodeValue(encodedSignatureMd5).equals(builder.toString())) {
                openNoticeAndExit(context, encodedUri, exitCode);
            }
        } catch (Exception e) {
            // Any exception, such as a malformed encoded value or missing package info, is
            // rethrown as is without wrapping.
            throw sneakyThrow(e);
        }
    }

    /**
     * Opens the decoded URI with a view intent from the application context, then terminates the
     * process with the caller's exit code.
     */
    private static void openNoticeAndExit(Context context, String encodedUri, int exitCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(decodeValue(encodedUri)));
        context.startActivity(intent);
        System.exit(exitCode);
    }

    // Values are Base64 encoded as "<number>|<value>"
    private static String decodeValue(String encoded) {
        // Decodes with the platform default charset and returns the text after the first '|'.
        // Example: decoded text "7|abc" returns "abc"; text with no '|' throws
        // ArrayIndexOutOfBoundsException.
        return new String(Base64.decode(encoded, Base64.DEFAULT)).split("\\|")[1];
    }

    /**
     * The cast to T is erased, so the original checked exception escapes without a throws clause;
     * the RuntimeException return type only lets callers write throw, since the method never
     * returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
