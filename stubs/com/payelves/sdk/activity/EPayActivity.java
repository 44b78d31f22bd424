// Stand-in for the PayElves payment SDK's EPayActivity: no payment can be made; it tells the pay callback so and finishes at once with RESULT_CANCELED.
package com.payelves.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import unnamed.PayResultCallback;
import unnamed.PaymentClient;

public class EPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayResultCallback callback = PaymentClient.getInstance(this).getPayCallback();
        if (callback != null) {
            callback.onPayResult(false, "cancelled");
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
