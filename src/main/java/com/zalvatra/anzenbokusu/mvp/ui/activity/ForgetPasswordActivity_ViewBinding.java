/*
 * Wires a password-reset screen's views into the activity's fields and sends debounced clicks on
 * the reset button to its onViewClicked method. The constructor looks up each required view in the
 * given root and fails if one is missing or of the wrong type. unbind reverses this once, clearing
 * the fields and the listener.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * Kept here so unbind can still detach the click listener after the activity's own field has
   * been cleared.
   */
  private View resetPasswordBtnView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.ht, "field 'mEmailEt'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.va, "field 'mResetPasswordBtn' and method 'onViewClicked'");
    target.mResetPasswordBtn = Utils.castView(view, R.id.va, "field 'mResetPasswordBtn'", Button.class);
    resetPasswordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mResetPasswordPb = Utils.findRequiredViewAsType(source, R.id.vb, "field 'mResetPasswordPb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind call throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEt = null;
    target.mResetPasswordBtn = null;
    target.mResetPasswordPb = null;

    resetPasswordBtnView.setOnClickListener(null);
    resetPasswordBtnView = null;
  }
}
