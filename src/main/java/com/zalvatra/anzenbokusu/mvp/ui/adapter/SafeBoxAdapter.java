/*
 * Binds SafeBox folders to either a list row or a grid cell, chosen by each item's type. The list
 * row puts the name and the count into one formatted string. The grid cell shows them in separate
 * views. Both load the cover through ImageUtils, with the final flag telling grid from list.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.ImageUtils;
import com.zalvatra.anzenbokusufakelite.R;

public class SafeBoxAdapter extends BaseMultiItemQuickAdapter<SafeBox, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, SafeBox item) {
        convertItem(helper, item);
    }

    public SafeBoxAdapter() {
        super(null);
        // 0: list layout, 1: grid layout
        addItemType(0, R.layout.fm);
        addItemType(1, R.layout.fn);
    }

    @Override
    public void remove(int position) {
        mData.remove(position);
        // Adapter positions count header views, so the notification is shifted by them. With one
        // header, removing data index 2 notifies position 3.
        notifyItemRemoved(position + getHeaderLayoutCount());
    }


    protected void convertItem(BaseViewHolder helper, SafeBox item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.ks, mContext.getString(R.string.ns, item.getFolderName(), item.getFileCount()));
                ImageView lv = helper.getView(R.id.kq);
                ImageUtils.loadSafeBoxCover(lv, item, mContext, false);
                break;
            case 1:
                helper.setText(R.id.ks, item.getFolderName());
                helper.setText(R.id.jq, mContext.getString(R.string.mo, item.getFileCount()));
                ImageView gv = helper.getView(R.id.kq);
                ImageUtils.loadSafeBoxCover(gv, item, mContext, true);
                break;
            // Any other item type leaves the row unbound.
            default:
                break;
        }
    }

}
