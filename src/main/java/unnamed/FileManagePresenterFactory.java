package unnamed;

import android.app.Activity;
import android.content.Context;

public final class FileManagePresenterFactory implements ObjectSource {

    private ValueSource<Context> contextProvider;

    private ValueSource<Activity> activityProvider;

    @Override
    public Object get() {
        return createBound();
    }

    /**
     * Builds a new presenter on each call and sets context, then activity, from their providers
     * before returning it.
     */
    public FileManagePresenter createBound() {
        FileManagePresenter instance = create();
        ActivityContextBinder.setContext(instance, contextProvider.get());
        ActivityContextBinder.setActivity(instance, activityProvider.get());
        return instance;
    }

    public static FileManagePresenter create() {
        return new FileManagePresenter();
    }

}
