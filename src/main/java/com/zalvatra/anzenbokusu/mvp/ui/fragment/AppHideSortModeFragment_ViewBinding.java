/*
 * Binds the views of an AppHideSortModeFragment layout to its fields. It wires a debounced click
 * on the floating action button to the fragment's onViewClicked and resolves a color resource into
 * an int field. unbind later releases the views and the listener. The constructor runs on the UI
 * thread after the layout is inflated, and unbind may run only once: a second call finds target
 * already null and throws.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class AppHideSortModeFragment_ViewBinding implements Unbinder {

    private AppHideSortModeFragment target;

    /**
     * Kept so unbind can detach the click listener from the same view without looking it up again.
     */
    private View fabView;

    @UiThread
    public AppHideSortModeFragment_ViewBinding(final AppHideSortModeFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
        // Looked up as a plain View first, so one reference serves both the cast field and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.jd, "field 'mFabBtn' and method 'onViewClicked'");
        target.mFabBtn = Utils.castView(view, R.id.jd, "field 'mFabBtn'", FloatingActionButton.class);
        fabView = view;
        // The debouncing listener ignores further clicks that arrive before the current one has
        // been handled, so rapid taps call onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
        target.mBackground = Utils.findRequiredViewAsType(source, R.id.cj, "field 'mBackground'", FrameLayout.class);
        target.mProgressMsgTv = Utils.findRequiredViewAsType(source, R.id.u_, "field 'mProgressMsgTv'", TextView.class);
        // Context is needed to resolve the color resource

        target.mTextColorBlack = ContextCompat.getColor(source.getContext(), R.color.c1);
    }

    // Sets binding null and remove listener
    @Override
    @CallSuper
    public void unbind() {
        AppHideSortModeFragment target = this.target;
        //If current instance is null before removal
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so a repeated unbind stops at the check above
        // instead of touching the fragment again.
        this.target = null;

        // mTextColorBlack is a plain int and is left as it is; only the view references and the
        // listener are released.
        target.mRecyclerView = null;
        target.mProgressGroup = null;
        target.mFabBtn = null;
        target.mBackground = null;
        target.mProgressMsgTv = null;
        fabView.setOnClickListener(null);
        fabView = null;
    }
}
