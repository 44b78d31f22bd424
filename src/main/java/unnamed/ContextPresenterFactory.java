/*
 * Factory that builds a new AppListPresenter on each get and sets its context through
 * SettingsPresenterInjector, asking the provider again for each presenter.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextPresenterFactory implements Factory {
    private Provider<Context> contextProvider;

    public ContextPresenterFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return newPresenter();
    }

    public AppListPresenter newPresenter() {
        AppListPresenter instance = new AppListPresenter();
        SettingsPresenterInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    /**
     * Unlike newPresenter, this leaves the context field unset, so a caller has to inject it
     * before use.
     */
    public static AppListPresenter create() {
        return new AppListPresenter();
    }
}
