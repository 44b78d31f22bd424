package com.zalvatra.anzenbokusu.base;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import unnamed.ApiException;
import unnamed.Logger;

/**
 * Observer for the presenters' requests: shows the view's progress when subscribed (if asked to),
 * hides it when an item, an error or the end arrives, and shows the error message on the view.
 * Subclasses override onNext and call super before handing the item to the view.
 */
public abstract class ProgressSubscriber<T> implements Observer<T> {

    private final BaseView progressView;
    private final boolean showProgress;

    public ProgressSubscriber(BaseView view, boolean showProgress) {
        this.progressView = view;
        this.showProgress = showProgress;
    }

    /**
     * The context is used as the view when it implements BaseView (an activity of the screen).
     */
    public ProgressSubscriber(Context context, boolean showProgress) {
        this(context instanceof BaseView ? (BaseView) context : null, showProgress);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showProgress && progressView != null) {
            progressView.showProgress();
        }
    }

    @Override
    public void onNext(T t) {
        hideProgress();
    }

    @Override
    public void onError(Throwable e) {
        hideProgress();
        onError(e instanceof ApiException ? (ApiException) e : new ApiException(e));
    }

    public void onError(ApiException e) {
        onApiError(e);
    }

    public void onApiError(ApiException e) {
        Logger.e(e.toString());
        if (progressView != null) {
            progressView.showError(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
        hideProgress();
    }

    private void hideProgress() {
        if (showProgress && progressView != null) {
            progressView.hideProgress();
        }
    }
}
