/*
 * Turns an AppHolder into a ContextSource through a builder. build checks that the holder is set,
 * the constructor runs initialize, and initialize wraps AppContextFactory in DoubleCheck, so the
 * application Context is fetched on the first getContext and that same instance is returned on
 * later calls.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * Every getContext call goes through the cached provider built in initialize, which is only set up from the
 * builder's AppHolder.
 */
public final class ContextComponent implements ContextSource {
  private Provider<Context> contextProvider;

  private ContextComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.contextProvider = DoubleCheck.provider(AppContextFactory.create(builder.appHolder));
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  public static final class Builder {
    private AppHolder appHolder;

    private Builder() {}

    public ContextSource build() {
      // Without this check the component would be built around a null holder and would fail only
      // at the first getContext.
      if (appHolder == null) {
        throw new IllegalStateException(AppHolder.class.getCanonicalName() + " must be set");
      }
      return new ContextComponent(this);
    }

    public Builder setAppHolder(AppHolder appHolder) {
      this.appHolder = Preconditions.checkNotNull(appHolder);
      return this;
    }
  }
}
