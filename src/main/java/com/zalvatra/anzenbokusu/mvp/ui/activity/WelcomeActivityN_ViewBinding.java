/*
 * Looks up every view field of a WelcomeActivityN in a source view and wires seven clickable views
 * to the activity's onClick. unbind then undoes both. The constructor must run only after the
 * source hierarchy contains every listed id, because each lookup is required. unbind may run only
 * once: it clears target first, so a second call throws. It then nulls the fields and detaches the
 * listeners, so the activity's views no longer reference the binding.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Binds the views and clicks of WelcomeActivityN; every click goes to onClick.
 */
public class WelcomeActivityN_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mean the bindings are already
   * cleared.
   */
  private WelcomeActivityN target;

  /** The views with a click handler, kept so unbind can detach their listeners. */
  private View[] clickViews;

  @UiThread
  public WelcomeActivityN_ViewBinding(final WelcomeActivityN target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class. The quoted
    // text names the field in that error message.
    target.mTitleGroup = Utils.findRequiredViewAsType(source, R.id.a06, "field 'mTitleGroup'", LinearLayout.class);
    target.mCancelIv = Utils.findRequiredViewAsType(source, R.id.dv, "field 'mCancelIv'", ImageView.class);
    target.mLogoInnerIv = Utils.findRequiredViewAsType(source, R.id.ny, "field 'mLogoInnerIv'", ImageView.class);
    target.mLogoOuterIv = Utils.findRequiredViewAsType(source, R.id.o0, "field 'mLogoOuterIv'", ImageView.class);
    target.mPrivacyPolicy2Tv = Utils.findRequiredViewAsType(source, R.id.u4, "field 'mPrivacyPolicy2Tv'", TextView.class);
    target.mPrivacyPolicyTv = Utils.findRequiredViewAsType(source, R.id.u5, "field 'mPrivacyPolicyTv'", TextView.class);
    target.mUserAgreementTv = Utils.findRequiredViewAsType(source, R.id.a1u, "field 'mUserAgreementTv'", TextView.class);
    target.mSloganTv = Utils.findRequiredViewAsType(source, R.id.xn, "field 'mSloganTv'", TextView.class);
    target.mLogoGroup = Utils.findRequiredViewAsType(source, R.id.nx, "field 'mLogoGroup'", LinearLayout.class);
    target.mLoginTv = Utils.findRequiredViewAsType(source, R.id.nw, "field 'mLoginTv'", TextView.class);
    target.mRegisterDescGroup = Utils.findRequiredViewAsType(source, R.id.v3, "field 'mRegisterDescGroup'", LinearLayout.class);
    target.mWelcomeDescGroup = Utils.findRequiredViewAsType(source, R.id.a2k, "field 'mWelcomeDescGroup'", LinearLayout.class);
    target.mLoginOrRegisterBtn = Utils.findRequiredViewAsType(source, R.id.ns, "field 'mLoginOrRegisterBtn'", Button.class);
    target.mLoginOrRegisterDescGroup = Utils.findRequiredViewAsType(source, R.id.nt, "field 'mLoginOrRegisterDescGroup'", FrameLayout.class);
    target.mTitleSloganGroup = Utils.findRequiredViewAsType(source, R.id.a07, "field 'mTitleSloganGroup'", LinearLayout.class);
    target.mEmailPasswordGroup = Utils.findRequiredViewAsType(source, R.id.hu, "field 'mEmailPasswordGroup'", LinearLayout.class);
    target.mLoginOrRegisterPb = Utils.findRequiredViewAsType(source, R.id.nv, "field 'mLoginOrRegisterPb'", ProgressBar.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.t3, "field 'mPasswordEt'", MaterialEditText.class);
    target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.ht, "field 'mEmailEt'", MaterialEditText.class);
    target.mShowPasswordIv = Utils.findRequiredViewAsType(source, R.id.xe, "field 'mShowPasswordIv'", ImageView.class);
    target.mForgetPasswordTv = Utils.findRequiredViewAsType(source, R.id.kv, "field 'mForgetPasswordTv'", TextView.class);
    target.mEmailUseExplanationTv = Utils.findRequiredViewAsType(source, R.id.hv, "field 'mEmailUseExplanationTv'", TextView.class);

    // Each of these seven ids is also bound to a field above, so the same view carries both the
    // field and the click listener.
    int[] clickIds = {R.id.dv, R.id.nw, R.id.ns, R.id.kv, R.id.u5, R.id.a1u, R.id.xe};
    clickViews = new View[clickIds.length];
    for (int i = 0; i < clickIds.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, clickIds[i], "method 'onClick'");
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Passes the clicked view through, so onClick must tell the seven apart by the view's
          // id.
          target.onClick(v);
        }
      });
    }
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and then cleared before any other work, so a repeated call
    // fails at the check instead of nulling fields twice.
    WelcomeActivityN target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleGroup = null;
    target.mCancelIv = null;
    target.mLogoInnerIv = null;
    target.mLogoOuterIv = null;
    target.mPrivacyPolicy2Tv = null;
    target.mPrivacyPolicyTv = null;
    target.mUserAgreementTv = null;
    target.mSloganTv = null;
    target.mLogoGroup = null;
    target.mLoginTv = null;
    target.mRegisterDescGroup = null;
    target.mWelcomeDescGroup = null;
    target.mLoginOrRegisterBtn = null;
    target.mLoginOrRegisterDescGroup = null;
    target.mTitleSloganGroup = null;
    target.mEmailPasswordGroup = null;
    target.mLoginOrRegisterPb = null;
    target.mPasswordEt = null;
    target.mEmailEt = null;
    target.mShowPasswordIv = null;
    target.mForgetPasswordTv = null;
    target.mEmailUseExplanationTv = null;

    // Removing each listener drops its reference to target, so the views no longer keep the
    // activity reachable through this binding.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
