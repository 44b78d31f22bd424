package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapter;

import unnamed.BrowserPresenter;

/**
 * Plain setters that assign the fragment's fields directly, with no null check.
 */
public final class BrowserFragmentInjector {

  public static void setPresenter(BrowserFragment fragment, BrowserPresenter presenter) {
    fragment.browserPresenter = presenter;
  }

  public static void setAdapter(BrowserFragment fragment, BookmarkAdapter adapter) {
    fragment.bookmarkAdapter = adapter;
  }
}
