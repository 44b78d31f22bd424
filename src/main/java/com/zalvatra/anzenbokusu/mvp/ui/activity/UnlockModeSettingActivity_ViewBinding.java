/*
 * Connects UnlockModeSettingActivity to its layout. The constructor looks up nine required views
 * and stores them in the activity's fields. It then attaches a click listener to eight more views,
 * and each listener forwards to the activity's single onClick method, which must tell them apart
 * by the clicked view. Those eight views are also kept in this object's own fields so that unbind
 * can detach their listeners. unbind may be called only once; a second call throws.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class UnlockModeSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected and rejected.
   */
  private UnlockModeSettingActivity target;

  /**
   * This field and the seven like it below exist only so unbind can remove the item's listener;
   * the activity is given no field for these views here.
   */
  private View modeSelectItem;

  private View numberRandomKeyboardItem;

  private View extraSettingItem;

  private View reversePasswordItem;

  private View timeRandomKeyboardItem;

  private View vibrateFeedbackItem;

  private View patternVisibleItem;

  private View otherSettingItem;

  @UiThread
  public UnlockModeSettingActivity_ViewBinding(UnlockModeSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is missing from
    // source or the view is not of the requested class. Because every lookup is required, one
    // missing id stops binding and leaves the later fields unassigned.
    target.mCurrentLockModeTv = Utils.findRequiredViewAsType(source, R.id.fs, "field 'mCurrentLockModeTv'", TextView.class);
    target.mNumberUnlockGroup = Utils.findRequiredViewAsType(source, R.id.s3, "field 'mNumberUnlockGroup'", LinearLayout.class);
    target.mTimeUnlockGroup = Utils.findRequiredViewAsType(source, R.id.a01, "field 'mTimeUnlockGroup'", LinearLayout.class);
    target.mGestureUnlockGroup = Utils.findRequiredViewAsType(source, R.id.l5, "field 'mGestureUnlockGroup'", LinearLayout.class);
    target.mNumberRandomKeyboardSwitch = Utils.findRequiredViewAsType(source, R.id.s2, "field 'mNumberRandomKeyboardSwitch'", Switch.class);
    target.mReversePasswordSwitch = Utils.findRequiredViewAsType(source, R.id.vi, "field 'mReversePasswordSwitch'", Switch.class);
    target.mTimeRandomKeyboardSwitch = Utils.findRequiredViewAsType(source, R.id.zy, "field 'mTimeRandomKeyboardSwitch'", Switch.class);
    target.mVibrateFeedbackSwitch = Utils.findRequiredViewAsType(source, R.id.a1y, "field 'mVibrateFeedbackSwitch'", Switch.class);
    target.mPatternVisibleSwitch = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mPatternVisibleSwitch'", Switch.class);
    // The local view variable is reused for each clickable item, so it is saved into the matching
    // field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.a1f, "method 'onClick'");
    modeSelectItem = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has finished
    // with the previous one, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // This calls the constructor parameter captured by the listener, not this.target. The
        // callback can still reach the activity after unbind clears the field, which is why unbind
        // detaches the listeners.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.s1, "method 'onClick'");
    numberRandomKeyboardItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bh, "method 'onClick'");
    extraSettingItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.vh, "method 'onClick'");
    reversePasswordItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.zx, "method 'onClick'");
    timeRandomKeyboardItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.a1x, "method 'onClick'");
    vibrateFeedbackItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ta, "method 'onClick'");
    patternVisibleItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bd, "method 'onClick'");
    otherSettingItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local, checked and cleared before any nulling. A second call
    // therefore fails fast instead of working on bindings that are already released.
    UnlockModeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the activity that reads these view fields sees null.
    target.mCurrentLockModeTv = null;
    target.mNumberUnlockGroup = null;
    target.mTimeUnlockGroup = null;
    target.mGestureUnlockGroup = null;
    target.mNumberRandomKeyboardSwitch = null;
    target.mReversePasswordSwitch = null;
    target.mTimeRandomKeyboardSwitch = null;
    target.mVibrateFeedbackSwitch = null;
    target.mPatternVisibleSwitch = null;

    // Each listener is removed before its reference is dropped, so the item views stop holding a
    // listener that captured the activity.
    modeSelectItem.setOnClickListener(null);
    modeSelectItem = null;
    numberRandomKeyboardItem.setOnClickListener(null);
    numberRandomKeyboardItem = null;
    extraSettingItem.setOnClickListener(null);
    extraSettingItem = null;
    reversePasswordItem.setOnClickListener(null);
    reversePasswordItem = null;
    timeRandomKeyboardItem.setOnClickListener(null);
    timeRandomKeyboardItem = null;
    vibrateFeedbackItem.setOnClickListener(null);
    vibrateFeedbackItem = null;
    patternVisibleItem.setOnClickListener(null);
    patternVisibleItem = null;
    otherSettingItem.setOnClickListener(null);
    otherSettingItem = null;
  }
}
