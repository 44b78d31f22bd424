/*
 * Handler that, when invoked, releases one count of a shared latch and then makes the passed
 * container's view visible.
 */
package com.google.android.gms.ads.internal;

import com.google.android.gms.ads.internal.gmsg.Wwwwww;
import com.google.android.gms.internal.ads.br;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

final class CountDownVisibilityListener implements Wwwwww {
    private final CountDownLatch latch;

    CountDownVisibilityListener(CountDownLatch countDownLatch) {
        this.latch = countDownLatch;
    }

    @Override
    public final void zza(Object obj, Map map) {
        // A non-br argument throws ClassCastException here, before the latch counts down.
        br adContainer = (br) obj;
        this.latch.countDown();
        // 0 is View.VISIBLE, and it is set after the count-down, so a waiting thread may resume
        // before the view is shown.
        adContainer.getView().setVisibility(0);
    }
}
