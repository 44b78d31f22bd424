/*
 * Binds views from an inflated layout to the fields of a UseInstructionsActivity and routes clicks
 * on three of those views to its onClick method, using Butter Knife's Unbinder contract. The
 * constructor looks up each view by resource id, casts it to the field's type and assigns it. It
 * keeps the clickable views so that they can be reached again later. unbind reverses this work
 * once: it nulls every bound field and detaches the three listeners.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class UseInstructionsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a non-null value means the bindings are still live.
   */
  private UseInstructionsActivity target;

  /**
   * Kept only so unbind can remove the click listener that the constructor installed on this view.
   */
  private View userAgreementView;

  private View privacyPolicyView;

  private View loginOrRegisterView;

  @UiThread
  public UseInstructionsActivity_ViewBinding(UseInstructionsActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method; Butter Knife uses it in the error it
    // raises when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.a1u, "field 'mUserAgreementTv' and method 'onClick'");
    target.mUserAgreementTv = Utils.castView(view, R.id.a1u, "field 'mUserAgreementTv'", TextView.class);
    userAgreementView = view;
    // The debouncing listener ignores a further click that arrives while an earlier one is still
    // being handled, which stops double taps from firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same onClick, so the activity must tell the views apart,
        // for example by the id of v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.u5, "field 'mPrivacyPolicyTv' and method 'onClick'");
    target.mPrivacyPolicyTv = Utils.castView(view, R.id.u5, "field 'mPrivacyPolicyTv'", TextView.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler combine lookup and cast in one call and are not kept by this
    // binding.
    target.mPrivacyPolicy2Tv = Utils.findRequiredViewAsType(source, R.id.u4, "field 'mPrivacyPolicy2Tv'", TextView.class);
    target.mRegisterDescGroup = Utils.findRequiredViewAsType(source, R.id.v3, "field 'mRegisterDescGroup'", LinearLayout.class);
    target.mLoginOrRegisterDescGroup = Utils.findRequiredViewAsType(source, R.id.nt, "field 'mLoginOrRegisterDescGroup'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ns, "field 'mLoginOrRegisterBtn' and method 'onClick'");
    target.mLoginOrRegisterBtn = Utils.castView(view, R.id.ns, "field 'mLoginOrRegisterBtn'", Button.class);
    loginOrRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLoginOrRegisterGroup = Utils.findRequiredViewAsType(source, R.id.nu, "field 'mLoginOrRegisterGroup'", FrameLayout.class);
    target.mLogoOuterIv = Utils.findRequiredViewAsType(source, R.id.o0, "field 'mLogoOuterIv'", ImageView.class);
    target.mLogoInnerIv = Utils.findRequiredViewAsType(source, R.id.ny, "field 'mLogoInnerIv'", ImageView.class);
    target.mLogoGroup = Utils.findRequiredViewAsType(source, R.id.nx, "field 'mLogoGroup'", LinearLayout.class);
    target.mSloganTv = Utils.findRequiredViewAsType(source, R.id.xn, "field 'mSloganTv'", TextView.class);
    target.mSetPasswordExplanationTv = Utils.findRequiredViewAsType(source, R.id.x4, "field 'mSetPasswordExplanationTv'", TextView.class);
    target.mSetPasswordExplanation2Tv = Utils.findRequiredViewAsType(source, R.id.x3, "field 'mSetPasswordExplanation2Tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UseInstructionsActivity target = this.target;
    // A second call to unbind fails at this point instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAgreementTv = null;
    target.mPrivacyPolicyTv = null;
    target.mPrivacyPolicy2Tv = null;
    target.mRegisterDescGroup = null;
    target.mLoginOrRegisterDescGroup = null;
    target.mLoginOrRegisterBtn = null;
    target.mLoginOrRegisterGroup = null;
    target.mLogoOuterIv = null;
    target.mLogoInnerIv = null;
    target.mLogoGroup = null;
    target.mSloganTv = null;
    target.mSetPasswordExplanationTv = null;
    target.mSetPasswordExplanation2Tv = null;

    // Each anonymous listener captures target, so a listener left in place would keep the activity
    // reachable through its view.
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    loginOrRegisterView.setOnClickListener(null);
    loginOrRegisterView = null;
  }
}
