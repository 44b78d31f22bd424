/*
 * Writes a Context into an AppHideSortModePresenter's context field for HolderFactory.
 */
package unnamed;

import android.content.Context;

public final class ContextBinder {

    public static void bindContext(AppHideSortModePresenter instance, Context context) {
        instance.context = context;
    }
}
