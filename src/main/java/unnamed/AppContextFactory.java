/*
 * Provider for the application Context, read from an AppHolder on each get call without caching.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppContextFactory implements Provider {
  private final AppHolder holder;

  @Override
  public Object get() {
    return provideContext();
  }

  public AppContextFactory(AppHolder holder) {
    this.holder = holder;
  }

  /**
   * Throws with this message when the holder yields null; ContextComponent wraps this provider in
   * DoubleCheck, so there the lookup runs once.
   */
  public Context provideContext() {
    return Preconditions.checkNotNull(holder.getContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Provider<Context> create(AppHolder holder) {
    return new AppContextFactory(holder);
  }
}
