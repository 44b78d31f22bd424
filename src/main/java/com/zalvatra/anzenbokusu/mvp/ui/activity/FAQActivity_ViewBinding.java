/*
 * Looks up the FAQ screen's views by id in the given root view and stores each one in a field of
 * FAQActivity. It then attaches one debounced click listener to each FAQ row, and that listener
 * passes the clicked view to FAQActivity.onViewClicked. The constructor needs the layout already
 * in place, because each lookup throws IllegalStateException when the id is not found or the view
 * has a different class. unbind undoes both steps and may run only once, since a second call
 * throws before touching anything. A new view needs a line both in the constructor and in unbind.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

/**
 * Binds the views and row clicks of FAQActivity; every row click goes to onViewClicked.
 */
public class FAQActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, which unbind sets to null; the repeat-call check in unbind tests exactly
   * this.
   */
  private FAQActivity target;

  /** The views with a click handler, kept so unbind can detach their listeners. */
  private View[] clickViews;

  /**
   * Each lookup's description string names the field or method in the exception message, so a
   * layout change that drops an id fails here with a readable name rather than later with a
   * NullPointerException.
   */
  @UiThread
  public FAQActivity_ViewBinding(final FAQActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.a0d, "field 'mToolbar'", Toolbar.class);
    // From here each FAQ topic binds five views in a fixed order: the clickable row group, its
    // icon, its title, the explanation group and the explanation text.
    target.mFaqAppLockFailGroup = Utils.findRequiredViewAsType(source, R.id.bv, "field 'mFaqAppLockFailGroup'", RelativeLayout.class);
    target.mAppLockFailIv = Utils.findRequiredViewAsType(source, R.id.bw, "field 'mAppLockFailIv'", ImageView.class);
    target.mAppLockFailTv = Utils.findRequiredViewAsType(source, R.id.bx, "field 'mAppLockFailTv'", TextView.class);
    target.mAppLockFailExplanationGroup = Utils.findRequiredViewAsType(source, R.id.bt, "field 'mAppLockFailExplanationGroup'", LinearLayout.class);
    target.mAppLockFailExplanationTv = Utils.findRequiredViewAsType(source, R.id.bu, "field 'mAppLockFailExplanationTv'", TextView.class);
    target.mAppUnableUninstallGroup = Utils.findRequiredViewAsType(source, R.id.cc, "field 'mAppUnableUninstallGroup'", RelativeLayout.class);
    target.mAppUnableUninstallIv = Utils.findRequiredViewAsType(source, R.id.cd, "field 'mAppUnableUninstallIv'", ImageView.class);
    target.mAppUnableUninstallTv = Utils.findRequiredViewAsType(source, R.id.ce, "field 'mAppUnableUninstallTv'", TextView.class);
    target.mAppUnableUninstallExplanationGroup = Utils.findRequiredViewAsType(source, R.id.ca, "field 'mAppUnableUninstallExplanationGroup'", LinearLayout.class);
    target.mAppUnableUninstallExplanationTv = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mAppUnableUninstallExplanationTv'", TextView.class);
    target.mAccountInfoCanNotUpdateGroup = Utils.findRequiredViewAsType(source, R.id.w, "field 'mAccountInfoCanNotUpdateGroup'", RelativeLayout.class);
    target.mAccountInfoCanNotUpdateIv = Utils.findRequiredViewAsType(source, R.id.x, "field 'mAccountInfoCanNotUpdateIv'", ImageView.class);
    target.mAccountInfoCanNotUpdateTv = Utils.findRequiredViewAsType(source, R.id.y, "field 'mAccountInfoCanNotUpdateTv'", TextView.class);
    target.mAccountInfoCanNotUpdateExplanationGroup = Utils.findRequiredViewAsType(source, R.id.u, "field 'mAccountInfoCanNotUpdateExplanationGroup'", LinearLayout.class);
    target.mAccountInfoCanNotUpdateExplanationTv = Utils.findRequiredViewAsType(source, R.id.v, "field 'mAccountInfoCanNotUpdateExplanationTv'", TextView.class);
    // The accessibility topic binds only its icon and its explanation group; its clickable row,
    // R.id.o, gets a listener below but is never stored in a field.
    target.mAccessibilitySwitchCloseIv = Utils.findRequiredViewAsType(source, R.id.p, "field 'mAccessibilitySwitchCloseIv'", ImageView.class);
    target.mAccessibilitySwitchCloseExplanationGroup = Utils.findRequiredViewAsType(source, R.id.m, "field 'mAccessibilitySwitchCloseExplanationGroup'", LinearLayout.class);
    target.mEncryptFileStoragePathGroup = Utils.findRequiredViewAsType(source, R.id.i6, "field 'mEncryptFileStoragePathGroup'", RelativeLayout.class);
    target.mEncryptFileStoragePathIv = Utils.findRequiredViewAsType(source, R.id.i7, "field 'mEncryptFileStoragePathIv'", ImageView.class);
    target.mEncryptFileStoragePathTv = Utils.findRequiredViewAsType(source, R.id.i8, "field 'mEncryptFileStoragePathTv'", TextView.class);
    target.mEncryptFileStoragePathExplanationGroup = Utils.findRequiredViewAsType(source, R.id.i4, "field 'mEncryptFileStoragePathExplanationGroup'", LinearLayout.class);
    target.mEncryptFileStoragePathExplanationTv = Utils.findRequiredViewAsType(source, R.id.i5, "field 'mEncryptFileStoragePathExplanationTv'", TextView.class);
    target.mEncryptDecryptTimeSlowGroup = Utils.findRequiredViewAsType(source, R.id.hz, "field 'mEncryptDecryptTimeSlowGroup'", RelativeLayout.class);
    target.mEncryptDecryptTimeSlowIv = Utils.findRequiredViewAsType(source, R.id.i0, "field 'mEncryptDecryptTimeSlowIv'", ImageView.class);
    target.mEncryptDecryptTimeSlowTv = Utils.findRequiredViewAsType(source, R.id.i1, "field 'mEncryptDecryptTimeSlowTv'", TextView.class);
    target.mEncryptDecryptTimeSlowExplanationGroup = Utils.findRequiredViewAsType(source, R.id.hx, "field 'mEncryptDecryptTimeSlowExplanationGroup'", LinearLayout.class);
    target.mEncryptDecryptTimeSlowExplanationTv = Utils.findRequiredViewAsType(source, R.id.hy, "field 'mEncryptDecryptTimeSlowExplanationTv'", TextView.class);
    target.mFilePreventLoseWayGroup = Utils.findRequiredViewAsType(source, R.id.k1, "field 'mFilePreventLoseWayGroup'", RelativeLayout.class);
    target.mFilePreventLoseWayIv = Utils.findRequiredViewAsType(source, R.id.k2, "field 'mFilePreventLoseWayIv'", ImageView.class);
    target.mFilePreventLoseWayTv = Utils.findRequiredViewAsType(source, R.id.k3, "field 'mFilePreventLoseWayTv'", TextView.class);
    target.mFilePreventLoseWayExplanationGroup = Utils.findRequiredViewAsType(source, R.id.jz, "field 'mFilePreventLoseWayExplanationGroup'", LinearLayout.class);
    target.mFilePreventLoseWayExplanationTv = Utils.findRequiredViewAsType(source, R.id.k0, "field 'mFilePreventLoseWayExplanationTv'", TextView.class);
    target.mChangeMobileGroup = Utils.findRequiredViewAsType(source, R.id.e7, "field 'mChangeMobileGroup'", RelativeLayout.class);
    target.mChangeMobileIv = Utils.findRequiredViewAsType(source, R.id.e8, "field 'mChangeMobileIv'", ImageView.class);
    target.mChangeMobileTv = Utils.findRequiredViewAsType(source, R.id.e9, "field 'mChangeMobileTv'", TextView.class);
    target.mChangeMobileExplanationGroup = Utils.findRequiredViewAsType(source, R.id.e5, "field 'mChangeMobileExplanationGroup'", LinearLayout.class);
    target.mChangeMobileExplanationTv = Utils.findRequiredViewAsType(source, R.id.e6, "field 'mChangeMobileExplanationTv'", TextView.class);
    target.mDialOpenFailGroup = Utils.findRequiredViewAsType(source, R.id.gu, "field 'mDialOpenFailGroup'", RelativeLayout.class);
    target.mDialOpenFailIv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'mDialOpenFailIv'", ImageView.class);
    target.mDialOpenFailTv = Utils.findRequiredViewAsType(source, R.id.gw, "field 'mDialOpenFailTv'", TextView.class);
    target.mDialOpenFailExplanationGroup = Utils.findRequiredViewAsType(source, R.id.gs, "field 'mDialOpenFailExplanationGroup'", LinearLayout.class);
    target.mDialOpenFailExplanationTv = Utils.findRequiredViewAsType(source, R.id.gt, "field 'mDialOpenFailExplanationTv'", TextView.class);
    target.mUninstallAppFindEncryptFileGroup = Utils.findRequiredViewAsType(source, R.id.a1b, "field 'mUninstallAppFindEncryptFileGroup'", RelativeLayout.class);
    target.mUninstallAppFindEncryptFileIv = Utils.findRequiredViewAsType(source, R.id.a1c, "field 'mUninstallAppFindEncryptFileIv'", ImageView.class);
    target.mUninstallAppFindEncryptFileTv = Utils.findRequiredViewAsType(source, R.id.a1d, "field 'mUninstallAppFindEncryptFileTv'", TextView.class);
    target.mUninstallAppFindEncryptFileExplanationGroup = Utils.findRequiredViewAsType(source, R.id.a1_, "field 'mUninstallAppFindEncryptFileExplanationGroup'", LinearLayout.class);
    target.mUninstallAppFindEncryptFileExplanationTv = Utils.findRequiredViewAsType(source, R.id.a1a, "field 'mUninstallAppFindEncryptFileExplanationTv'", TextView.class);
    target.mIntruderShootNotCaptureGroup = Utils.findRequiredViewAsType(source, R.id.mp, "field 'mIntruderShootNotCaptureGroup'", RelativeLayout.class);
    target.mIntruderShootNotCaptureIv = Utils.findRequiredViewAsType(source, R.id.mq, "field 'mIntruderShootNotCaptureIv'", ImageView.class);
    target.mIntruderShootNotCaptureTv = Utils.findRequiredViewAsType(source, R.id.mr, "field 'mIntruderShootNotCaptureTv'", TextView.class);
    target.mIntruderShootNotCaptureExplanationGroup = Utils.findRequiredViewAsType(source, R.id.mn, "field 'mIntruderShootNotCaptureExplanationGroup'", LinearLayout.class);
    target.mIntruderShootNotCaptureExplanationTv = Utils.findRequiredViewAsType(source, R.id.mo, "field 'mIntruderShootNotCaptureExplanationTv'", TextView.class);

    // Eleven rows, one per topic. Ten are the group views already bound above, found again here,
    // and R.id.o is the accessibility row. A new topic needs its row id added here, or that row
    // stays unclickable.
    int[] clickIds = {R.id.bv, R.id.cc, R.id.w, R.id.o, R.id.i6, R.id.hz, R.id.k1, R.id.e7, R.id.gu, R.id.a1b, R.id.mp};
    // Sized from clickIds, so unbind removes exactly the listeners set here.
    clickViews = new View[clickIds.length];
    for (int i = 0; i < clickIds.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, clickIds[i], "method 'onViewClicked'");
      // Each row gets its own debounced listener, which drops a click that comes before the main
      // thread has run the reset posted by the previous click.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Passes the clicked view itself, so one handler can tell the eleven rows apart, for
          // example by the view's id.
          target.onViewClicked(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    FAQActivity target = this.target;
    // Reading the field into a local and checking it first makes a second call fail here, before
    // clickViews, which is null by then, would be iterated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all 53 view fields stops the activity from holding its old view tree after unbind.
    target.mToolbar = null;
    target.mFaqAppLockFailGroup = null;
    target.mAppLockFailIv = null;
    target.mAppLockFailTv = null;
    target.mAppLockFailExplanationGroup = null;
    target.mAppLockFailExplanationTv = null;
    target.mAppUnableUninstallGroup = null;
    target.mAppUnableUninstallIv = null;
    target.mAppUnableUninstallTv = null;
    target.mAppUnableUninstallExplanationGroup = null;
    target.mAppUnableUninstallExplanationTv = null;
    target.mAccountInfoCanNotUpdateGroup = null;
    target.mAccountInfoCanNotUpdateIv = null;
    target.mAccountInfoCanNotUpdateTv = null;
    target.mAccountInfoCanNotUpdateExplanationGroup = null;
    target.mAccountInfoCanNotUpdateExplanationTv = null;
    target.mAccessibilitySwitchCloseIv = null;
    target.mAccessibilitySwitchCloseExplanationGroup = null;
    target.mEncryptFileStoragePathGroup = null;
    target.mEncryptFileStoragePathIv = null;
    target.mEncryptFileStoragePathTv = null;
    target.mEncryptFileStoragePathExplanationGroup = null;
    target.mEncryptFileStoragePathExplanationTv = null;
    target.mEncryptDecryptTimeSlowGroup = null;
    target.mEncryptDecryptTimeSlowIv = null;
    target.mEncryptDecryptTimeSlowTv = null;
    target.mEncryptDecryptTimeSlowExplanationGroup = null;
    target.mEncryptDecryptTimeSlowExplanationTv = null;
    target.mFilePreventLoseWayGroup = null;
    target.mFilePreventLoseWayIv = null;
    target.mFilePreventLoseWayTv = null;
    target.mFilePreventLoseWayExplanationGroup = null;
    target.mFilePreventLoseWayExplanationTv = null;
    target.mChangeMobileGroup = null;
    target.mChangeMobileIv = null;
    target.mChangeMobileTv = null;
    target.mChangeMobileExplanationGroup = null;
    target.mChangeMobileExplanationTv = null;
    target.mDialOpenFailGroup = null;
    target.mDialOpenFailIv = null;
    target.mDialOpenFailTv = null;
    target.mDialOpenFailExplanationGroup = null;
    target.mDialOpenFailExplanationTv = null;
    target.mUninstallAppFindEncryptFileGroup = null;
    target.mUninstallAppFindEncryptFileIv = null;
    target.mUninstallAppFindEncryptFileTv = null;
    target.mUninstallAppFindEncryptFileExplanationGroup = null;
    target.mUninstallAppFindEncryptFileExplanationTv = null;
    target.mIntruderShootNotCaptureGroup = null;
    target.mIntruderShootNotCaptureIv = null;
    target.mIntruderShootNotCaptureTv = null;
    target.mIntruderShootNotCaptureExplanationGroup = null;
    target.mIntruderShootNotCaptureExplanationTv = null;

    // Removing the listeners drops each view's reference to its anonymous listener, and each of
    // those listeners captures target.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
