package unnamed;

import android.content.Context;

public final class HolderFactory implements ObjectSource {

    private ValueSource<Context> contextProvider;

    @Override
    public Object get() {
        return create();
    }

    /**
     * Builds a new presenter on each call and binds whatever context the provider returns then.
     */
    public HideAppPresenter3 create() {
        HideAppPresenter3 presenter = newInstance();
        ContextBinder.bindContext(presenter, contextProvider.get());
        return presenter;
    }

    public static HideAppPresenter3 newInstance() {
        return new HideAppPresenter3();
    }

}
