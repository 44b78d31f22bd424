/*
 * Copies a Context into a HideAppPresenter's context field, for ObjectFactory to use.
 */
package unnamed;

import android.content.Context;

public final class ContextInjector {
  public static void injectContext(HideAppPresenter instance, Context context) {
    instance.context = context;
  }
}
