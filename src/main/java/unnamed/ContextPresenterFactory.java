package unnamed;

import android.content.Context;

/**
 * Builds an AppListPresenter and injects the provider's Context through SettingsPresenterInjector.
 */
public final class ContextPresenterFactory implements Cccc {
    private fp<Context> contextProvider;

    @Override
    public Object Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        return newPresenter();
    }

    public AppListPresenter newPresenter() {
        AppListPresenter instance = new AppListPresenter();
        SettingsPresenterInjector.injectContext(instance, contextProvider.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww());
        return instance;
    }

    /**
     * Skips injection, so context stays unset.
     */
    public static AppListPresenter create() {
        return new AppListPresenter();
    }
}
