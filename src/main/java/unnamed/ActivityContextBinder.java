/*
 * Static helpers write a Context and an Activity directly into a FileManagePresenter's fields;
 * FileManagePresenterFactory calls them after construction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class ActivityContextBinder {

    public static void setContext(FileManagePresenter instance, Context context) {
        instance.context = context;
    }

    public static void setActivity(FileManagePresenter instance, Activity activity) {
        instance.activity = activity;
    }
}
