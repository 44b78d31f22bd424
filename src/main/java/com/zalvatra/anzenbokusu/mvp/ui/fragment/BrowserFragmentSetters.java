package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapter;

import unnamed.BookmarkPresenter;

public final class BrowserFragmentSetters
{

    /**
     * Writes the field directly, so BrowserFragment must keep presenter and bookmarkAdapter reachable
     * from this package.
     */
    public static void setLoader(BrowserFragment browserFragment, BookmarkPresenter loader) {
        browserFragment.presenter = loader;
    }

    /**
     * Same direct field write as setLoader; nothing is checked or copied.
     */
    public static void setBookmarkAdapter(BrowserFragment browserFragment, BookmarkAdapter bookmarkAdapter) {
        browserFragment.bookmarkAdapter = bookmarkAdapter;
    }
}
