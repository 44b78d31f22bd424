/*
 * Provider that supplies the Context held by an ActivityHolder, which is the holder's Activity
 * itself.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityContextProviderFactory implements Provider {
  private final ActivityHolder holder;

  /**
   * Implements the raw Provider, so get returns Object; callers wanting a typed result use the
   * Provider<Context> from create.
   */
  @Override
  public Object get() {
    return provideContext();
  }

  public ActivityContextProviderFactory(ActivityHolder holder) {
    this.holder = holder;
  }

  /**
   * If the holder's Activity is null, checkNotNull throws with this message rather than handing
   * null on.
   */
  public Context provideContext() {
    return Preconditions.checkNotNull(holder.getContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Provider<Context> create(ActivityHolder holder) {
    return new ActivityContextProviderFactory(holder);
  }
}
