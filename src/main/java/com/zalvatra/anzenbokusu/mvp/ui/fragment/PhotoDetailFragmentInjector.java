package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import unnamed.DecryptFilePresenter;
import unnamed.InstanceProvider;

/**
 * Writes the package-private field directly, so it must stay in the fragment's package; no null
 * check.
 */
public final class PhotoDetailFragmentInjector {

    public static void setPresenterProvider(PhotoDetailFragment fragment, InstanceProvider<DecryptFilePresenter> presenterProvider) {
        fragment.presenterProvider = presenterProvider;
    }
}
