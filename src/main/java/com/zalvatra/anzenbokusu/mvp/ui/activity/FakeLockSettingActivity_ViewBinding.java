/*
 * Connects FakeLockSettingActivity to its layout: the constructor finds view R.id.yu, stores it in
 * mSureBtn and routes click and long click to the activity. unbind undoes all of this and may run
 * only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class FakeLockSettingActivity_ViewBinding implements Unbinder {
    private FakeLockSettingActivity target;

    private View sureBtnView;

    @UiThread
    public FakeLockSettingActivity_ViewBinding(final FakeLockSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout has no R.id.yu; the message names the field and
        // both methods that need it.
        view = Utils.findRequiredView(source, R.id.yu, "field 'mSureBtn', method 'onClick', and method 'onLongClick'");
        target.mSureBtn = Utils.castView(view, R.id.yu, "field 'mSureBtn'", TextView.class);
        sureBtnView = view;
        // The debouncing wrapper drops clicks that arrive in quick succession before calling
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The activity's return value passes straight through, so its true consumes the
                // long press.
                return target.onLongClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FakeLockSettingActivity target = this.target;
        // Clearing target first makes a second unbind fail here instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSureBtn = null;

        // Removing both listeners stops the view from holding references to the activity after
        // unbinding.
        sureBtnView.setOnClickListener(null);
        sureBtnView.setOnLongClickListener(null);
        sureBtnView = null;
    }
}
