/*
 * Binds a sectioned list of stored hidden-app records. Header rows show the section title. Item
 * rows show the app name, an icon decoded from the record's stored bytes (or a placeholder when
 * none is stored), and an accent-tinted marker left of the name for records flagged as hidden.
 * Text colour depends on state the owner sets: with lightTheme, colorizeText chooses the light
 * colour or white; otherwise headers use gray and items use a title colour chosen by night mode.
 * The setters and refresh methods only update fields, so rows already on screen keep their look
 * until they are bound again.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.entity.HideAppSection;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

public class AppHideAdapter extends BaseSectionQuickAdapter<HideAppSection, BaseViewHolder> {

    Activity activity;
    /**
     * Initial tint; refreshTheme rereads it so the marker can follow a changed accent preference.
     */
    private int accentColor = SafePrefs.getSafeInt("accent_color", App.getAppContext().getResources().getColor(R.color.cf));
    private final Drawable hiddenIcon = App.getAppContext().getResources().getDrawable(R.mipmap.d5);

    private boolean nightMode;
    private int titleColor;
    private boolean lightTheme;
    private boolean colorizeText;
    /**
     * Fixed at construction and used only when lightTheme and colorizeText are both true.
     */
    private final int lightTextColor;


    public void setLightTheme(final boolean lightMode) {
        lightTheme = lightMode;
    }


    public void setColorizeText(final boolean colorize) {
        colorizeText = colorize;
    }

    /**
     * This retints the single hiddenIcon shared by all hidden rows, so each of them shows the new
     * tint once redrawn.
     */
    public void refreshTheme() {
        accentColor = SafePrefs.getSafeInt("accent_color", App.getAppContext().getResources().getColor(R.color.cf));
        if (hiddenIcon != null) {
            hiddenIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void refreshNightTheme() {
        nightMode = MiscUtils.isNightModeEnabled();
        // nightMode only feeds this choice of item title colour; headers ignore it.
        titleColor = App.getAppContext().getResources().getColor(nightMode ? R.color.op : R.color.ou);
    }

    AppHideAdapter() {
        // The first layout serves item rows and the second serves section headers, matching
        // convert and convertHead.
        super(R.layout.fh, R.layout.fi, null);
        if (hiddenIcon != null) {
            // setCompoundDrawables draws a drawable at its own bounds, so without these bounds the
            // marker would be empty and not appear.
            hiddenIcon.setBounds(0, 0, hiddenIcon.getMinimumWidth(), hiddenIcon.getMinimumHeight());
            hiddenIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        }
        nightMode = MiscUtils.isNightModeEnabled();
        titleColor = App.getAppContext().getResources().getColor(nightMode ? R.color.op : R.color.ou);
        // Starts from the stored preference; setColorizeText can override it later without saving
        // it.
        colorizeText = SafePrefs.getSafeBoolean("color_light", false);
        lightTextColor = App.getAppContext().getResources().getColor(R.color.o2);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HideAppSection item) {
        convertHeader(helper, item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HideAppSection item) {
        convertItem(helper, item);
    }

    protected void convertHeader(final BaseViewHolder holder, final HideAppSection item) {
        TextView text = holder.getView(R.id.lg);

        text.setText(item.header);

        if (lightTheme) {
            text.setTextColor(colorizeText ? lightTextColor : Color.WHITE);
        } else {
            text.setTextColor(Color.GRAY);
        }
    }

    protected void convertItem(final BaseViewHolder holder, final HideAppSection item) {
        HideApp hideApp = item.t;
        TextView text = holder.getView(R.id.r0);
        holder.setText(R.id.r0, hideApp.getAppName());
        ImageView app_icon = holder.getView(R.id.m5);

        if (hideApp.getIcon() != null) {
            // The stored bytes are decoded again on every bind; the bitmap is not cached.
            app_icon.setImageBitmap(BitmapFactory.decodeByteArray(hideApp.getIcon(), 0, hideApp.getIcon().length));
        } else {
            app_icon.setImageResource(R.mipmap.ah);
        }
        applyHiddenIcon(hideApp, text);
        if (lightTheme) {
            text.setTextColor(colorizeText ? lightTextColor : Color.WHITE);
        } else {
            text.setTextColor(titleColor);
        }
    }


    public void applyHiddenIcon(final HideApp item, final TextView text) {
        if (text != null) {
            // The else branch matters because a recycled view may still carry the marker from an
            // earlier hidden row.
            if (item.isHided()) {
                text.setCompoundDrawables(hiddenIcon, null, null, null);
            } else {
                text.setCompoundDrawables(null, null, null, null);
            }
        }
    }
}
