/*
 * Butter Knife binder for FilePreventLoseActivity. The constructor looks up the TextView field and
 * the click target in source, and unbind drops both references and removes the click listener.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class FilePreventLoseActivity_ViewBinding implements Unbinder {
  private FilePreventLoseActivity activity;

  private View clickView;

  @UiThread
  public FilePreventLoseActivity_ViewBinding(final FilePreventLoseActivity target, View source) {
    this.activity = target;

    View view;
    // Throws if R.id.i3 is absent or is not a TextView, naming the field in the message.
    target.mEncryptFilePathTv = Utils.findRequiredViewAsType(source, R.id.i3, "field 'mEncryptFilePathTv'", TextView.class);
    // The view is kept in clickView so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.et, "method 'onClick'");
    clickView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so quick
    // repeated taps do not call finish several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilePreventLoseActivity target = activity;
    // A second unbind throws, since activity is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mEncryptFilePathTv = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
