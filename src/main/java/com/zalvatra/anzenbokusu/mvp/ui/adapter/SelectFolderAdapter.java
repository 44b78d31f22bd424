/*
 * Binds each SafeBox to a row that shows only its folder name.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusufakelite.R;

public class SelectFolderAdapter extends BaseQuickAdapter<SafeBox, BaseViewHolder> {

    /**
     * Protected, so only subclasses or code in this package can create it.
     */
    protected SelectFolderAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, SafeBox item) {
        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder helper, SafeBox item) {
        // Only the name is bound, and no other field of the SafeBox is shown.
        helper.setText(R.id.ks, item.getFolderName());
    }
}
