/*
 * Connects the single PhotoView of BasePhotoDetailFragment: the constructor finds it in the source
 * view, and unbind clears it and the target.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.zalvatra.anzenbokusufakelite.R;

public class BasePhotoDetailFragment_ViewBinding implements Unbinder {
    private BasePhotoDetailFragment target;

    @UiThread
    public BasePhotoDetailFragment_ViewBinding(BasePhotoDetailFragment target, View source) {
        this.target = target;

        // Throws if the id is missing from the source view or the view is not a PhotoView.
        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.u0, "field 'mPhotoView'", PhotoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasePhotoDetailFragment target = this.target;
        // A second unbind throws here, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhotoView = null;
    }
}
