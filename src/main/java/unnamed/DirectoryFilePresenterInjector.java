/*
 * Assigns a context to the presenter's package-private field, so it needs to be in the same
 * package.
 */
package unnamed;

import android.content.Context;

public final class DirectoryFilePresenterInjector {
    public static void injectContext(DirectoryFilePresenter instance, Context context) {
        instance.context = context;
    }
}
