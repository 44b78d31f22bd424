/*
 * Provider that supplies the Activity held by an ActivityHolder and refuses a null one.
 */
package unnamed;

import android.app.Activity;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityProviderFactory implements Provider {
  private final ActivityHolder holder;

  @Override
  public Object get() {
    return provideActivity();
  }

  public ActivityProviderFactory(ActivityHolder holder) {
    this.holder = holder;
  }

  /**
   * Asks the holder on every call, so nothing is cached; a null Activity makes checkNotNull throw
   * with this message.
   */
  public Activity provideActivity() {
    return Preconditions.checkNotNull(holder.getActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Provider<Activity> create(ActivityHolder holder) {
    return new ActivityProviderFactory(holder);
  }
}
