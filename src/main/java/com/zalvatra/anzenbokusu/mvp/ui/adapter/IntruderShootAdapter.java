/*
 * Binds each IntruderShoot to a single layout, showing its time, error message and captured image.
 * Entries not yet seen have both texts in red; seen ones use a theme-dependent color. convert
 * reads the context field for resources and image loading, so it must be assigned before any row
 * is bound.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;

public class IntruderShootAdapter extends BaseQuickAdapter<IntruderShoot, BaseViewHolder> {
    private final boolean darkMode;
    Context context;

    public IntruderShootAdapter() {
        super(R.layout.fj, null);
        darkMode = MiscUtils.isNightModeEnabled();
    }

    @Override
    protected void convert(BaseViewHolder holder, IntruderShoot item) {
        holder.setText(R.id.a00, item.getShootTime());
        holder.setText(R.id.ij, item.getErrorMsg());
        // op in dark mode, oo otherwise. Applied only to entries that have been seen.
        int correctColor = context.getResources().getColor(darkMode ? R.color.op : R.color.oo);
        holder.setTextColor(R.id.a00, item.isSee() ? correctColor : Color.RED);
        holder.setTextColor(R.id.ij, item.isSee() ? correctColor : Color.RED);
        // DiskCacheStrategy.ALL keeps both the source and the decoded result on disk, so scrolling
        // back reuses them.
        ImageLoader.with(context)
                .load(item.getImagePath())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(darkMode ? R.color.eq : R.color.ep)
                .into((ImageView) holder.getView(R.id.tz));
    }
}
