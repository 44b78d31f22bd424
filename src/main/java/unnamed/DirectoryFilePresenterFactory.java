/*
 * Factory that creates a DirectoryFilePresenter on each get and injects the provider's context, so
 * every call returns a new presenter with its context set.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DirectoryFilePresenterFactory implements Factory {
    private Provider<Context> contextProvider;

    public DirectoryFilePresenterFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return newPresenter();
    }

    public DirectoryFilePresenter newPresenter() {
        DirectoryFilePresenter instance = new DirectoryFilePresenter();
        // The context has to be set before loadDirectory or checkIntegrity, because both format
        // sizes and labels with it.
        DirectoryFilePresenterInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    /**
     * Returns a presenter with no context, which a caller has to inject before listing anything.
     */
    public static DirectoryFilePresenter create() {
        return new DirectoryFilePresenter();
    }
}
