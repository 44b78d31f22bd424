/*
 * Wires the switches, text views and rows of CommonSettingActivity to the layout and sends all row
 * clicks to one handler. The constructor fills the fields and attaches a debouncing listener to
 * each of ten clickable views, keeping those views in clickViews. unbind must run once after that:
 * it clears the fields, detaches the listeners and drops the array.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

/**
 * Binds the views and row clicks of CommonSettingActivity; every row click goes to onViewClicked.
 */
public class CommonSettingActivity_ViewBinding implements Unbinder {
  private CommonSettingActivity target;

  /** The views with a click handler, kept so unbind can detach their listeners. */
  private View[] clickViews;

  @UiThread
  public CommonSettingActivity_ViewBinding(final CommonSettingActivity target, View source) {
    this.target = target;

    target.mRockCloseSwitch = Utils.findRequiredViewAsType(source, R.id.vt, "field 'mRockCloseSwitch'", Switch.class);
    target.mVideoPlayMethodSwitch = Utils.findRequiredViewAsType(source, R.id.a21, "field 'mVideoPlayMethodSwitch'", Switch.class);
    target.mCurrentSlideIntervalTv = Utils.findRequiredViewAsType(source, R.id.fy, "field 'mCurrentSlideIntervalTv'", TextView.class);
    target.mRecycleBinSwitch = Utils.findRequiredViewAsType(source, R.id.v0, "field 'mRecycleBinSwitch'", Switch.class);
    target.mCurrentSlideTransitionTv = Utils.findRequiredViewAsType(source, R.id.fz, "field 'mCurrentSlideTransitionTv'", TextView.class);
    target.mExitAskSwitch = Utils.findRequiredViewAsType(source, R.id.ip, "field 'mExitAskSwitch'", Switch.class);
    target.mRemoveBlackHoleGroup = Utils.findRequiredViewAsType(source, R.id.v4, "field 'mRemoveBlackHoleGroup'", RelativeLayout.class);
    // findRequiredView is used for the two dividers because they are kept as plain View, so no
    // type check is needed.
    target.mRemoveBlackHoleGroupDivider = Utils.findRequiredView(source, R.id.v5, "field 'mRemoveBlackHoleGroupDivider'");
    target.mRemoveBlackHoleSwitch = Utils.findRequiredViewAsType(source, R.id.v6, "field 'mRemoveBlackHoleSwitch'", Switch.class);
    target.mDefaultFragmentGroup = Utils.findRequiredViewAsType(source, R.id.gc, "field 'mDefaultFragmentGroup'", RelativeLayout.class);
    target.mDefaultFragmentGroupDivider = Utils.findRequiredView(source, R.id.gd, "field 'mDefaultFragmentGroupDivider'");
    target.mCurrentDefaultFragmentTv = Utils.findRequiredViewAsType(source, R.id.fi, "field 'mCurrentDefaultFragmentTv'", TextView.class);
    target.mCurrentEncryptModeTv = Utils.findRequiredViewAsType(source, R.id.fj, "field 'mCurrentEncryptModeTv'", TextView.class);

    // mRemoveBlackHoleGroup and mDefaultFragmentGroup appear here as well as in the fields above,
    // so their rows are both kept as fields and clickable. The order of the ids fixes only the
    // order of clickViews, not which handler runs, since every view gets the same one.
    int[] clickIds = {R.id.xm, R.id.xl, R.id.uz, R.id.zt, R.id.a20, R.id.vr, R.id.io, R.id.v4, R.id.gc, R.id.ib};
    clickViews = new View[clickIds.length];
    for (int i = 0; i < clickIds.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, clickIds[i], "method 'onViewClicked'");
      // DebouncingOnClickListener drops a click that comes while an earlier one from any such
      // listener is still pending, so a fast double tap calls onViewClicked once.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSettingActivity target = this.target;
    // Checking target before anything else also stops a second unbind before it reaches the loop
    // below, where clickViews is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRockCloseSwitch = null;
    target.mVideoPlayMethodSwitch = null;
    target.mCurrentSlideIntervalTv = null;
    target.mRecycleBinSwitch = null;
    target.mCurrentSlideTransitionTv = null;
    target.mExitAskSwitch = null;
    target.mRemoveBlackHoleGroup = null;
    target.mRemoveBlackHoleGroupDivider = null;
    target.mRemoveBlackHoleSwitch = null;
    target.mDefaultFragmentGroup = null;
    target.mDefaultFragmentGroupDivider = null;
    target.mCurrentDefaultFragmentTv = null;
    target.mCurrentEncryptModeTv = null;

    // Removing the listeners drops their references to the activity, which the anonymous classes
    // hold through target.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
