/*
 * Binding that only resolves the white colour resource into the adapter's mColorWhite. No views
 * are bound, so unbind() has nothing to release.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.content.Context;
import android.view.View;

import android.support.v4.content.ContextCompat;

import butterknife.Unbinder;

import com.just.library.R;

public class DecryptFileAdapter_ViewBinding implements Unbinder {

    @Deprecated
    public DecryptFileAdapter_ViewBinding(DecryptFileAdapter target, View source) {
        // Delegates to the Context constructor, using the view's context to look up the colour.
        this(target, source.getContext());
    }

    public DecryptFileAdapter_ViewBinding(DecryptFileAdapter target, Context context) {
        target.mColorWhite = ContextCompat
                .getColor(context, R.color.white);
    }

    @Override
    public void unbind() {
    }
}
