/*
 * Watches one view and turns a list of trackers into a Flow that emits each tracker when its
 * visibility rule is met. IMPRESSION fires on the first pre-draw pass in which at least 1% of the
 * view's area is visible. VIEWABLE_MRC_50 and VIEWABLE_MRC_100 fire once the view has been at
 * least 50% or fully visible for one second in total, timed on a main-looper Handler. Each
 * consumer registered through Views.doOnPreDraw receives a Disposable and disposes it when it
 * emits. Detaching the view completes the flow.
 */
package com.smaato.sdk.nativead;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.flow.Emitter;
import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.util.Consumer;
import com.smaato.sdk.util.Disposable;
import com.smaato.sdk.util.HandlerCompat;
import com.smaato.sdk.view.Views;

import java.util.List;

final class ViewabilityTracker {

    @NonNull
    private final View view;

    ViewabilityTracker(@NonNull View view) {
        this.view = view;
    }

    @NonNull
    final Flow<NativeAdTracker> track(@NonNull List<NativeAdTracker> trackers) {
        return Flow.create(emitter -> {
            // Trackers of any other type get no listener and are never emitted.
            for (final NativeAdTracker tracker : trackers) {
                if (NativeAdTracker.TrackerType.IMPRESSION == tracker.getType()) {
                    Views.doOnPreDraw(view, new ImpressionViewabilityConsumer(emitter, view, tracker));
                } else if (NativeAdTracker.TrackerType.VIEWABLE_MRC_50 == tracker.getType()) {
                    Views.doOnPreDraw(view, new TimedViewabilityConsumer(emitter, view, tracker, 0.5d));
                } else if (NativeAdTracker.TrackerType.VIEWABLE_MRC_100 == tracker.getType()) {
                    Views.doOnPreDraw(view, new TimedViewabilityConsumer(emitter, view, tracker, 1.0d));
                }
            }

            // Completes normally whether or not the trackers have fired yet, and disposes the
            // detach registration.
            Views.doOnDetach(view, disposable -> {
                // don't emit error here, just complete the flow
                emitter.onComplete();
                disposable.dispose();
            });
        });
    }

    /**
     * Called on each pre-draw pass. It computes the visible fraction of the view and hands the
     * Disposable to onViewable or onNotViewable.
     */
    static abstract class ViewabilityConsumer implements Consumer<Disposable> {

        private final double threshold;
        @NonNull
        private final View view;
        @NonNull
        private final Rect visibleRect = new Rect();

        ViewabilityConsumer(@NonNull View view, double threshold) {
            this.view = view;
            this.threshold = threshold;
        }

        @Override
        public void accept(@NonNull Disposable disposable) {
            final int width = view.getWidth();
            final int height = view.getHeight();

            // A view with no size yet, for example one not laid out, is skipped; this also keeps
            // totalArea away from zero.
            if (width <= 0 || height <= 0) {
                return;
            }

            if (view.isShown()) {
                // If the view is hidden or fully clipped, neither callback runs on this pass.
                if (view.getGlobalVisibleRect(visibleRect)) {
                    final double adArea = visibleRect.width() * visibleRect.height();
                    final double totalArea = width * height;

                    // For example, a 200x100 view with a 200x50 visible part gives 10000 / 20000 =
                    // 0.5, which meets the MRC_50 threshold but not MRC_100.
                    final double ratio = adArea / totalArea;

                    if (ratio >= threshold) {
                        onViewable(disposable);
                    } else {
                        onNotViewable(disposable);
                    }
                }
            }
        }

        abstract void onViewable(@NonNull Disposable disposable);

        void onNotViewable(@NonNull Disposable disposable) {
            // to override by children
        }
    }

    static final class ImpressionViewabilityConsumer extends ViewabilityConsumer {

        @NonNull
        private final Emitter<? super NativeAdTracker> emitter;
        @NonNull
        private final NativeAdTracker tracker;

        ImpressionViewabilityConsumer(@NonNull Emitter<? super NativeAdTracker> emitter, @NonNull View view, @NonNull NativeAdTracker tracker) {
            // A threshold of 0.01 means at least 1% of the area must be visible.
            super(view, 0.01d);
            this.emitter = emitter;
            this.tracker = tracker;
        }

        @Override
        final void onViewable(@NonNull Disposable disposable) {
            // Emits the tracker once and then disposes the Disposable it was given, so it does not
            // fire again.
            emitter.onNext(tracker);
            disposable.dispose();
        }
    }

    static final class TimedViewabilityConsumer extends ViewabilityConsumer implements Runnable {

        @NonNull
        private final Emitter<? super NativeAdTracker> emitter;
        @NonNull
        private final NativeAdTracker tracker;
        @NonNull
        private final Handler handler = HandlerCompat.create(Looper.getMainLooper());
        /**
         * A startTimeMillis of 0 means no visible stretch is being timed; elapsedMillis adds up
         * visible time across interruptions.
         */
        private long startTimeMillis = 0L;
        private long elapsedMillis = 0L;
        @Nullable
        private Disposable pendingDisposable;

        TimedViewabilityConsumer(@NonNull Emitter<? super NativeAdTracker> emitter, @NonNull View view, @NonNull NativeAdTracker tracker, double threshold) {
            super(view, threshold);
            this.emitter = emitter;
            this.tracker = tracker;
        }

        @Override
        final void onNotViewable(@NonNull Disposable disposable) {
            // Pauses only while timing: it cancels the pending run and adds the finished visible
            // stretch to elapsedMillis.
            if (startTimeMillis != 0L) {
                pendingDisposable = disposable;
                handler.removeCallbacks(this);
                elapsedMillis += System.currentTimeMillis() - startTimeMillis;
                startTimeMillis = 0L;
            }
        }

        @Override
        final void onViewable(@NonNull Disposable disposable) {
            if (startTimeMillis == 0L) {
                pendingDisposable = disposable;
                // the view has to stay viewable for one second in total
                long remainingDuration = 1000L - elapsedMillis;
                if (remainingDuration > 0L) {
                    startTimeMillis = System.currentTimeMillis();
                    handler.postDelayed(this, remainingDuration);
                } else {
                    // The accumulated time has already reached one second, so the tracker fires
                    // immediately instead of through the Handler.
                    run();
                }
            }
        }

        @Override
        public final void run() {
            // onViewable sets pendingDisposable before scheduling or calling run(), and it is
            // disposed before the tracker is emitted.
            if (pendingDisposable != null) {
                pendingDisposable.dispose();
            }
            emitter.onNext(tracker);
        }
    }
}
