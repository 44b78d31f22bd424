/*
 * Writes a Context straight into an AppRecommendPresenter's context field;
 * AppRecommendPresenterFactory calls it right after construction.
 */
package unnamed;

import android.content.Context;

public final class AppRecommendPresenterInjector {

  public static void injectContext(AppRecommendPresenter target,
      Context context) {              
    target.context = context;
  }
}
