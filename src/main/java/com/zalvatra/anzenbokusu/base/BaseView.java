package com.zalvatra.anzenbokusu.base;

/**
 * Root of the MVP view contracts. ProgressSubscriber drives the progress and error methods; a view
 * overrides the ones it shows, and the others do nothing.
 */
public interface BaseView {

    default void showProgress() {
    }

    default void hideProgress() {
    }

    default void showError(String message) {
    }

    default void showMessage(String message) {
    }
}
