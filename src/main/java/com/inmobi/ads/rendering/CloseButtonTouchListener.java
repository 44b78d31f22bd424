/*
 * Gives a close button press feedback by turning cyan on touch-down and gray on release, and on
 * release steps the shared web view back one page or, with no history, ends the ad activity.
 */
package com.inmobi.ads.rendering;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class CloseButtonTouchListener implements android.view.View.OnTouchListener {
    final InMobiAdActivity activity;
    
    CloseButtonTouchListener(InMobiAdActivity activity) {
        this.activity = activity;
    }

    // On release, goes back in the web view history, or closes the activity if there is none.
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Action 1 is MotionEvent.ACTION_UP.
        if(motionevent.getAction() == 1) {
            view.setBackgroundColor(Color.GRAY);
            if(activity.webView.canGoBack()) {
                activity.webView.goBack();
            } else {
            	// Runs before finish(), while the activity is still open.
            	InMobiAdActivity.access$7300(activity);
            	activity.finish();
            }
            return true;
        }
        // Action 0 is MotionEvent.ACTION_DOWN.
        if(motionevent.getAction() == 0) {
            view.setBackgroundColor(Color.CYAN);
        }
        // Consuming every event keeps the rest of the gesture, including the release, coming to
        // this listener.
        return true;
    }
}
