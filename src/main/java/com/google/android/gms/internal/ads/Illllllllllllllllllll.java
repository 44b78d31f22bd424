package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Background task that reads whether the advertising ID is faked for debug logging. It stores the
 * result through Lllllllllll and logs the update. Any of the four listed exceptions is treated as
 * false.
 */
final class Illllllllllllllllllll extends Illlllllllllllllllllllll {
    private Context Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    Illllllllllllllllllll(Context context) {
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = context;
    }

    @Override
    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        boolean isEnabled;
        try {
            // This call reaches Google Play services, which is why it runs as a task.
            isEnabled = AdvertisingIdClient.getIsAdIdFakeForDebugLogging(this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww);
        } catch (IOException | IllegalStateException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            Illlllllllllllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Fail to get isAdIdFakeForDebugLogging", e);
            // Falling back to false means a failed lookup still writes a definite value below.
            isEnabled = false;
        }
        Lllllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(isEnabled);
        // The capacity of 43 fits the longest message: the 38-character prefix plus the 5
        // characters of "false".
        Illlllllllllllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww(new StringBuilder(43).append("Update ad debug logging enablement as ").append(isEnabled).toString());
    }

    /**
     * No cleanup is needed on cancel; the base class still interrupts the running thread.
     */
    @Override
    public final void f_() {
    }
}
