/*
 * Connects an AccountInfoActivity to the views in its layout using Butter Knife helpers. The
 * constructor looks up each required view by resource id, casts it into the matching activity
 * field, and attaches debounced click listeners that all forward to the activity's one
 * onViewClicked method. The binding keeps its own reference to every clickable view so that unbind
 * can later detach those listeners. The constructor must run before the activity reads its view
 * fields, and unbind succeeds only once: a second call throws.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class AccountInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind. A null value marks the binding as already
   * released, and unbind checks for that before doing anything else.
   */
  private AccountInfoActivity target;

  /**
   * Each of these fields holds one clickable view so that unbind can remove its listener after the
   * activity's own field has been nulled.
   */
  private View accountNameView;

  private View unbindGroupView;

  private View accountAvatarView;

  private View activeCodeGroupView;

  private View joinQqGroupView;

  private View updateAccountGroupView;

  // Views bound only for their click handler, without a field in the activity
  private View clickOnlyView;

  private View lastClickOnlyView;

  @UiThread
  public AccountInfoActivity_ViewBinding(final AccountInfoActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so one lookup result is cast,
    // stored and wired without searching again.
    View view;
    // findRequiredView throws if the id is not found under source. The description string names
    // the field and method, so that error identifies which binding failed.
    view = Utils.findRequiredView(source, R.id.a2, "field 'mAccountNameTv' and method 'onViewClicked'");
    target.mAccountNameTv = Utils.castView(view, R.id.a2, "field 'mAccountNameTv'", TextView.class);
    accountNameView = view;
    // The debouncing listener suppresses repeated clicks that arrive in quick succession. Every
    // listener calls the same onViewClicked, so the activity must tell views apart by the View it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are looked up and cast in one call. The binding keeps no
    // reference to them, because unbind only nulls the activity's field.
    target.mAccountEmailTv = Utils.findRequiredViewAsType(source, R.id.t, "field 'mAccountEmailTv'", TextView.class);
    target.mVipMarkIv = Utils.findRequiredViewAsType(source, R.id.a2a, "field 'mVipMarkIv'", ImageView.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.eq, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mVipEndTimeTv = Utils.findRequiredViewAsType(source, R.id.a2_, "field 'mVipEndTimeTv'", TextView.class);
    target.mAccountStatusTv = Utils.findRequiredViewAsType(source, R.id.a4, "field 'mAccountStatusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a16, "field 'mUnbindGroup' and method 'onViewClicked'");
    target.mUnbindGroup = Utils.castView(view, R.id.a16, "field 'mUnbindGroup'", RelativeLayout.class);
    unbindGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.r, "field 'mAccountAvatarIv' and method 'onViewClicked'");
    target.mAccountAvatarIv = Utils.castView(view, R.id.r, "field 'mAccountAvatarIv'", ImageView.class);
    accountAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.at, "field 'mActiveCodeGroup' and method 'onViewClicked'");
    target.mActiveCodeGroup = Utils.castView(view, R.id.at, "field 'mActiveCodeGroup'", LinearLayout.class);
    activeCodeGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Stored as a plain View with no cast, so any view type at this id is accepted.
    target.mUnbindGroupLine = Utils.findRequiredView(source, R.id.a17, "field 'mUnbindGroupLine'");
    view = Utils.findRequiredView(source, R.id.mx, "field 'mJoinQqGroup' and method 'onViewClicked'");
    target.mJoinQqGroup = Utils.castView(view, R.id.mx, "field 'mJoinQqGroup'", LinearLayout.class);
    joinQqGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a1l, "field 'mUpdateAccountGroup' and method 'onViewClicked'");
    target.mUpdateAccountGroup = Utils.castView(view, R.id.a1l, "field 'mUpdateAccountGroup'", RelativeLayout.class);
    updateAccountGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mUpdateAccountLine = Utils.findRequiredView(source, R.id.a1n, "field 'mUpdateAccountLine'");
    target.mUnbindDetailTv = Utils.findRequiredViewAsType(source, R.id.a15, "field 'mUnbindDetailTv'", TextView.class);
    // No activity field receives this view, and only the listener connects it. The binding's own
    // reference is therefore the only handle unbind has for detaching it.
    view = Utils.findRequiredView(source, R.id.be, "method 'onViewClicked'");
    clickOnlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.o1, "method 'onViewClicked'");
    lastClickOnlyView = view;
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
    AccountInfoActivity target = this.target;
    // Guards against unbinding twice. After the first call, target is null, so a second call fails
    // with a clear error instead of dereferencing null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding drops its reference to the activity as soon
    // as release begins.
    this.target = null;

    target.mAccountNameTv = null;
    target.mAccountEmailTv = null;
    target.mVipMarkIv = null;
    target.mCollapsingToolbar = null;
    target.mVipEndTimeTv = null;
    target.mAccountStatusTv = null;
    target.mUnbindGroup = null;
    target.mAccountAvatarIv = null;
    target.mActiveCodeGroup = null;
    target.mUnbindGroupLine = null;
    target.mJoinQqGroup = null;
    target.mUpdateAccountGroup = null;
    target.mUpdateAccountLine = null;
    target.mUnbindDetailTv = null;

    // Listeners are removed before the references are dropped. Otherwise each view would keep its
    // anonymous listener alive, and that listener captures the activity.
    accountNameView.setOnClickListener(null);
    accountNameView = null;
    unbindGroupView.setOnClickListener(null);
    unbindGroupView = null;
    accountAvatarView.setOnClickListener(null);
    accountAvatarView = null;
    activeCodeGroupView.setOnClickListener(null);
    activeCodeGroupView = null;
    joinQqGroupView.setOnClickListener(null);
    joinQqGroupView = null;
    updateAccountGroupView.setOnClickListener(null);
    updateAccountGroupView = null;
    clickOnlyView.setOnClickListener(null);
    clickOnlyView = null;
    lastClickOnlyView.setOnClickListener(null);
    lastClickOnlyView = null;
  }
}
