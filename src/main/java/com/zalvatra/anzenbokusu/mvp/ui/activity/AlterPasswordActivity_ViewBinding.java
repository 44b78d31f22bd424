/*
 * Binds the change-password activity to its layout: it finds the input fields, a progress bar and
 * four clickable views inside the root view and assigns them to the activity's fields. Clicks on
 * all four clickable views go to the same onViewClicked method, which receives the clicked view
 * and must tell the four apart. unbind clears every assigned field and listener. It must be called
 * at most once, because it nulls target and throws if target is already null.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class AlterPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind reads it first to detect a repeated
   * call.
   */
  private AlterPasswordActivity target;

  private View viewYu;

  private View viewXe;

  private View viewXd;

  private View viewXc;

  @UiThread
  public AlterPasswordActivity_ViewBinding(final AlterPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each of the four clickable views goes through findRequiredView and then castView, so one
    // lookup supplies both the typed field and the plain View kept for unbind.
    view = Utils.findRequiredView(source, R.id.yu, "field 'mSureBtn' and method 'onViewClicked'");
    target.mSureBtn = Utils.castView(view, R.id.yu, "field 'mSureBtn'", Button.class);
    viewYu = view;
    // The listener ignores a click that arrives while another debounced click is still pending, so
    // a quick double tap on this button reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three MaterialEditText fields and the progress bar are only assigned and get no
    // listener, so unbind does not need a separate reference to them.
    target.mOriginPasswordEt = Utils.findRequiredViewAsType(source, R.id.sj, "field 'mOriginPasswordEt'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.xe, "field 'mShowPasswordIv' and method 'onViewClicked'");
    target.mShowPasswordIv = Utils.castView(view, R.id.xe, "field 'mShowPasswordIv'", ImageView.class);
    viewXe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // If any lookup here fails, the exception leaves the fields and listeners set up before it in
    // place.
    target.mNewPasswordEt = Utils.findRequiredViewAsType(source, R.id.rf, "field 'mNewPasswordEt'", MaterialEditText.class);
    target.mConfirmNewPasswordEt = Utils.findRequiredViewAsType(source, R.id.ey, "field 'mConfirmNewPasswordEt'", MaterialEditText.class);
    target.mSurePb = Utils.findRequiredViewAsType(source, R.id.yv, "field 'mSurePb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.xd, "field 'mShowNewPasswordIv' and method 'onViewClicked'");
    target.mShowNewPasswordIv = Utils.castView(view, R.id.xd, "field 'mShowNewPasswordIv'", ImageView.class);
    viewXd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xc, "field 'mShowConfirmNewPasswordIv' and method 'onViewClicked'");
    target.mShowConfirmNewPasswordIv = Utils.castView(view, R.id.xc, "field 'mShowConfirmNewPasswordIv'", ImageView.class);
    viewXc = view;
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
    AlterPasswordActivity target = this.target;
    // A second unbind finds target already null and fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are nulled, code in the activity that still reads them after unbind gets
    // null.
    target.mSureBtn = null;
    target.mOriginPasswordEt = null;
    target.mShowPasswordIv = null;
    target.mNewPasswordEt = null;
    target.mConfirmNewPasswordEt = null;
    target.mSurePb = null;
    target.mShowNewPasswordIv = null;
    target.mShowConfirmNewPasswordIv = null;

    // Each listener removed here matches one attached in the constructor, four in all.
    viewYu.setOnClickListener(null);
    viewYu = null;
    viewXe.setOnClickListener(null);
    viewXe = null;
    viewXd.setOnClickListener(null);
    viewXd = null;
    viewXc.setOnClickListener(null);
    viewXc = null;
  }
}
