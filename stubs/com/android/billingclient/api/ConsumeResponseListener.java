// Stand-in for Google Play Billing ConsumeResponseListener: told how a consume request ended.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
