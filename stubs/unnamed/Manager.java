// Stand-in for NewbieGuide (com.app.hubert.guide, renamed into unnamed): shows a guide page over an activity, once per tag unless always shown.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class Manager {

    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private String tag;
    private boolean alwaysShow;
    private HighlightOverlay overlay;

    private Manager(Activity activity) {
        this.activity = activity;
    }

    public static Manager with(Activity activity) {
        return new Manager(activity);
    }

    /**
     * The name under which the guide remembers it was shown.
     */
    public Manager setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * true shows the guide every time, false only the first time for its tag.
     */
    public Manager setEnabled(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Manager setOverlay(HighlightOverlay overlay) {
        this.overlay = overlay;
        return this;
    }

    /**
     * Shows the page once the activity's window is laid out; returns its controller, or null when
     * it is not shown.
     */
    public HighlightTarget show() {
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("the tag must be set");
        }
        if (overlay == null) {
            return null;
        }
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!alwaysShow && prefs.getInt(tag, 0) >= 1) {
            return null;
        }
        final HighlightTarget target = new HighlightTarget(activity, overlay);
        activity.getWindow().getDecorView().post(() -> {
            if (activity.isFinishing()) {
                return;
            }
            target.show();
            prefs.edit().putInt(tag, prefs.getInt(tag, 0) + 1).apply();
        });
        return target;
    }
}
