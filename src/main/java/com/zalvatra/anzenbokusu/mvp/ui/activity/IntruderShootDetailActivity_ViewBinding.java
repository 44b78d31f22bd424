/*
 * Butter Knife binding that finds the progress group by id when it is created and clears it on
 * unbind. It chains to the base activity binding for the inherited fields.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class IntruderShootDetailActivity_ViewBinding extends BasePhotoDetailActivity_ViewBinding {
    private IntruderShootDetailActivity target;

    @UiThread
    public IntruderShootDetailActivity_ViewBinding(IntruderShootDetailActivity target, View source) {
        super(target, source);
        this.target = target;
        // Throws if the layout has no view with this id or the view is not a LinearLayout.
        target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        IntruderShootDetailActivity target = this.target;
        // The first unbind nulls target, so a second call throws here instead of clearing fields
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mProgressGroup = null;
        super.unbind();
    }
}
