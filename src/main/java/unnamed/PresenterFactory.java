/*
 * Builds DecryptFilePresenter instances as a javax.inject Provider, filling their context and
 * activity fields through ContextActivityInjector.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import javax.inject.Provider;

public final class PresenterFactory implements Provider {
  @Override
  public Object get() {
    return create();
  }

  private final Provider<Context> contextProvider;

  private final Provider<Activity> activityProvider;

  public PresenterFactory(Provider<Context> contextProvider, Provider<Activity> activityProvider) {
    this.contextProvider = contextProvider;
    this.activityProvider = activityProvider;
  }

  /**
   * Each call builds a new presenter, taking context and then activity from the providers at
   * that moment.
   */
  public DecryptFilePresenter create() {
    DecryptFilePresenter instance = new DecryptFilePresenter();
    ContextActivityInjector.injectContext(instance, contextProvider.get());
    ContextActivityInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Returns a factory that holds the two providers; no presenter is created until get or create is
   * called.
   */
  public static Provider<DecryptFilePresenter> createFactory(Provider<Context> contextProvider, Provider<Activity> activityProvider) {
    return new PresenterFactory(contextProvider, activityProvider);
  }
}
