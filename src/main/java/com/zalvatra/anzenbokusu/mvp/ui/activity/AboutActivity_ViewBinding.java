/*
 * Binds AboutActivity's views from the inflated layout. The constructor looks up each required
 * view by id and stores it in the matching target field. For seven views it also installs a
 * debounced click listener that forwards to target.onViewClicked. The binding keeps its own
 * references to those seven views so that unbind can detach their listeners after the target's
 * fields are nulled. unbind works once; a second call throws IllegalStateException.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the target's fields can be cleared; null afterwards marks the binding as
   * already cleared.
   */
  private AboutActivity target;

  /**
   * These fields keep the clickable views so their listeners can still be removed after the
   * target's fields are nulled. Four of them, viewA1u, viewU5, viewF1 and viewYq, have no field on
   * the target at all.
   */
  private View versionUpdateView;

  private View subscribeNumberGroupView;

  private View myAppsView;

  private View viewA1u;

  private View viewU5;

  private View viewF1;

  private View viewYq;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // quoted text names the field in that error.
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.a1v, "field 'mVersionTv'", TextView.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.eq, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mDividerView = Utils.findRequiredView(source, R.id.gz, "field 'mDividerView'");
    // A view that needs both a field and a click handler is looked up once as a plain View and
    // then cast, so the instance stored in the field is the one that gets the listener.
    view = Utils.findRequiredView(source, R.id.a1w, "field 'mVersionUpdateTv' and method 'onViewClicked'");
    target.mVersionUpdateTv = Utils.castView(view, R.id.a1w, "field 'mVersionUpdateTv'", TextView.class);
    versionUpdateView = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // handled, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards to the same onViewClicked with the clicked view, so only the
        // view's id tells the sources apart.
        target.onViewClicked(v);
      }
    });
    target.mSubscriberTv = Utils.findRequiredViewAsType(source, R.id.yp, "field 'mSubscriberTv'", TextView.class);
    target.mLogoIv = Utils.findRequiredViewAsType(source, R.id.nz, "field 'mLogoIv'", ImageView.class);
    target.mAndroidLinksTv = Utils.findRequiredViewAsType(source, R.id.bl, "field 'mAndroidLinksTv'", TextView.class);
    target.mAndroidLinksDv = Utils.findRequiredView(source, R.id.bk, "field 'mAndroidLinksDv'");
    target.mSubscribeNumberDividerView = Utils.findRequiredView(source, R.id.ym, "field 'mSubscribeNumberDividerView'");
    view = Utils.findRequiredView(source, R.id.yn, "field 'mSubscribeNumberGroup' and method 'onViewClicked'");
    target.mSubscribeNumberGroup = Utils.castView(view, R.id.yn, "field 'mSubscribeNumberGroup'", RelativeLayout.class);
    subscribeNumberGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMyAppsDvTv = Utils.findRequiredView(source, R.id.qs, "field 'mMyAppsDvTv'");
    view = Utils.findRequiredView(source, R.id.qu, "field 'mMyAppsTv' and method 'onViewClicked'");
    target.mMyAppsTv = Utils.castView(view, R.id.qu, "field 'mMyAppsTv'", TextView.class);
    // recyclerView is bound between the cast and the listener setup, but view still holds
    // mMyAppsTv's view, so the listener below goes on that view.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'recyclerView'", RecyclerView.class);
    myAppsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last four ids only get a click listener; no target field is set for them.
    view = Utils.findRequiredView(source, R.id.a1u, "method 'onViewClicked'");
    viewA1u = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.u5, "method 'onViewClicked'");
    viewU5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f1, "method 'onViewClicked'");
    viewF1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yq, "method 'onViewClicked'");
    viewYq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A subclass that overrides this must call super so that these references are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target before clearing anything makes any later call fail the check above
    // instead of clearing the views twice.
    this.target = null;

    // Drops the activity's references to the bound views so that none of them outlive the binding.
    target.mVersionTv = null;
    target.mCollapsingToolbar = null;
    target.mDividerView = null;
    target.mVersionUpdateTv = null;
    target.mSubscriberTv = null;
    target.mLogoIv = null;
    target.mAndroidLinksTv = null;
    target.mAndroidLinksDv = null;
    target.mSubscribeNumberDividerView = null;
    target.mSubscribeNumberGroup = null;
    target.mMyAppsDvTv = null;
    target.mMyAppsTv = null;
    target.recyclerView = null;

    // Listeners are removed through the binding's own copies, because the target's fields are
    // already null at this point; this also drops each listener's reference to the target.
    versionUpdateView.setOnClickListener(null);
    versionUpdateView = null;
    subscribeNumberGroupView.setOnClickListener(null);
    subscribeNumberGroupView = null;
    myAppsView.setOnClickListener(null);
    myAppsView = null;
    viewA1u.setOnClickListener(null);
    viewA1u = null;
    viewU5.setOnClickListener(null);
    viewU5 = null;
    viewF1.setOnClickListener(null);
    viewF1 = null;
    viewYq.setOnClickListener(null);
    viewYq = null;
  }
}
