/*
 * Builds a HideAppSectionPresenter and injects into it the Context taken from the wrapped
 * provider.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class ContextProviderFactory implements Provider {
  private Provider<Context> holder;

  public ContextProviderFactory(Provider<Context> holder) {
    this.holder = holder;
  }

  @Override
  public Object get() {
    return provideContext();
  }

  /**
   * Creates a new presenter on every call and asks the provider for a Context each time.
   */
  public HideAppSectionPresenter provideContext() {
    HideAppSectionPresenter instance = new HideAppSectionPresenter();
    HideAppSectionPresenterInjector.injectContext(instance, holder.get());
    return instance;
  }

  /**
   * Unlike provideContext, this returns a presenter whose context was never injected.
   */
  public static HideAppSectionPresenter create() {
    return new HideAppSectionPresenter();
  }
}
