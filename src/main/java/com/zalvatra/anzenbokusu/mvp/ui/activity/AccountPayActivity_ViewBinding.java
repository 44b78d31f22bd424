/*
 * Wires AccountPayActivity's layout views into the activity's fields and sends clicks from ten
 * views to its single onViewClicked handler. The constructor finds each required view in source by
 * resource id, casts it to the field's type and stores it on target. Views that take clicks are
 * also kept in this object's own fields so unbind can detach their listeners later. unbind is
 * meant to run once, after the constructor: it clears target's view fields and every listener,
 * then drops its own references, and a second call throws.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.zalvatra.anzenbokusufakelite.R;

public class AccountPayActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, which is how unbind detects a second call.
   */
  private AccountPayActivity target;

  /**
   * Kept only so unbind can remove its click listener. The listener captures target, so leaving it
   * attached would keep the activity reachable from the view.
   */
  private View payBtnView;

  private View payPlan180CvView;

  private View payPlan360CvView;

  private View payPlanLifelongCvView;

  private View tsClickView;

  private View bcClickView;

  private View stClickView;

  private View ssClickView;

  private View slClickView;

  private View smClickView;

  @UiThread
  public AccountPayActivity_ViewBinding(final AccountPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the quoted field and method, if source
    // has no view with this id. A missing layout entry therefore fails here rather than as a later
    // NullPointerException.
    view = Utils.findRequiredView(source, R.id.tc, "field 'mPayBtn' and method 'onViewClicked'");
    // castView throws if the found view is not a Button. The plain View reference is still saved
    // below for listener removal.
    target.mPayBtn = Utils.castView(view, R.id.tc, "field 'mPayBtn'", Button.class);
    payBtnView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
    // clicks, so a quick double tap on the pay button reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click handler in this binding passes the clicked view to the same method, so
        // onViewClicked has to tell the ten sources apart by v's id.
        target.onViewClicked(v);
      }
    });
    // Views the activity only reads or updates are found and cast in one step. Each call throws if
    // its id is absent or the view is of another type.
    target.mPayPlan180Iv = Utils.findRequiredViewAsType(source, R.id.ti, "field 'mPayPlan180Iv'", ImageView.class);
    target.mPayPlan180Tv = Utils.findRequiredViewAsType(source, R.id.tj, "field 'mPayPlan180Tv'", TextView.class);
    target.mPayPlan360Iv = Utils.findRequiredViewAsType(source, R.id.tm, "field 'mPayPlan360Iv'", ImageView.class);
    target.mPayPlan360Tv = Utils.findRequiredViewAsType(source, R.id.tn, "field 'mPayPlan360Tv'", TextView.class);
    target.mPayPlanLifelongIv = Utils.findRequiredViewAsType(source, R.id.tr, "field 'mPayPlanLifelongIv'", ImageView.class);
    target.mPayPlanLifelongTv = Utils.findRequiredViewAsType(source, R.id.tw, "field 'mPayPlanLifelongTv'", TextView.class);
    target.mPayPlanLifelongPlusIv = Utils.findRequiredViewAsType(source, R.id.tu, "field 'mPayPlanLifelongPlusIv'", ImageView.class);
    target.mPayPlanLifelongPlusTv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mPayPlanLifelongPlusTv'", TextView.class);
    target.mPayMoneyTv = Utils.findRequiredViewAsType(source, R.id.tx, "field 'mPayMoneyTv'", TextView.class);
    target.mBargainSaleMsgTv = Utils.findRequiredViewAsType(source, R.id.cs, "field 'mBargainSaleMsgTv'", TextView.class);
    target.mPayPlanLifelongDeleteTv = Utils.findRequiredViewAsType(source, R.id.tp, "field 'mPayPlanLifelongDeleteTv'", TextView.class);
    target.mOtherPayGroup = Utils.findRequiredViewAsType(source, R.id.so, "field 'mOtherPayGroup'", LinearLayout.class);
    target.mPayMoneyLlyt = Utils.findRequiredViewAsType(source, R.id.te, "field 'mPayMoneyLlyt'", RelativeLayout.class);
    target.mOtherPayMoneyTv = Utils.findRequiredViewAsType(source, R.id.sr, "field 'mOtherPayMoneyTv'", TextView.class);
    target.mOtherPayExplanation2Tv = Utils.findRequiredViewAsType(source, R.id.sn, "field 'mOtherPayExplanation2Tv'", TextView.class);
    // The three plan cards are both fields and click sources, and they share onViewClicked with
    // the pay button.
    view = Utils.findRequiredView(source, R.id.tg, "field 'mPayPlan180Cv' and method 'onViewClicked'");
    target.mPayPlan180Cv = Utils.castView(view, R.id.tg, "field 'mPayPlan180Cv'", CardView.class);
    payPlan180CvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tk, "field 'mPayPlan360Cv' and method 'onViewClicked'");
    target.mPayPlan360Cv = Utils.castView(view, R.id.tk, "field 'mPayPlan360Cv'", CardView.class);
    payPlan360CvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.to, "field 'mPayPlanLifelongCv' and method 'onViewClicked'");
    target.mPayPlanLifelongCv = Utils.castView(view, R.id.to, "field 'mPayPlanLifelongCv'", CardView.class);
    payPlanLifelongCvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.a02, "field 'mTipTv'", TextView.class);
    // CircleProgressBar comes from a third-party library, so the layout must hold that exact class
    // or the cast throws.
    target.mButtonPb = Utils.findRequiredViewAsType(source, R.id.de, "field 'mButtonPb'", CircleProgressBar.class);
    // These six views get no field on target. The binding holds them only so unbind can clear
    // their listeners.
    view = Utils.findRequiredView(source, R.id.ts, "method 'onViewClicked'");
    tsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bc, "method 'onViewClicked'");
    bcClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.st, "method 'onViewClicked'");
    stClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ss, "method 'onViewClicked'");
    ssClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sl, "method 'onViewClicked'");
    slClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sm, "method 'onViewClicked'");
    smClickView = view;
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
    AccountPayActivity target = this.target;
    // Clearing this.target right after the check makes unbind one-shot, so any later call throws
    // instead of silently re-nulling fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that touches these fields gets a NullPointerException instead of
    // working on views that are no longer bound.
    target.mPayBtn = null;
    target.mPayPlan180Iv = null;
    target.mPayPlan180Tv = null;
    target.mPayPlan360Iv = null;
    target.mPayPlan360Tv = null;
    target.mPayPlanLifelongIv = null;
    target.mPayPlanLifelongTv = null;
    target.mPayPlanLifelongPlusIv = null;
    target.mPayPlanLifelongPlusTv = null;
    target.mPayMoneyTv = null;
    target.mBargainSaleMsgTv = null;
    target.mPayPlanLifelongDeleteTv = null;
    target.mOtherPayGroup = null;
    target.mPayMoneyLlyt = null;
    target.mOtherPayMoneyTv = null;
    target.mOtherPayExplanation2Tv = null;
    target.mPayPlan180Cv = null;
    target.mPayPlan360Cv = null;
    target.mPayPlanLifelongCv = null;
    target.mTipTv = null;
    target.mButtonPb = null;

    // Removing each listener breaks the reference from the view to target that the anonymous
    // listener holds. The view reference is then dropped from this object too.
    payBtnView.setOnClickListener(null);
    payBtnView = null;
    payPlan180CvView.setOnClickListener(null);
    payPlan180CvView = null;
    payPlan360CvView.setOnClickListener(null);
    payPlan360CvView = null;
    payPlanLifelongCvView.setOnClickListener(null);
    payPlanLifelongCvView = null;
    tsClickView.setOnClickListener(null);
    tsClickView = null;
    bcClickView.setOnClickListener(null);
    bcClickView = null;
    stClickView.setOnClickListener(null);
    stClickView = null;
    ssClickView.setOnClickListener(null);
    ssClickView = null;
    slClickView.setOnClickListener(null);
    slClickView = null;
    smClickView.setOnClickListener(null);
    smClickView = null;
  }
}
