package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class ContextProviderFactory implements Provider {
  private Provider<Context> holder;

  @Override
  public Object get() {
    return provideContext();
  }

  /**
   * Each call builds a new presenter and sets its context from the holder.
   */
  public HideAppPresenter2 provideContext() {
    HideAppPresenter2 instance = new HideAppPresenter2();
    ContextInjector4.injectContext(instance, holder.get());
    return instance;
  }

  public static HideAppPresenter2 create() {
    return new HideAppPresenter2();
  }
}
