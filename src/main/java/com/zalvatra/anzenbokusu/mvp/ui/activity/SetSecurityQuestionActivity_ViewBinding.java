/*
 * Binds the question and answer texts and inputs of SetSecurityQuestionActivity, and makes four
 * views call onClick with the clicked view: the question text, the question-select image and two
 * buttons. Each clickable view gets its own debounced listener and a private reference named after
 * its id. unbind uses those references to detach the listeners after nulling the eight activity
 * fields, and a second call throws IllegalStateException.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

/**
 * Binds the question and answer views of SetSecurityQuestionActivity; the question row, its arrow
 * and the skip and next buttons call onClick.
 */
public class SetSecurityQuestionActivity_ViewBinding implements Unbinder {
  private SetSecurityQuestionActivity target;

  /**
   * The four private views are named after the ids they hold: R.id.ue, R.id.ug, R.id.t2 and
   * R.id.rg.
   */
  private View viewUe;

  private View viewUg;

  private View viewT2;

  private View viewRg;

  @UiThread
  public SetSecurityQuestionActivity_ViewBinding(final SetSecurityQuestionActivity target, View source) {
    this.target = target;

    View view;
    // The question text is both a field and a click target, so one lookup is cast to TextView and
    // kept for both uses.
    view = Utils.findRequiredView(source, R.id.ue, "field 'mQuestionContentTv' and method 'onClick'");
    target.mQuestionContentTv = Utils.castView(view, R.id.ue, "field 'mQuestionContentTv'", TextView.class);
    viewUe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two edit texts and the answer title are bound with no click handling.
    target.mQuestionEt = Utils.findRequiredViewAsType(source, R.id.uf, "field 'mQuestionEt'", EditText.class);
    target.mAnswerTitleTv = Utils.findRequiredViewAsType(source, R.id.bn, "field 'mAnswerTitleTv'", TextView.class);
    target.mAnswerEt = Utils.findRequiredViewAsType(source, R.id.bm, "field 'mAnswerEt'", EditText.class);
    // The order of these bindings does not affect click routing, since onClick receives the
    // clicked view itself.
    view = Utils.findRequiredView(source, R.id.t2, "field 'mPassBtn' and method 'onClick'");
    target.mPassBtn = Utils.castView(view, R.id.t2, "field 'mPassBtn'", Button.class);
    viewT2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rg, "field 'mNextBtn' and method 'onClick'");
    target.mNextBtn = Utils.castView(view, R.id.rg, "field 'mNextBtn'", Button.class);
    viewRg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mQuestionTitleTv = Utils.findRequiredViewAsType(source, R.id.uh, "field 'mQuestionTitleTv'", TextView.class);
    // The select image is bound last although its private reference is declared second, and unbind
    // also detaches it last.
    view = Utils.findRequiredView(source, R.id.ug, "field 'mQuestionSelectIv' and method 'onClick'");
    target.mQuestionSelectIv = Utils.castView(view, R.id.ug, "field 'mQuestionSelectIv'", ImageView.class);
    viewUg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetSecurityQuestionActivity target = this.target;
    // Stops a repeat call before the private views, already null by then, are dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuestionContentTv = null;
    target.mQuestionEt = null;
    target.mAnswerTitleTv = null;
    target.mAnswerEt = null;
    target.mPassBtn = null;
    target.mNextBtn = null;
    target.mQuestionTitleTv = null;
    target.mQuestionSelectIv = null;

    // All four listeners are removed, and each of them captured target.
    viewUe.setOnClickListener(null);
    viewUe = null;
    viewT2.setOnClickListener(null);
    viewT2 = null;
    viewRg.setOnClickListener(null);
    viewRg = null;
    viewUg.setOnClickListener(null);
    viewUg = null;
  }
}
