/*
 * Builds HideAppPresenter instances for a javax.inject Provider. Each get() call makes a new
 * presenter, then fills its context from the wrapped Context provider.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class ObjectFactory implements Provider {
  private Provider<Context> contextProvider;

  public ObjectFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Returns a new, context-filled presenter on each call rather than a cached one.
   */
  @Override
  public Object get() {
    return createInstance();
  }

  public HideAppPresenter createInstance() {
    HideAppPresenter instance = newInstance();
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Makes the presenter without its context; createInstance fills that in afterwards.
   */
  public static HideAppPresenter newInstance() {
    return new HideAppPresenter();
  }
}
