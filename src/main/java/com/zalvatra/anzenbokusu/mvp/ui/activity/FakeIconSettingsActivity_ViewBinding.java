/*
 * Wires the views of a FakeIconSettingsActivity layout into its fields and sends clicks from ten
 * views to its single onViewClicked method. Some views are only bound as fields, such as status
 * text, switches, dividers and an image. Five views are both bound and clickable, and five are
 * clickable with no field. The constructor finds every view and fails if one is missing or of the
 * wrong type. unbind, allowed once, nulls the target's fields and removes each click listener. It
 * finds those listeners through the View references this class keeps.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class FakeIconSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null means the bindings were already
   * released.
   */
  private FakeIconSettingsActivity target;

  /**
   * This view and the next four are also stored in target fields, but are kept here too because
   * unbind nulls those fields before removing listeners.
   */
  private View fakeIconGroupView;

  private View fakeCalculatorIconGroupView;

  private View fakeIconPremiumGroupView;

  private View dialNeedUnlockGroupView;

  private View changeCalIconGroupView;

  /**
   * This view and the four after it get a click listener but no target field, so these references
   * are the only way unbind can reach them.
   */
  private View firstClickableView;

  private View secondClickableView;

  private View thirdClickableView;

  private View fourthClickableView;

  private View fifthClickableView;

  @UiThread
  public FakeIconSettingsActivity_ViewBinding(final FakeIconSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not a TextView; the quoted text only
    // names the field in that error.
    target.mCurrentFakeIconStatusTv = Utils.findRequiredViewAsType(source, R.id.fm, "field 'mCurrentFakeIconStatusTv'", TextView.class);
    target.mCurrentFakeIconPremiumStatusTv = Utils.findRequiredViewAsType(source, R.id.fl, "field 'mCurrentFakeIconPremiumStatusTv'", TextView.class);
    target.mCurrentFakeCalculatorIconStatusTv = Utils.findRequiredViewAsType(source, R.id.fk, "field 'mCurrentFakeCalculatorIconStatusTv'", TextView.class);
    // Found once as a plain View, then cast for the field and reused for the listener, so the
    // field and the click source are the same object.
    view = Utils.findRequiredView(source, R.id.jg, "field 'mFakeIconGroup' and method 'onViewClicked'");
    target.mFakeIconGroup = Utils.castView(view, R.id.jg, "field 'mFakeIconGroup'", RelativeLayout.class);
    fakeIconGroupView = view;
    // Every listener here forwards to the same onViewClicked with the clicked View, so that method
    // receives ten possible sources and must rely on the View passed to it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These switches are bound as fields only; nothing here listens for their changes.
    target.mProhibitLongPressTileUnlockSwitch = Utils.findRequiredViewAsType(source, R.id.ub, "field 'mProhibitLongPressTileUnlockSwitch'", Switch.class);
    target.mAllowFingerprintUnlockFakeSwitch = Utils.findRequiredViewAsType(source, R.id.bb, "field 'mAllowFingerprintUnlockFakeSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.je, "field 'mFakeCalculatorIconGroup' and method 'onViewClicked'");
    target.mFakeCalculatorIconGroup = Utils.castView(view, R.id.je, "field 'mFakeCalculatorIconGroup'", RelativeLayout.class);
    fakeCalculatorIconGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mCurrentHideIconStatusTv = Utils.findRequiredViewAsType(source, R.id.fn, "field 'mCurrentHideIconStatusTv'", TextView.class);
    target.mHideAppIconTv = Utils.findRequiredViewAsType(source, R.id.ls, "field 'mHideAppIconTv'", TextView.class);
    target.mIncorrectFingerprintGoHomeSwitch = Utils.findRequiredViewAsType(source, R.id.md, "field 'mIncorrectFingerprintGoHomeSwitch'", Switch.class);
    // Dividers are bound as plain Views, so only presence is checked, not type.
    target.mFakeCalculatorIconGroupDivider = Utils.findRequiredView(source, R.id.jf, "field 'mFakeCalculatorIconGroupDivider'");
    view = Utils.findRequiredView(source, R.id.jj, "field 'mFakeIconPremiumGroup' and method 'onViewClicked'");
    target.mFakeIconPremiumGroup = Utils.castView(view, R.id.jj, "field 'mFakeIconPremiumGroup'", RelativeLayout.class);
    fakeIconPremiumGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mFakeIconPremiumGroupDivider = Utils.findRequiredView(source, R.id.jk, "field 'mFakeIconPremiumGroupDivider'");
    target.mFakeIconGroupDivider = Utils.findRequiredView(source, R.id.jh, "field 'mFakeIconGroupDivider'");
    // The switch is a field only, while the group around the same id range gets the click listener
    // below.
    target.mDialNeedUnlockSwitch = Utils.findRequiredViewAsType(source, R.id.gr, "field 'mDialNeedUnlockSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.gq, "field 'mDialNeedUnlockGroup' and method 'onViewClicked'");
    target.mDialNeedUnlockGroup = Utils.castView(view, R.id.gq, "field 'mDialNeedUnlockGroup'", RelativeLayout.class);
    dialNeedUnlockGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mQuickUnlockSwitch = Utils.findRequiredViewAsType(source, R.id.uj, "field 'mQuickUnlockSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.e0, "field 'mChangeCalIconGroup' and method 'onViewClicked'");
    target.mChangeCalIconGroup = Utils.castView(view, R.id.e0, "field 'mChangeCalIconGroup'", RelativeLayout.class);
    changeCalIconGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mCalculatorIv = Utils.findRequiredViewAsType(source, R.id.dp, "field 'mCalculatorIv'", ImageView.class);
    // The description names only the method because no field receives this view.
    view = Utils.findRequiredView(source, R.id.ua, "method 'onViewClicked'");
    firstClickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ba, "method 'onViewClicked'");
    secondClickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv, "method 'onViewClicked'");
    thirdClickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mc, "method 'onViewClicked'");
    fourthClickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ui, "method 'onViewClicked'");
    fifthClickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FakeIconSettingsActivity target = this.target;
    // Calling unbind twice throws rather than clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling so the binding is marked released even while the rest of
    // unbind runs.
    this.target = null;

    // All nineteen target fields set in the constructor are nulled here; a new binding added above
    // needs a matching line.
    target.mCurrentFakeIconStatusTv = null;
    target.mCurrentFakeIconPremiumStatusTv = null;
    target.mCurrentFakeCalculatorIconStatusTv = null;
    target.mFakeIconGroup = null;
    target.mProhibitLongPressTileUnlockSwitch = null;
    target.mAllowFingerprintUnlockFakeSwitch = null;
    target.mFakeCalculatorIconGroup = null;
    target.mCurrentHideIconStatusTv = null;
    target.mHideAppIconTv = null;
    target.mIncorrectFingerprintGoHomeSwitch = null;
    target.mFakeCalculatorIconGroupDivider = null;
    target.mFakeIconPremiumGroup = null;
    target.mFakeIconPremiumGroupDivider = null;
    target.mFakeIconGroupDivider = null;
    target.mDialNeedUnlockSwitch = null;
    target.mDialNeedUnlockGroup = null;
    target.mQuickUnlockSwitch = null;
    target.mChangeCalIconGroup = null;
    target.mCalculatorIv = null;

    // Each of the ten click sources has its listener removed, because each anonymous listener
    // captures target and would otherwise keep it reachable from the view.
    fakeIconGroupView.setOnClickListener(null);
    fakeIconGroupView = null;
    fakeCalculatorIconGroupView.setOnClickListener(null);
    fakeCalculatorIconGroupView = null;
    fakeIconPremiumGroupView.setOnClickListener(null);
    fakeIconPremiumGroupView = null;
    dialNeedUnlockGroupView.setOnClickListener(null);
    dialNeedUnlockGroupView = null;
    changeCalIconGroupView.setOnClickListener(null);
    changeCalIconGroupView = null;
    firstClickableView.setOnClickListener(null);
    firstClickableView = null;
    secondClickableView.setOnClickListener(null);
    secondClickableView = null;
    thirdClickableView.setOnClickListener(null);
    thirdClickableView = null;
    fourthClickableView.setOnClickListener(null);
    fourthClickableView = null;
    fifthClickableView.setOnClickListener(null);
    fifthClickableView = null;
  }
}
