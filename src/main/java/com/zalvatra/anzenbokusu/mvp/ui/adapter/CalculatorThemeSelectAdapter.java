/*
 * Shows a list of image resource ids as item_calculator_theme rows. Each row loads its id into the
 * background image through ImageLoader.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.List;

public class CalculatorThemeSelectAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Context passed to ImageLoader.with for every row the adapter binds.
     */
    private Context mContext;

    public CalculatorThemeSelectAdapter(Context context, List<Integer> data) {
        super(R.layout.item_calculator_theme, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        ImageView backgroundIv = helper.getView(R.id.background_iv);
        // The Integer item is loaded as a resource id, and the placeholder colour shows until the
        // image is ready.
        ImageLoader.with(mContext).load(item).placeholder(R.color.image_place_holder).into(backgroundIv);
    }
}
