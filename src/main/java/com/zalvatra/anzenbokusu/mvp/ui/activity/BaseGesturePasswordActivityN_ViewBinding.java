/*
 * Binds the views of a gesture-password layout to fields of a BaseGesturePasswordActivityN and
 * sends clicks on three of them to its onViewClicked method. The constructor looks up each view in
 * source and casts it to the field's type. It also keeps the three clickable views in this
 * binding's own fields. A single later call to unbind nulls the activity fields, removes those
 * listeners and drops the stored views.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.zalvatra.anzenbokusufakelite.R;

public class BaseGesturePasswordActivityN_ViewBinding implements Unbinder {
  private BaseGesturePasswordActivityN target;

  private View forgetPasswordView;

  private View changeThemeView;

  /**
   * This view has no field on the activity, so this reference is the only way unbind can reach it
   * to remove its listener.
   */
  private View clickableView;

  @UiThread
  public BaseGesturePasswordActivityN_ViewBinding(final BaseGesturePasswordActivityN target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.kv, "field 'mForgetPasswordTv' and method 'onViewClicked'");
    target.mForgetPasswordTv = Utils.castView(view, R.id.kv, "field 'mForgetPasswordTv'", TextView.class);
    forgetPasswordView = view;
    // A debouncing listener ignores a second click arriving before the first one's reset has run,
    // so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The same handler serves all three views; v is the clicked view, so its id shows which
        // one fired.
        target.onViewClicked(v);
      }
    });
    target.mPatternLockView = Utils.findRequiredViewAsType(source, R.id.t_, "field 'mPatternLockView'", PatternLockView.class);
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
    view = Utils.findRequiredView(source, R.id.s4, "method 'onViewClicked'");
    clickableView = view;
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
    BaseGesturePasswordActivityN target = this.target;
    // Because target is nulled on the first call, a second unbind fails loudly instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mForgetPasswordTv = null;
    target.mPatternLockView = null;
    target.mTitleTv = null;
    target.mBackground = null;
    target.mChangeThemeIv = null;
    target.mPasswordGroup = null;
    target.mFingerprintGroup = null;
    target.mTitleFingerprintTv = null;

    // Each anonymous listener captures target, so removing them keeps the views from holding the
    // activity after unbinding.
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    changeThemeView.setOnClickListener(null);
    changeThemeView = null;
    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
