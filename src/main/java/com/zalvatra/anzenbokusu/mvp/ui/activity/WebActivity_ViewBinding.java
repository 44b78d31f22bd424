/*
 * Connects a WebActivity to its layout by looking up views by id under a root view, storing them
 * in the activity's fields and attaching click listeners. All six listeners forward to the
 * activity's single onViewClicked, so that method must tell buttons apart by the view it receives.
 * Unbind later detaches every listener and nulls those fields, and may run only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class WebActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, and that null then marks the bindings as
     * already cleared.
     */
    private WebActivity target;
    /**
     * Clickable views are kept here as well as in the activity because one of them has no activity
     * field, and unbind still needs each one to remove its listener.
     */
    private View backButtonView;
    private View forwardButtonView;
    private View refreshButtonView;
    private View goButtonView;
    private View cancelFullScreenView;
    private View clickOnlyView;

    @UiThread
    public WebActivity_ViewBinding(final WebActivity webActivity, View view) {
        this.target = webActivity;
        webActivity.mParentGroup = Utils.findRequiredViewAsType(view, R.id.t0, "field 'mParentGroup'",
                LinearLayout.class);
        View backView = Utils.findRequiredView(view, R.id.d2,
                "field 'mBrowserControllerBackIvb' and method 'onViewClicked'");
        webActivity.mBrowserControllerBackIvb = Utils.castView(backView, R.id.d2,
                "field 'mBrowserControllerBackIvb'", ImageView.class);
        this.backButtonView = backView;
        // The debouncing listener ignores clicks that arrive in quick succession, so a fast double
        // tap reaches onViewClicked only once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                webActivity.onViewClicked(view);
            }
        });
        View forwardView = Utils.findRequiredView(view, R.id.d3,
                "field 'mBrowserControllerForwardIvb' and method 'onViewClicked'");
        webActivity.mBrowserControllerForwardIvb = Utils.castView(forwardView, R.id.d3,
                "field 'mBrowserControllerForwardIvb'", ImageView.class);
        this.forwardButtonView = forwardView;
        forwardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                webActivity.onViewClicked(view);
            }
        });
        View refreshView = Utils.findRequiredView(view, R.id.d7,
                "field 'mBrowserControllerRefreshIvb' and method 'onViewClicked'");
        webActivity.mBrowserControllerRefreshIvb = Utils.castView(refreshView, R.id.d7, "field 'mBrowserControllerRefreshIvb'", ImageView.class);
        this.refreshButtonView = refreshView;
        refreshView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                webActivity.onViewClicked(view);
            }
        });
        View goView = Utils.findRequiredView(view, R.id.d5,
                "field 'mBrowserControllerGoIvb' and method 'onViewClicked'");
        webActivity.mBrowserControllerGoIvb = Utils.castView(goView, R.id.d5,
                "field 'mBrowserControllerGoIvb'", ImageView.class);
        this.goButtonView = goView;
        goView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                webActivity.onViewClicked(view);
            }
        });
        // The controller group is bound only as a field and gets no click listener, so unbind just
        // nulls it.
        webActivity.mBrowserControllerGroup = Utils.findRequiredViewAsType(view, R.id.d6,
                "field 'mBrowserControllerGroup'", LinearLayout.class);
        View cancelView = Utils.findRequiredView(view, R.id.du,
                "field 'mCancelFullScreenBtn' and method 'onViewClicked'");
        webActivity.mCancelFullScreenBtn = Utils.castView(cancelView, R.id.du, "field 'mCancelFullScreenBtn'",
                Button.class);
        this.cancelFullScreenView = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                webActivity.onViewClicked(view);
            }
        });
        // This view is wanted only for its click, so it is stored here but never in any activity
        // field.
        View clickView = Utils.findRequiredView(view, R.id.d4, "method 'onViewClicked'");
        this.clickOnlyView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                webActivity.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebActivity webActivity = this.target;
        if (webActivity != null) {
            this.target = null;
            webActivity.mParentGroup = null;
            webActivity.mBrowserControllerBackIvb = null;
            webActivity.mBrowserControllerForwardIvb = null;
            webActivity.mBrowserControllerRefreshIvb = null;
            webActivity.mBrowserControllerGoIvb = null;
            webActivity.mBrowserControllerGroup = null;
            webActivity.mCancelFullScreenBtn = null;
            this.backButtonView.setOnClickListener(null);
            this.backButtonView = null;
            this.forwardButtonView.setOnClickListener(null);
            this.forwardButtonView = null;
            this.refreshButtonView.setOnClickListener(null);
            this.refreshButtonView = null;
            this.goButtonView.setOnClickListener(null);
            this.goButtonView = null;
            this.cancelFullScreenView.setOnClickListener(null);
            this.cancelFullScreenView = null;
            this.clickOnlyView.setOnClickListener(null);
            this.clickOnlyView = null;
            return;
        }
        // Reached only when target is already null, which happens on a second call to unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
