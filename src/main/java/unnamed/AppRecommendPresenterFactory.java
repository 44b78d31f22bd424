package unnamed;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates AppRecommendPresenter instances, injecting the context taken from the Provider supplier on each
 * call.
 */
public final class AppRecommendPresenterFactory implements Factory {

  private Provider<Context> context;

  public AppRecommendPresenterFactory(Provider<Context> context) {
    this.context = context;
  }

  @Override
  public Object get() {
    return createAppRecommendPresenter();
  }

  public AppRecommendPresenter createAppRecommendPresenter() {
    AppRecommendPresenter instance = new AppRecommendPresenter();
    
    AppRecommendPresenterInjector.injectContext(instance, context.get());    
    return instance;
  }

  /**
   * Returns an instance without calling AppRecommendPresenterInjector, so this method never sets its context.
   */
  public static AppRecommendPresenter newAppRecommendPresenter() {
    return new AppRecommendPresenter();
 }
}
