/*
 * Sets the context and activity fields of a DecryptFilePresenter directly; PresenterFactory calls
 * both setters each time it builds a presenter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class ContextActivityInjector {
  public static void injectContext(DecryptFilePresenter instance, Context context) {
    instance.context = context;
  }

  public static void injectActivity(DecryptFilePresenter instance, Activity activity) {
    instance.activity = activity;
  }
}
