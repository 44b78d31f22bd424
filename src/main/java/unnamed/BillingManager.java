/*
 * Connects a Play Billing client as soon as it is built and keeps one list of owned purchases for
 * a PurchaseListener. When setup answers OK, the listener hears onSetupComplete and then gets the
 * in-app and subscription purchases. Later purchase flows add to that list and report it again.
 * Every request goes through executeServiceRequest, which runs it at once while connected, or
 * reconnects first and runs it only if the new setup succeeds. After destroy() ends a ready
 * connection, requests are ignored.
 */
package unnamed;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the Play BillingClient for the premium screen: connects on creation, reports the owned
 * purchases once connected and after each purchase flow, queries product details and launches
 * purchases. getState() is the setup response code, -1 until the setup has answered.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    /**
     * Told when the client is set up, when the owned purchases change, and when a purchase token
     * was consumed.
     */
    public interface PurchaseListener {
        void onSetupComplete();

        void onPurchasesUpdated(List<Purchase> purchases);

        void onTokenResult(String token, int code);
    }

    private final Activity activity;
    private final PurchaseListener listener;
    /**
     * The listener gets this same instance on each report. queryPurchases clears it before
     * refilling it, while a purchase flow only appends to it.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    private BillingClient billingClient;
    /**
     * Set only when setup succeeds and cleared by a disconnect. While it is false, the next
     * request starts a new connection.
     */
    private boolean serviceConnected;
    /**
     * Overwritten with the response code of each setup, including reconnections, so it holds the
     * latest answer.
     */
    private int state = BILLING_MANAGER_NOT_INITIALIZED;

    public BillingManager(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;
        // This object is the purchases listener, so the results of launchPurchase arrive in
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        // Only this first connection reports onSetupComplete. Reconnections made by
        // executeServiceRequest run just the pending request.
        startServiceConnection(() -> {
            listener.onSetupComplete();
            queryPurchases();
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK) {
            // An OK result can carry a null list, and the listener is still told, with the
            // purchases already held.
            if (purchaseList != null) {
                purchases.addAll(purchaseList);
            }
            listener.onPurchasesUpdated(purchases);
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            Logger.i("onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            Logger.w("onPurchasesUpdated() got unknown resultCode: " + code);
        }
    }

    /**
     * The details go to responseListener straight from the client and nothing is stored here.
     */
    public void querySkuDetails(String skuType, List<String> skuList, SkuDetailsResponseListener responseListener) {
        executeServiceRequest(() -> {
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build();
            billingClient.querySkuDetailsAsync(params, responseListener);
        });
    }

    public void launchPurchase(SkuDetails skuDetails) {
        executeServiceRequest(() -> {
            BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            billingClient.launchBillingFlow(activity, params);
        });
    }

    public int getState() {
        return state;
    }

    public void destroy() {
        // A client that is not ready is kept, so later requests can still reconnect it. Once it is
        // null, executeServiceRequest returns without doing anything.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Reports the owned in-app products and subscriptions as one list.
     */
    private void queryPurchases() {
        executeServiceRequest(() -> {
            Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Logger.w("queryPurchases() got an error response code: " + result.getResponseCode());
                return;
            }
            List<Purchase> owned = new ArrayList<>();
            if (result.getPurchasesList() != null) {
                owned.addAll(result.getPurchasesList());
            }
            // A failed subscription query is not treated as an error, and the in-app purchases are
            // still reported.
            Purchase.PurchasesResult subs = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (subs.getResponseCode() == BillingClient.BillingResponseCode.OK && subs.getPurchasesList() != null) {
                owned.addAll(subs.getPurchasesList());
            }
            // Clearing just before the OK report means the listener sees only what was found now.
            // Example: one in-app purchase and one subscription give a list of two.
            purchases.clear();
            onPurchasesUpdated(result.getBillingResult(), owned);
        });
    }

    private void startServiceConnection(Runnable onSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                state = billingResult.getResponseCode();
                if (state == BillingClient.BillingResponseCode.OK) {
                    serviceConnected = true;
                    if (onSuccess != null) {
                        // A failed setup never runs onSuccess, so a request that started the
                        // reconnect is dropped, not retried.
                        onSuccess.run();
                    }
                } else {
                    Logger.w("Billing setup finished with response code: " + state);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                serviceConnected = false;
            }
        });
    }

    private void executeServiceRequest(Runnable request) {
        if (billingClient == null) {
            return;
        }
        if (serviceConnected) {
            request.run();
        } else {
            startServiceConnection(request);
        }
    }
}
