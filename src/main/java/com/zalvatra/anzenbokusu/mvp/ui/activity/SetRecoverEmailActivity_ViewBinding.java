/*
 * Binds the e-mail field of SetRecoverEmailActivity and makes one other view call onViewClicked
 * with no argument. That view is stored only here, not on the activity. unbind clears the e-mail
 * field, detaches the listener, and throws if the binding is already cleared.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.zalvatra.anzenbokusufakelite.R;

/**
 * Binds the e-mail field of SetRecoverEmailActivity; the confirm button calls onViewClicked.
 */
public class SetRecoverEmailActivity_ViewBinding implements Unbinder {
  private SetRecoverEmailActivity target;

  /**
   * Named after the id it holds, R.id.cd, and kept only so unbind can detach its listener.
   */
  private View viewCd;

  @UiThread
  public SetRecoverEmailActivity_ViewBinding(final SetRecoverEmailActivity target, View source) {
    this.target = target;

    View view;
    target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.ht, "field 'mEmailEt'", MaterialEditText.class);
    // Found only for its click, so the description names the method alone and no field receives
    // this view.
    view = Utils.findRequiredView(source, R.id.cd, "method 'onViewClicked'");
    viewCd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // No view is passed, since only this one view reaches the handler.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetRecoverEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEt = null;

    viewCd.setOnClickListener(null);
    viewCd = null;
  }
}
