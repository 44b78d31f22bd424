package com.zalvatra.anzenbokusu.utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the subscriptions of the photo pages, so they can all be disposed when the screen closes.
 */
public class DisposableUtils {
    private static final CompositeDisposable disposables = new CompositeDisposable();

    public static void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public static void clear() {
        disposables.clear();
    }
}
