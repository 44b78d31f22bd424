/*
 * Lists Theme previews and marks the entry whose resource name equals selectedResName with a state
 * icon tinted in the accent colour. The accent colour and dark-mode flag are read once in the
 * constructor, so later changes reach rows only through a new adapter. setSelectedResName just
 * updates the field; visible rows change only after the caller notifies the adapter and rows are
 * rebound.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.entity.Theme;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.List;

public class ThemeAdapter extends BaseQuickAdapter<Theme, BaseViewHolder> {

    /**
     * Must be non-null: bindTheme calls equals on it for every row.
     */
    private String selectedResName;

    private int accentColor;
    private boolean darkMode;

    public void setSelectedResName(String selectedResName) {
        // Does not refresh rows; notify the adapter afterwards.
        this.selectedResName = selectedResName;
    }

    public ThemeAdapter(List<Theme> data, String selectedResName) {
        super(R.layout.fq, data);

        this.selectedResName = selectedResName;

        // Reads accent_color from SafePrefs and falls back to resource colour cf when no value is
        // stored.
        accentColor = SafePrefs.getSafeInt("accent_color", App.getAppContext().getResources().getColor(R.color.cf));
        // Captured once; bindTheme uses it to pick the placeholder colour.
        darkMode = MiscUtils.isNightModeEnabled();
    }

    @Override
    protected void convert(BaseViewHolder helper, Theme item) {
        bindTheme(helper, item);
    }

    protected void bindTheme(BaseViewHolder helper, Theme item) {
        ImageView previewView = (ImageView) helper.getView(R.id.m5);
        ImageLoader.with(mContext)
                .load(Integer.valueOf(item.getResId()))
                .placeholder(darkMode ? R.color.eq : R.color.ep)
                .into(previewView);
        ImageView ivState = (ImageView) helper.getView(R.id.o5);
        // Example: if selectedResName equals a theme's resource name, only that theme's row shows
        // the tinted icon.
        if (selectedResName.equals(item.getResName())) {
            ivState.setImageResource(R.mipmap.bl);
            ivState.setColorFilter(accentColor);
        } else {
            // Resource 0 clears the icon, so a reused row that once showed the mark no longer
            // does.
            ivState.setImageResource(0);
        }
    }
}
