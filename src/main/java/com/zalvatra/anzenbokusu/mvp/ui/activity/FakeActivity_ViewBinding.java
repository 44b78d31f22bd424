/*
 * Wires a FakeActivity to its layout. The constructor binds the keypad table, the input text and
 * the mode label into the activity's fields. It routes long presses on the mode label to
 * onLongClick, taps on the delete key to onViewClicked, and both taps and long presses on the
 * start key to those same two methods. unbind detaches every listener it attached and clears the
 * fields, and it works only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class FakeActivity_ViewBinding implements Unbinder {
  private FakeActivity target;

  /**
   * The delete and start keys have no activity field, so these references exist only so that
   * unbind can remove their listeners.
   */
  private View deleteButtonView;

  private View startButtonView;

  private View systemTvView;

  @UiThread
  public FakeActivity_ViewBinding(final FakeActivity target, View source) {
    this.target = target;

    View view;
    target.mNumberKeyboardTlyt = Utils.findRequiredViewAsType(source, R.id.s0, "field 'mNumberKeyboardTlyt'", TableLayout.class);
    target.mInputTv = Utils.findRequiredViewAsType(source, R.id.mg, "field 'mInputTv'", TextView.class);
    // This one lookup serves both the field and the long-press handler, so a missing or wrongly
    // typed view fails with a message naming both.
    view = Utils.findRequiredView(source, R.id.z0, "field 'mSystemTv' and method 'onLongClick'");
    target.mSystemTv = Utils.castView(view, R.id.z0, "field 'mSystemTv'", TextView.class);
    systemTvView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vj, "method 'onViewClicked'");
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The start key gets two listeners. Because onLongClick returns true, a long press does not
    // also trigger the tap handler.
    view = Utils.findRequiredView(source, R.id.a0l, "method 'onViewClicked' and method 'onLongClick'");
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FakeActivity target = this.target;
    // Nulling target first makes any later call fail here rather than clear listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberKeyboardTlyt = null;
    target.mInputTv = null;
    target.mSystemTv = null;

    systemTvView.setOnLongClickListener(null);
    systemTvView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    // Both listeners on the start key are removed, matching the two set in the constructor.
    startButtonView.setOnClickListener(null);
    startButtonView.setOnLongClickListener(null);
    startButtonView = null;
  }
}
