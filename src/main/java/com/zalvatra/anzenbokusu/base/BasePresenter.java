package com.zalvatra.anzenbokusu.base;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import unnamed.ApiException;
import unnamed.Logger;

/**
 * Base of the MVP presenters. V is the view contract, T the item type the presenter loads.
 * attachView runs onAttached; start runs the other hooks that subclasses override (each calls
 * super first). Subscriptions added through addDisposable or registerListener are disposed in
 * detach, which BaseActivity and BaseFragment call when they are destroyed.
 */
public abstract class BasePresenter<V extends BaseView, T> {

    protected V view;
    protected V mView;
    // Set by the injectors (ActivityContextBinder etc.) for presenters that do not declare their own.
    public Context context;

    private CompositeDisposable disposables;

    public void attachView(V view) {
        this.view = view;
        this.mView = view;
        onAttached();
    }

    /**
     * Called by BaseActivity.onCreate and BaseFragment.onCreateView once the view is attached.
     */
    public void start() {
        onStart();
        checkIntegrity();
        verifyIntegrity();
        checkAppIntegrity();
        verifyAppSignature();
    }

    /**
     * Disposes the registered subscriptions. The view is kept, because the subclasses call it from
     * callbacks without a null check.
     */
    public void detach() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    public void onAttached() {
    }

    public void onStart() {
    }

    public void checkIntegrity() {
    }

    public void verifyIntegrity() {
    }

    public void checkAppIntegrity() {
    }

    public void verifyAppSignature() {
    }

    public void addDisposable(Disposable disposable) {
        // The container is created on first use; detach disposes everything added so far.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void registerListener(Disposable disposable) {
        addDisposable(disposable);
    }

    /**
     * ProgressSubscriber has already hidden the progress and shown the message on the view, so
     * the presenter only logs the failure.
     */
    public void handleError(Throwable e) {
        Logger.e(e.toString());
    }

    public void onError(Throwable e) {
        handleError(e);
    }

    public void handleApiError(ApiException e) {
        handleError(e);
    }
}
