/*
 * Connects UpdateAccountActivity to its layout. The constructor fills the activity's view fields
 * by id. It also sends clicks on two views, the update button and the free-update text, to the
 * activity's onViewClicked, which gets the clicked view so it can tell them apart. Those two views
 * are kept in this object's own fields so that unbind can detach their listeners after it has
 * nulled the activity's fields. The target field doubles as the bound flag, and unbind throws
 * IllegalStateException if target is already null.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class UpdateAccountActivity_ViewBinding implements Unbinder {
  private UpdateAccountActivity target;

  /**
   * This is the same view as mUpdateAccountBtn. It is kept here so unbind can still reach it after
   * the activity's field is set to null.
   */
  private View updateAccountView;

  private View freeUpdateView;

  @UiThread
  public UpdateAccountActivity_ViewBinding(UpdateAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.eq, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    // A view bound both as a field and as a click source is found once, with a description that
    // names both uses. castView then checks its class and throws IllegalStateException naming the
    // field on a mismatch.
    view = Utils.findRequiredView(source, R.id.a1k, "field 'mUpdateAccountBtn' and method 'onViewClicked'");
    target.mUpdateAccountBtn = Utils.castView(view, R.id.a1k, "field 'mUpdateAccountBtn'", Button.class);
    updateAccountView = view;
    // This listener is debounced: a click that arrives before the previous one has been handled on
    // the main thread is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // This calls through the captured constructor parameter, so it reaches the activity for as
        // long as the listener stays attached.
        target.onViewClicked(clickedView);
      }
    });
    // Each lookup is required, so an id missing from the layout throws here and leaves every field
    // after it unassigned.
    target.mButtonPb = Utils.findRequiredViewAsType(source, R.id.de, "field 'mButtonPb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ky, "field 'mFreeUpdateTv' and method 'onViewClicked'");
    target.mFreeUpdateTv = Utils.castView(view, R.id.ky, "field 'mFreeUpdateTv'", TextView.class);
    freeUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mNoAdvertisementIv = Utils.findRequiredViewAsType(source, R.id.rh, "field 'mNoAdvertisementIv'", ImageView.class);
    target.mThemeChangeIv = Utils.findRequiredViewAsType(source, R.id.zs, "field 'mThemeChangeIv'", ImageView.class);
    target.mIntruderShootIv = Utils.findRequiredViewAsType(source, R.id.ml, "field 'mIntruderShootIv'", ImageView.class);
    target.mRockCloseIv = Utils.findRequiredViewAsType(source, R.id.vs, "field 'mRockCloseIv'", ImageView.class);
    target.mMockSpacePasswordIv = Utils.findRequiredViewAsType(source, R.id.qn, "field 'mMockSpacePasswordIv'", ImageView.class);
    target.mRandomKeyboardIv = Utils.findRequiredViewAsType(source, R.id.un, "field 'mRandomKeyboardIv'", ImageView.class);
    target.mAppLockFakeIv = Utils.findRequiredViewAsType(source, R.id.bz, "field 'mAppLockFakeIv'", ImageView.class);
    target.mEncryptFolderIv = Utils.findRequiredViewAsType(source, R.id.i_, "field 'mEncryptFolderIv'", ImageView.class);
    target.mTimePasswordIv = Utils.findRequiredViewAsType(source, R.id.zw, "field 'mTimePasswordIv'", ImageView.class);
    target.mCustomWallpaperIv = Utils.findRequiredViewAsType(source, R.id.g9, "field 'mCustomWallpaperIv'", ImageView.class);
    target.mHideAppUnlimitedIv = Utils.findRequiredViewAsType(source, R.id.lu, "field 'mHideAppUnlimitedIv'", ImageView.class);
    target.mFakeIconPremiumIv = Utils.findRequiredViewAsType(source, R.id.jl, "field 'mFakeIconPremiumIv'", ImageView.class);
    target.mFingerprintIv = Utils.findRequiredViewAsType(source, R.id.ke, "field 'mFingerprintIv'", ImageView.class);
    target.mScreenShootsIv = Utils.findRequiredViewAsType(source, R.id.w6, "field 'mScreenShootsIv'", ImageView.class);
    target.mCreateFolderLimitIv = Utils.findRequiredViewAsType(source, R.id.fe, "field 'mCreateFolderLimitIv'", ImageView.class);
    target.mCreateFolderLimitGroup = Utils.findRequiredViewAsType(source, R.id.fd, "field 'mCreateFolderLimitGroup'", RelativeLayout.class);
    target.mHideAppUnlimitedGroup = Utils.findRequiredViewAsType(source, R.id.lt, "field 'mHideAppUnlimitedGroup'", RelativeLayout.class);
    target.mFakeIconPremiumGroup = Utils.findRequiredViewAsType(source, R.id.jj, "field 'mFakeIconPremiumGroup'", RelativeLayout.class);
    target.mAppLockFakeGroup = Utils.findRequiredViewAsType(source, R.id.by, "field 'mAppLockFakeGroup'", RelativeLayout.class);
    target.mCustomWallpaperDetailTv = Utils.findRequiredViewAsType(source, R.id.g7, "field 'mCustomWallpaperDetailTv'", TextView.class);
    target.mEncryptFolderGroup = Utils.findRequiredViewAsType(source, R.id.i9, "field 'mEncryptFolderGroup'", RelativeLayout.class);
    target.mRandomKeyboardGroup = Utils.findRequiredViewAsType(source, R.id.um, "field 'mRandomKeyboardGroup'", RelativeLayout.class);
    target.mCustomWallpaperGroup = Utils.findRequiredViewAsType(source, R.id.g8, "field 'mCustomWallpaperGroup'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The guard makes unbind single-use: the first call clears target, so a later call throws
    // instead of touching released views.
    UpdateAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added to the constructor needs a
    // matching line here, or the activity keeps holding that view after unbind.
    target.mCollapsingToolbar = null;
    target.mUpdateAccountBtn = null;
    target.mButtonPb = null;
    target.mFreeUpdateTv = null;
    target.mNoAdvertisementIv = null;
    target.mThemeChangeIv = null;
    target.mIntruderShootIv = null;
    target.mRockCloseIv = null;
    target.mMockSpacePasswordIv = null;
    target.mRandomKeyboardIv = null;
    target.mAppLockFakeIv = null;
    target.mEncryptFolderIv = null;
    target.mTimePasswordIv = null;
    target.mCustomWallpaperIv = null;
    target.mHideAppUnlimitedIv = null;
    target.mFakeIconPremiumIv = null;
    target.mFingerprintIv = null;
    target.mScreenShootsIv = null;
    target.mCreateFolderLimitIv = null;
    target.mCreateFolderLimitGroup = null;
    target.mHideAppUnlimitedGroup = null;
    target.mFakeIconPremiumGroup = null;
    target.mAppLockFakeGroup = null;
    target.mCustomWallpaperDetailTv = null;
    target.mEncryptFolderGroup = null;
    target.mRandomKeyboardGroup = null;
    target.mCustomWallpaperGroup = null;

    // The binding's own references are used here because the activity's fields for these two views
    // were nulled just above.
    updateAccountView.setOnClickListener(null);
    updateAccountView = null;
    freeUpdateView.setOnClickListener(null);
    freeUpdateView = null;
  }
}
