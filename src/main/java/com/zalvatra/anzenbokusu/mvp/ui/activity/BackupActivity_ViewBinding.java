/*
 * Hooks debounced click listeners onto two views of BackupActivity. Both listeners forward to its
 * onViewClicked. No activity fields are assigned, so the class only keeps the views it needs to
 * detach later.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class BackupActivity_ViewBinding implements Unbinder {
  private BackupActivity target;

  private View firstClickView;

  private View secondClickView;

  @UiThread
  public BackupActivity_ViewBinding(final BackupActivity target, View source) {
    this.target = target;

    View view;
    // A missing view makes findRequiredView throw, so the handler is never bound silently to
    // nothing.
    view = Utils.findRequiredView(source, R.id.ck, "method 'onViewClicked'");
    firstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ve, "method 'onViewClicked'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BackupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are cleared only after target has been nulled, so a repeated unbind stops at the
    // check above before reaching these now-null fields.
    firstClickView.setOnClickListener(null);
    firstClickView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
  }
}
