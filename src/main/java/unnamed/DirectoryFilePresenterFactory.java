package unnamed;

import android.content.Context;

/**
 * Creates DirectoryFilePresenter instances with the provider's Context injected.
 */
public final class DirectoryFilePresenterFactory implements Cccc {
    private fp<Context> contextProvider;

    @Override
    public Object Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        return newPresenter();
    }

    public DirectoryFilePresenter newPresenter() {
        DirectoryFilePresenter instance = new DirectoryFilePresenter();
        DirectoryFilePresenterInjector.injectContext(instance, contextProvider.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww());
        return instance;
    }

    /**
     * Skips injection, so context stays null until set elsewhere.
     */
    public static DirectoryFilePresenter create() {
        return new DirectoryFilePresenter();
    }
}
