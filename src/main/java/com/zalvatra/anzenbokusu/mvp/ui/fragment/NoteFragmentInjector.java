/*
 * Sets a NoteFragment's presenter and noteAdapter fields directly from the given objects, one
 * static method per field, without any checks.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapter;

import unnamed.NotePresenter;

public final class NoteFragmentInjector {

    public static void setPresenter(NoteFragment fragment, NotePresenter presenter) {
      fragment.presenter = presenter;
    }

    public static void setAdapter(NoteFragment fragment, NoteAdapter adapter) {
      fragment.noteAdapter = adapter;
    }
}
