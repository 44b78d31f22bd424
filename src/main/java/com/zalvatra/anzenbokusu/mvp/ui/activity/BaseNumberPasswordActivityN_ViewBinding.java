/*
 * Binds the views of a numeric-password layout to fields of a BaseNumberPasswordActivityN and
 * routes clicks on three views to its onViewClicked method. It follows the same steps as the
 * gesture binding and additionally binds a keypad table, four radio buttons and their group. The
 * constructor finds each required view in source, casting it to its field's type, and keeps the
 * clickable views in its own fields. unbind must be called once; it nulls every activity field,
 * removes the listeners and drops those views.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;
import com.rey.material.widget.RadioButton;

public class BaseNumberPasswordActivityN_ViewBinding implements Unbinder {
  private BaseNumberPasswordActivityN target;

  private View forgetPasswordView;

  private View changeThemeView;

  private View clickableView;

  @UiThread
  public BaseNumberPasswordActivityN_ViewBinding(final BaseNumberPasswordActivityN target,
      View source) {
    this.target = target;

    View view;
    // The keypad and the four radio buttons are only stored here; this class sets no listener on
    // them.
    target.mNumberKeyboardTlyt = Utils.findRequiredViewAsType(source, R.id.s0, "field 'mNumberKeyboardTlyt'", TableLayout.class);
    target.mPasswordRbtn1 = Utils.findRequiredViewAsType(source, R.id.t5, "field 'mPasswordRbtn1'", RadioButton.class);
    target.mPasswordRbtn2 = Utils.findRequiredViewAsType(source, R.id.t6, "field 'mPasswordRbtn2'", RadioButton.class);
    target.mPasswordRbtn3 = Utils.findRequiredViewAsType(source, R.id.t7, "field 'mPasswordRbtn3'", RadioButton.class);
    // Bound the same way as the other three buttons, even though its field name does not follow
    // their pattern.
    target.radioButton4 = Utils.findRequiredViewAsType(source, R.id.t8, "field 'radioButton4'", RadioButton.class);
    target.mPasswordRbtnGroup = Utils.findRequiredViewAsType(source, R.id.t9, "field 'mPasswordRbtnGroup'", LinearLayout.class);
    // findRequiredView throws when the id is absent from source, so a layout lacking this view
    // fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.kv, "field 'mForgetPasswordTv' and method 'onViewClicked'");
    target.mForgetPasswordTv = Utils.castView(view, R.id.kv, "field 'mForgetPasswordTv'", TextView.class);
    forgetPasswordView = view;
    // Debouncing drops a repeated click that comes before the previous click's reset runs, so a
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.a09, "field 'mTitleTv'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.cj, "field 'mBackground'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.e_, "field 'mChangeThemeIv' and method 'onViewClicked'");
    target.mChangeThemeIv = Utils.castView(view, R.id.e_, "field 'mChangeThemeIv'", ImageView.class);
    changeThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPasswordGroup = Utils.findRequiredViewAsType(source, R.id.t4, "field 'mPasswordGroup'", LinearLayout.class);
    target.mFingerprintGroup = Utils.findRequiredViewAsType(source, R.id.kd, "field 'mFingerprintGroup'", LinearLayout.class);
    target.mTitleFingerprintTv = Utils.findRequiredViewAsType(source, R.id.a05, "field 'mTitleFingerprintTv'", TextView.class);
    // This id differs from the one the gesture binding uses for its third clickable view. Only
    // this binding holds a reference to the view.
    view = Utils.findRequiredView(source, R.id.l6, "method 'onViewClicked'");
    clickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners forward to one handler; the passed view's id is what separates the
        // three sources.
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseNumberPasswordActivityN target = this.target;
    // target is cleared on the first call, so any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberKeyboardTlyt = null;
    target.mPasswordRbtn1 = null;
    target.mPasswordRbtn2 = null;
    target.mPasswordRbtn3 = null;
    target.radioButton4 = null;
    target.mPasswordRbtnGroup = null;
    target.mForgetPasswordTv = null;
    target.mTitleTv = null;
    target.mBackground = null;
    target.mChangeThemeIv = null;
    target.mPasswordGroup = null;
    target.mFingerprintGroup = null;
    target.mTitleFingerprintTv = null;

    // Removing the listeners drops their captured reference to target, so the views no longer keep
    // the activity reachable.
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    changeThemeView.setOnClickListener(null);
    changeThemeView = null;
    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
