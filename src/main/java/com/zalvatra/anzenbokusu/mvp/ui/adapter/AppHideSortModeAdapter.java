/*
 * Does the same row binding as the sectioned hidden-app list, but over a flat list of HideApp
 * records with no header rows. Each row shows the name, the decoded stored icon or a placeholder,
 * and the accent-tinted marker when the record is flagged hidden. Title colour follows the same
 * rule: with lightTheme, colorizeText picks the light colour or white; otherwise the night-mode
 * title colour is used. Setter and refresh calls change only fields, so they affect only rows
 * bound afterwards.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

public class AppHideSortModeAdapter extends BaseQuickAdapter<HideApp, BaseViewHolder> {

    Activity activity;
    private int accentColor = SafePrefs.getSafeInt("accent_color",App.getAppContext().getResources().getColor(R.color.cf));
    /**
     * Shared by every hidden row. Its bounds and tint are set in the constructor, and refreshTheme
     * retints it.
     */
    private final Drawable hiddenIcon = App.getAppContext().getResources().getDrawable(R.mipmap.d5);

    private boolean nightMode;
    private int titleColor;
    private boolean lightTheme;
    private boolean colorizeText;
    private final int lightTextColor;


    public void setLightTheme(final boolean lightMode) {
        lightTheme = lightMode;
    }


    public void setColorizeText(final boolean colorize) {
        colorizeText = colorize;
    }

    public void refreshTheme() {
        accentColor = SafePrefs.getSafeInt("accent_color", App.getAppContext().getResources().getColor(R.color.cf));
        if (hiddenIcon != null) {
            hiddenIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Rereads night mode so rows bound afterwards get the matching title colour.
     */
    public void refreshNightTheme() {
        nightMode = MiscUtils.isNightModeEnabled();
        titleColor = App.getAppContext().getResources().getColor(nightMode ? R.color.op : R.color.ou);
    }

    AppHideSortModeAdapter() {
        // Only an item layout is given, so every position is bound through convert.
        super(R.layout.fh, null);
        if (hiddenIcon != null) {
            // Bounds are required because setCompoundDrawables draws at the drawable's own bounds.
            hiddenIcon.setBounds(0, 0, hiddenIcon.getMinimumWidth(), hiddenIcon.getMinimumHeight());
            hiddenIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        }
        nightMode = MiscUtils.isNightModeEnabled();
        titleColor = App.getAppContext().getResources().getColor(nightMode ? R.color.op : R.color.ou);
        colorizeText = SafePrefs.getSafeBoolean("color_light", false);
        lightTextColor = App.getAppContext().getResources().getColor(R.color.o2);
    }

    @Override
    protected void convert(BaseViewHolder helper, HideApp item) {
        convertItem(helper, item);
    }

    protected void convertItem(final BaseViewHolder holder, final HideApp item) {
      HideApp  app = item;
        TextView text=holder.getView(R.id.r0);
        holder.setText(R.id.r0,app.getAppName());

        ImageView app_icon = holder.getView(R.id.m5);

        if (item.getIcon()!=null) {
            // Decoded from the stored bytes on every bind, with no caching.
            app_icon.setImageBitmap(BitmapFactory.decodeByteArray(item.getIcon(),0,item.getIcon().length));
        } else {
            app_icon.setImageResource(R.mipmap.ah);
        }
        applyHiddenIcon(item, text);
        if (lightTheme) {
            // Example: lightTheme true with colorizeText false gives white; lightTheme false gives
            // titleColor from the last night-mode check.
            text.setTextColor(colorizeText ? lightTextColor : Color.WHITE);
        } else {
            text.setTextColor(titleColor);
        }
    }


    public void applyHiddenIcon(final HideApp item, final TextView text) {
        if (text != null) {
            if (item.isHided()) {
                text.setCompoundDrawables(hiddenIcon, null, null, null);
            } else {
                // Removes a marker left on a recycled view by an earlier hidden row.
                text.setCompoundDrawables(null, null, null, null);
            }
        }
    }
}
