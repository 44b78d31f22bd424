/*
 * Sets the context field of an AppListPresenter; ContextPresenterFactory calls it.
 */
package unnamed;

import android.content.Context;

public final class SettingsPresenterInjector {
    public static void injectContext(AppListPresenter instance, Context context) {
        instance.context = context;
    }
}
