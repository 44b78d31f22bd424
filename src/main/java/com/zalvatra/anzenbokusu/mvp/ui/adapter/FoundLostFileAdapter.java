/*
 * Shows a list of path strings, one per row of the layout passed to the constructor.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.List;

public class FoundLostFileAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public FoundLostFileAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The string goes into the path_tv view as it is, with no shortening or formatting.
        helper.setText(R.id.path_tv, item);
    }
}
