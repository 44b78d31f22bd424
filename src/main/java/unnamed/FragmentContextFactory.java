/*
 * Provider of a Context taken from a FragmentHolder, which yields the fragment's host Activity.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FragmentContextFactory implements Provider {
  private final FragmentHolder holder;

  @Override
  public Object get() {
    return provideContext();
  }

  public FragmentContextFactory(FragmentHolder holder) {
    this.holder = holder;
  }

  /**
   * Reads the holder on each call, so the same provider can fail before the fragment is attached
   * and succeed once it is.
   */
  public Context provideContext() {
    return Preconditions.checkNotNull(holder.getContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Provider<Context> create(FragmentHolder holder) {
    return new FragmentContextFactory(holder);
  }
}
