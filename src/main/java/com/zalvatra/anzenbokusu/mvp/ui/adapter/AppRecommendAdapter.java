/*
 * Binds AppRecommend rows with name, package name, download size and description. The icon is
 * loaded from its URL with a placeholder color picked by night mode, or else set from a local
 * resource id when that id is nonzero.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.mvp.entity.AppRecommend;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;

public class AppRecommendAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        convertRecommend(helper, (AppRecommend)o);
    }

    public AppRecommendAdapter() {
        super(R.layout.f_, null);
    }

    /**
     * Used as the ImageLoader context, so it must be set before rows with an icon URL are bound.
     */
    Activity activity;
    /**
     * Read once when the adapter is built; a later change of night mode does not update this
     * adapter's placeholder.
     */
    private boolean nightMode = MiscUtils.isNightModeEnabled();

    protected void convertRecommend(BaseViewHolder baseViewHolder, AppRecommend recommend) {
        baseViewHolder.setText(R.id.r0, recommend.getAppName());
        baseViewHolder.setText(R.id.sv, recommend.getPackageName());
        // A download size of 12 is shown as "12M".
        baseViewHolder.setText(R.id.xj, recommend.getDownloadSize() + "M");
        baseViewHolder.setText(R.id.gi, recommend.getDescription());
        if (!TextUtils.isEmpty(recommend.getIconUrl())){
            ImageLoader.with(activity)
                    .load(recommend.getIconUrl())
                    .placeholder(nightMode? R.color.eq:R.color.ep)
                    .into((ImageView) baseViewHolder.getView(R.id.m5));
        }else{
            // With no URL and an id of 0, the image view is left as it was, so a recycled view
            // keeps what it last showed.
            if (recommend.getIconId() != 0){
                baseViewHolder.setImageResource(R.id.m5, recommend.getIconId());
            }
        }

    }
}
