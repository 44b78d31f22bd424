/*
 * Wraps one Activity and hands it out both as a Context and as an Activity; both getters return
 * the same reference.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class ActivityHolder {
    private Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
