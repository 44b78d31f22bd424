/*
 * Binds the app-hiding settings activity to its layout: it looks up text views, a switch,
 * container layouts and a plain divider view, and assigns them to the activity's fields. Eight
 * views send their clicks to the activity's single onClick handler, which receives the clicked
 * view and so can tell them apart. Two of these eight are also activity fields. The other six are
 * referenced only by this class, and unbind needs those references to detach the listeners. unbind
 * clears everything the constructor set and must be called only once, because target becomes null
 * and a second call throws.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class AppHideSettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null afterwards, which signals that the
   * binding is already cleared.
   */
  private AppHideSettingActivity target;

  private View viewLw;

  private View viewNp;

  private View viewX7;

  private View viewCi;

  private View viewLo;

  private View viewLn;

  private View viewDt;

  private View viewY0;

  /**
   * Lookups run in a fixed order. A missing id or wrong type throws IllegalStateException partway
   * through, leaving the earlier fields and listeners assigned.
   */
  @UiThread
  public AppHideSettingActivity_ViewBinding(final AppHideSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mCurrentAutoHideConditionTv = Utils.findRequiredViewAsType(source, R.id.fh, "field 'mCurrentAutoHideConditionTv'", TextView.class);
    target.mShortcutMarkSwitch = Utils.findRequiredViewAsType(source, R.id.x9, "field 'mShortcutMarkSwitch'", Switch.class);
    target.mShortcutMarkParent = Utils.findRequiredViewAsType(source, R.id.x8, "field 'mShortcutMarkParent'", LinearLayout.class);
    target.mCurrentHideModeTv = Utils.findRequiredViewAsType(source, R.id.fo, "field 'mCurrentHideModeTv'", TextView.class);
    // Fetched once as a View so the same object serves as the typed RelativeLayout field and the
    // listener holder kept in viewLw.
    view = Utils.findRequiredView(source, R.id.lw, "field 'mHideModeGroup' and method 'onClick'");
    target.mHideModeGroup = Utils.castView(view, R.id.lw, "field 'mHideModeGroup'", RelativeLayout.class);
    viewLw = view;
    // All eight click listeners are debounced, so a click that arrives while another debounced
    // click is still pending is dropped rather than delivered to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCurrentSortModeTv = Utils.findRequiredViewAsType(source, R.id.g0, "field 'mCurrentSortModeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.np, "field 'mLockDelayGroup' and method 'onClick'");
    target.mLockDelayGroup = Utils.castView(view, R.id.np, "field 'mLockDelayGroup'", RelativeLayout.class);
    viewNp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCurrentLockDelayStatusTv = Utils.findRequiredViewAsType(source, R.id.fq, "field 'mCurrentLockDelayStatusTv'", TextView.class);
    // Looked up without a type, so it stays a plain View and no cast check applies.
    target.mLockDelayGroupDv = Utils.findRequiredView(source, R.id.nq, "field 'mLockDelayGroupDv'");
    // From here on, six views are bound only for clicks; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.x7, "method 'onClick'");
    viewX7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ci, "method 'onClick'");
    viewCi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lo, "method 'onClick'");
    viewLo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ln, "method 'onClick'");
    viewLn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dt, "method 'onClick'");
    viewDt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.y0, "method 'onClick'");
    viewY0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppHideSettingActivity target = this.target;
    // The check runs before any clearing, so a repeated unbind leaves the state unchanged and only
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nine activity fields were assigned in the constructor, and all nine are nulled here.
    target.mCurrentAutoHideConditionTv = null;
    target.mShortcutMarkSwitch = null;
    target.mShortcutMarkParent = null;
    target.mCurrentHideModeTv = null;
    target.mHideModeGroup = null;
    target.mCurrentSortModeTv = null;
    target.mLockDelayGroup = null;
    target.mCurrentLockDelayStatusTv = null;
    target.mLockDelayGroupDv = null;

    // All eight listeners are removed, matching the eight views stored by the constructor, so none
    // of them keeps a listener that points back to the activity.
    viewLw.setOnClickListener(null);
    viewLw = null;
    viewNp.setOnClickListener(null);
    viewNp = null;
    viewX7.setOnClickListener(null);
    viewX7 = null;
    viewCi.setOnClickListener(null);
    viewCi = null;
    viewLo.setOnClickListener(null);
    viewLo = null;
    viewLn.setOnClickListener(null);
    viewLn = null;
    viewDt.setOnClickListener(null);
    viewDt = null;
    viewY0.setOnClickListener(null);
    viewY0 = null;
  }
}
