/*
 * Sets a presenter's context field directly; ContextProviderFactory calls it right after creating
 * the presenter.
 */
package unnamed;

import android.content.Context;

public final class HideAppSectionPresenterInjector {
  public static void injectContext(HideAppSectionPresenter instance, Context context) {
    instance.context = context;
  }
}
