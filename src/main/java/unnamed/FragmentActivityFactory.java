/*
 * Provider that returns the Activity a fragment is attached to, read through FragmentHolder.
 */
package unnamed;

import android.app.Activity;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FragmentActivityFactory implements Provider {
  private final FragmentHolder holder;

  @Override
  public Object get() {
    return provideActivity();
  }

  public FragmentActivityFactory(FragmentHolder holder) {
    this.holder = holder;
  }

  /**
   * Before the fragment is attached or after it is detached, getActivity is null, and this throws
   * instead of returning null.
   */
  public Activity provideActivity() {
    return Preconditions.checkNotNull(holder.getActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Provider<Activity> create(FragmentHolder holder) {
    return new FragmentActivityFactory(holder);
  }
}
