/*
 * Connects the three views of AppLockSubFragment: the constructor finds each id in the inflated
 * root and writes it into the fragment's fields. unbind clears those fields again and may succeed
 * only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.widgets.SideBar;
import com.zalvatra.anzenbokusufakelite.R;

public class AppLockSubFragment_ViewBinding implements Unbinder {
    private AppLockSubFragment target;

    @UiThread
    public AppLockSubFragment_ViewBinding(AppLockSubFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted field name goes into that error message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mRecyclerView'", RecyclerView.class);
        target.mSideBar = Utils.findRequiredViewAsType(source, R.id.xf, "field 'mSideBar'", SideBar.class);
        target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppLockSubFragment target = this.target;
        // Clearing target first makes a second unbind fail fast instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSideBar = null;
        target.mProgressGroup = null;
    }
}
