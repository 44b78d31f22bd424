// Stand-in for the PayElves payment SDK's EPayActivity: no payment can be made; it finishes at once with RESULT_CANCELED.
package com.payelves.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

public class EPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
