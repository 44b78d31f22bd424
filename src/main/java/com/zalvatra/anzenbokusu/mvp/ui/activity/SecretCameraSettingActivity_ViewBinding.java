/*
 * Binds SecretCameraSettingActivity for Butter Knife. The constructor finds the required ws view
 * under source and forwards its clicks to target.onClick through a debouncing listener. unbind
 * detaches the listener and may be called only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class SecretCameraSettingActivity_ViewBinding implements Unbinder {
    private SecretCameraSettingActivity target;

    private View viewWs;

    @UiThread
    public SecretCameraSettingActivity_ViewBinding(final SecretCameraSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming "method 'onClick'", if the layout has no ws view.
        view = Utils.findRequiredView(source, R.id.ws, "method 'onClick'");
        viewWs = view;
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
        // A second call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewWs.setOnClickListener(null);
        viewWs = null;
    }
}
