/*
 * Wires the three click targets of RestoreAndExportActivity to its onViewClicked method and later
 * detaches them. The constructor looks up each view by id in source, keeps a reference to it, and
 * installs a debouncing listener that forwards the clicked view. unbind clears the target and
 * removes every listener, and can succeed only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class RestoreAndExportActivity_ViewBinding implements Unbinder {
  private RestoreAndExportActivity target;

  private View importView;

  private View exportView;

  private View lostFileView;

  @UiThread
  public RestoreAndExportActivity_ViewBinding(final RestoreAndExportActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description text names the
    // bound method in that error message.
    view = Utils.findRequiredView(source, R.id.k4, "method 'onViewClicked'");
    importView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.js, "method 'onViewClicked'");
    exportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.kc, "method 'onViewClicked'");
    lostFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RestoreAndExportActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    importView.setOnClickListener(null);
    importView = null;
    exportView.setOnClickListener(null);
    exportView = null;
    lostFileView.setOnClickListener(null);
    lostFileView = null;
  }
}
