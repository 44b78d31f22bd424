/*
 * Shows HideApp entries in a list whose rows can be dragged, using the BaseItemDraggableAdapter
 * base. convert hands each row to bindAppItem, which sets the app name and loads its icon, falling
 * back to a placeholder image. It also strips compound drawables from the name text.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusufakelite.R;

public class SortAppHideAdapter extends BaseItemDraggableAdapter<HideApp, BaseViewHolder> {

    public SortAppHideAdapter() {
        // Null initial data: rows appear only once items are given to the adapter later.
        super(R.layout.fh, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HideApp item) {
        bindAppItem(helper, item);
    }

    protected void bindAppItem(BaseViewHolder helper, HideApp item) {
        helper.setText(R.id.r0, item.getAppName());

        ImageView ivIcon = (ImageView) helper.getView(R.id.m5);
        // When the icon is null, the placeholder image is set directly instead of going through
        // ImageLoader.
        if (item.getIcon() != null) {
            ImageLoader.with(mContext)
                    .load(item.getIcon())
                    .placeholder(R.mipmap.ah)
                    .into(ivIcon);
        } else {
            ivIcon.setImageResource(R.mipmap.ah);
        }

        TextView tvItemName = helper.getView(R.id.r0);
        if (tvItemName == null) {
            return;
        }

        // Removes all four compound drawables from the name text view.
        tvItemName.setCompoundDrawables(null, null, null, null);
    }
}
