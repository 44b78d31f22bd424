/*
 * Supplies PayOrderPresenter instances through a Provider: get delegates to createInstance, which
 * builds a presenter and writes the Context from the held provider into it, while newInstance
 * skips that injection.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class ContextFactory implements Provider {

    private Provider<Context> contextProvider;

    public ContextFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return createInstance();
    }


    public PayOrderPresenter createInstance() {
        PayOrderPresenter payOrderPresenter = new PayOrderPresenter();
        PayOrderPresenterInjector.injectContext(payOrderPresenter, this.contextProvider.get());
        return payOrderPresenter;
    }

    public static PayOrderPresenter newInstance() {
        return new PayOrderPresenter();
    }
}
