/*
 * Builds AppHideSortModePresenter instances. get calls create, which constructs a bare presenter
 * and then fills in its context.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HolderFactory implements Factory {

    private Provider<Context> contextProvider;

    public HolderFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return create();
    }

    public AppHideSortModePresenter create() {
        AppHideSortModePresenter presenter = newInstance();
        // Each create call queries the provider, while newInstance alone leaves context unset.
        ContextBinder.bindContext(presenter, contextProvider.get());
        return presenter;
    }

    public static AppHideSortModePresenter newInstance() {
        return new AppHideSortModePresenter();
    }

}
