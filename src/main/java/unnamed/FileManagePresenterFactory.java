/*
 * Builds FileManagePresenter instances for dependency injection. get delegates to createBound,
 * which makes a bare instance through create and then injects the provided Context and Activity
 * through ActivityContextBinder.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FileManagePresenterFactory implements Factory {

    private Provider<Context> contextProvider;

    private Provider<Activity> activityProvider;

    public FileManagePresenterFactory(Provider<Context> contextProvider, Provider<Activity> activityProvider) {
        this.contextProvider = contextProvider;
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get() {
        return createBound();
    }

    public FileManagePresenter createBound() {
        FileManagePresenter instance = create();
        // Both providers are queried on each createBound call, while the static create alone
        // leaves these fields unset.
        ActivityContextBinder.setContext(instance, contextProvider.get());
        ActivityContextBinder.setActivity(instance, activityProvider.get());
        return instance;
    }

    public static FileManagePresenter create() {
        return new FileManagePresenter();
    }

}
