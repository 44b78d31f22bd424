/*
 * Writes a BookmarkPresenter and a BookmarkAdapter straight into a BrowserFragment's fields, with
 * one static method per field and no checks.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapter;

import unnamed.BookmarkPresenter;

public final class BrowserFragmentInjector {

  public static void setPresenter(BrowserFragment fragment, BookmarkPresenter presenter) {
    fragment.presenter = presenter;
  }

  public static void setAdapter(BrowserFragment fragment, BookmarkAdapter adapter) {
    fragment.bookmarkAdapter = adapter;
  }
}
