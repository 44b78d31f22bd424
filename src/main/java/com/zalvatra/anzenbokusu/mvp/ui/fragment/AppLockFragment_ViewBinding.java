/*
 * Finds the tab strip and pager in an AppLockFragment's inflated view and assigns them to its
 * fields; unbind nulls them again and throws if called a second time.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class AppLockFragment_ViewBinding implements Unbinder {

    private AppLockFragment target;

    @UiThread
    public AppLockFragment_ViewBinding(AppLockFragment target, View view) {
        this.target = target;

        target.mTab = Utils.findRequiredViewAsType(view, R.id.z1, "field 'mTab'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(view, R.id.a28, "field 'mViewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AppLockFragment target = this.target;

        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Set the reference to null
        this.target = null;

        // Only the two view fields are released; the fragment's lists of tab fragments and titles
        // stay as they are.
        target.mTab = null;
        target.mViewPager = null;
    }
}
