/*
 * Hands a PhotoDetailFragment its dagger.Lazy presenter provider by assigning the field directly.
 * No presenter is created here.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import unnamed.DecryptFilePresenter;
import dagger.Lazy;

public final class PhotoDetailFragmentInjector {

    public static void setPresenterProvider(PhotoDetailFragment fragment, Lazy<DecryptFilePresenter> presenterProvider) {
        fragment.presenterProvider = presenterProvider;
    }
}
