/*
 * Shows SafeBox folders in a list whose rows can be dragged. convert delegates to bindSafeBoxItem,
 * which loads the folder cover through ImageUtils, sets the folder name and sets the visibility of
 * two views to the same values on every row.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.ImageUtils;
import com.zalvatra.anzenbokusufakelite.R;

public class SortSafeBoxAdapter extends BaseItemDraggableAdapter<SafeBox, BaseViewHolder> {

    public SortSafeBoxAdapter() {
        // Starts with null data; items are supplied later.
        super(R.layout.fn, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SafeBox item) {
        bindSafeBoxItem(helper, item);
    }

    protected void bindSafeBoxItem(BaseViewHolder helper, SafeBox item) {
        ImageView imgThumb = (ImageView) helper.getView(R.id.kq);
        // Cover loading is delegated to ImageUtils, which receives the whole SafeBox and the
        // adapter's context.
        ImageUtils.loadSafeBoxCover(imgThumb, item, mContext, true);
        helper.setText(R.id.ks, item.getFolderName());

        // These visibilities are fixed for every row, independent of the item: view jq is always
        // hidden and view xz always shown.
        helper.setVisible(R.id.jq, false);
        helper.setVisible(R.id.xz, true);
    }
}
