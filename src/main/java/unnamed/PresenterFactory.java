package unnamed;

import android.app.Activity;
import android.content.Context;

public final class PresenterFactory implements Provider {
  @Override
  public Object get() {
    return create();
  }

  private final Lazy<Context> contextProvider;

  private final Lazy<Activity> activityProvider;

  public PresenterFactory(Lazy<Context> contextProvider, Lazy<Activity> activityProvider) {
    this.contextProvider = contextProvider;
    this.activityProvider = activityProvider;
  }

  /**
   * Each call builds a new presenter, taking context and then activity from the Lazy providers at
   * that moment.
   */
  public DecryptFilePresenter create() {
    DecryptFilePresenter instance = new DecryptFilePresenter();
    ContextActivityInjector.injectContext(instance, contextProvider.get());
    ContextActivityInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * get() delegates to create(), so every get() returns a fresh instance.
   */
  public static Provider<DecryptFilePresenter> createFactory(Lazy<Context> contextProvider, Lazy<Activity> activityProvider) {
    return new PresenterFactory(contextProvider, activityProvider);
  }
}
