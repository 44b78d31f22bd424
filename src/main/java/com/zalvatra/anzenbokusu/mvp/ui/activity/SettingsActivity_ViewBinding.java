/*
 * Binds SettingsActivity's view fields and click handling to the views of an inflated layout, in
 * the form Butter Knife's generated bindings use. The constructor looks up each view by resource
 * id in the source view and stores twelve of them in fields on the target. It attaches a
 * debouncing click listener to twenty views, and each listener calls target.onViewClicked with the
 * clicked view. Each clickable view is also kept in a private field so that unbind can later
 * detach its listener. unbind is meant to run once, after the constructor: it clears the target's
 * fields and the listeners, and a second call throws.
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

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null; unbind uses that null as its sign that
   * the bindings were already cleared.
   */
  private SettingsActivity target;

  // Click-bound views, named after their R.id
  private View viewVn;

  private View viewC6;

  private View viewBr;

  private View viewA0;

  private View viewLj;

  private View viewEw;

  private View viewVx;

  private View viewB2;

  private View viewKz;

  private View viewJy;

  private View viewJn;

  private View viewVd;

  private View viewEf;

  private View viewE4;

  private View viewEg;

  private View viewA1e;

  private View viewJm;

  private View viewCm;

  private View viewWr;

  private View viewE2;

  /**
   * Expects source to contain every id used below. A required lookup that finds no view fails at
   * once, and the quoted description in its message names the field or method that needed it.
   */
  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, because the same instance is first cast into a target field
    // and then kept for its listener.
    View view;
    // The AsType lookup also checks that the view is a TextView, so a layout that uses another
    // widget type for this id fails here rather than at use.
    target.mUsedCashTv = Utils.findRequiredViewAsType(source, R.id.fx, "field 'mUsedCashTv'", TextView.class);
    target.mUsedMemoryTv = Utils.findRequiredViewAsType(source, R.id.a1s, "field 'mUsedMemoryTv'", TextView.class);
    // A view that is both a field and a click target is looked up once without a type. castView
    // then checks the type, so the field and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.vn, "field 'mRewardsTv' and method 'onViewClicked'");
    target.mRewardsTv = Utils.castView(view, R.id.vn, "field 'mRewardsTv'", TextView.class);
    viewVn = view;
    // The debouncing listener passes a click to doClick only when no click from a recent tap is
    // still pending. Every handler forwards the view itself, so onViewClicked has to tell the
    // twenty views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Divider fields are bound as plain View with no type check and get no listener.
    target.mRewardsDivider = Utils.findRequiredView(source, R.id.vm, "field 'mRewardsDivider'");
    view = Utils.findRequiredView(source, R.id.c6, "field 'mAppLockSettingTv' and method 'onViewClicked'");
    target.mAppLockSettingTv = Utils.castView(view, R.id.c6, "field 'mAppLockSettingTv'", TextView.class);
    viewC6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAppLockSettingDivider = Utils.findRequiredView(source, R.id.c5, "field 'mAppLockSettingDivider'");
    view = Utils.findRequiredView(source, R.id.br, "field 'mAppHideSettingTv' and method 'onViewClicked'");
    target.mAppHideSettingTv = Utils.castView(view, R.id.br, "field 'mAppHideSettingTv'", TextView.class);
    viewBr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAppHideSettingDivider = Utils.findRequiredView(source, R.id.bq, "field 'mAppHideSettingDivider'");
    view = Utils.findRequiredView(source, R.id.a0, "field 'mAccountInfoTv' and method 'onViewClicked'");
    target.mAccountInfoTv = Utils.castView(view, R.id.a0, "field 'mAccountInfoTv'", TextView.class);
    viewA0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAccountInfoDv = Utils.findRequiredView(source, R.id.z, "field 'mAccountInfoDv'");
    // Bound only as a field. The e3 view gets no click listener here, unlike the neighbouring
    // clickable rows.
    target.mChangeLanguageDv = Utils.findRequiredView(source, R.id.e3, "field 'mChangeLanguageDv'");
    view = Utils.findRequiredView(source, R.id.lj, "field 'mHelpTranslateTv' and method 'onViewClicked'");
    target.mHelpTranslateTv = Utils.castView(view, R.id.lj, "field 'mHelpTranslateTv'", TextView.class);
    viewLj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on the views are bound only for clicks. No target field refers to them, so these
    // private fields are unbind's only reference to them.
    view = Utils.findRequiredView(source, R.id.ew, "method 'onViewClicked'");
    viewEw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vx, "method 'onViewClicked'");
    viewVx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.b2, "method 'onViewClicked'");
    viewB2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kz, "method 'onViewClicked'");
    viewKz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jy, "method 'onViewClicked'");
    viewJy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jn, "method 'onViewClicked'");
    viewJn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vd, "method 'onViewClicked'");
    viewVd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ef, "method 'onViewClicked'");
    viewEf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.e4, "method 'onViewClicked'");
    viewE4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.eg, "method 'onViewClicked'");
    viewEg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a1e, "method 'onViewClicked'");
    viewA1e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jm, "method 'onViewClicked'");
    viewJm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cm, "method 'onViewClicked'");
    viewCm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wr, "method 'onViewClicked'");
    viewWr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.e2, "method 'onViewClicked'");
    viewE2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must follow the constructor exactly once. A second call finds target already null and throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local and nulls the field before clearing anything. A later call
    // then fails the guard even though the clearing below still uses the local.
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops the activity's references to the layout's views, so they
    // can be released after unbind.
    target.mUsedCashTv = null;
    target.mUsedMemoryTv = null;
    target.mRewardsTv = null;
    target.mRewardsDivider = null;
    target.mAppLockSettingTv = null;
    target.mAppLockSettingDivider = null;
    target.mAppHideSettingTv = null;
    target.mAppHideSettingDivider = null;
    target.mAccountInfoTv = null;
    target.mAccountInfoDv = null;
    target.mChangeLanguageDv = null;
    target.mHelpTranslateTv = null;

    // Each listener's anonymous class holds the constructor's target parameter. Removing the
    // listener breaks that link from the view back to the activity, and nulling the field drops
    // the binding's own reference.
    viewVn.setOnClickListener(null);
    viewVn = null;
    viewC6.setOnClickListener(null);
    viewC6 = null;
    viewBr.setOnClickListener(null);
    viewBr = null;
    viewA0.setOnClickListener(null);
    viewA0 = null;
    viewLj.setOnClickListener(null);
    viewLj = null;
    viewEw.setOnClickListener(null);
    viewEw = null;
    viewVx.setOnClickListener(null);
    viewVx = null;
    viewB2.setOnClickListener(null);
    viewB2 = null;
    viewKz.setOnClickListener(null);
    viewKz = null;
    viewJy.setOnClickListener(null);
    viewJy = null;
    viewJn.setOnClickListener(null);
    viewJn = null;
    viewVd.setOnClickListener(null);
    viewVd = null;
    viewEf.setOnClickListener(null);
    viewEf = null;
    viewE4.setOnClickListener(null);
    viewE4 = null;
    viewEg.setOnClickListener(null);
    viewEg = null;
    viewA1e.setOnClickListener(null);
    viewA1e = null;
    viewJm.setOnClickListener(null);
    viewJm = null;
    viewCm.setOnClickListener(null);
    viewCm = null;
    viewWr.setOnClickListener(null);
    viewWr = null;
    viewE2.setOnClickListener(null);
    viewE2 = null;
  }
}
