/*
 * Binds DirectoryFile items to rows of three view types. Night mode and the accent color are read
 * once, in the constructor. Types 1 and 2 both go through bindIcon, which shows the accent-tinted
 * check icon for checked items and otherwise a folder icon, an image preview or an icon chosen by
 * suffix. Text colors are picked per row from the stored darkMode flag, so switching night mode
 * needs a new adapter.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.entity.DirectoryFile;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;

import unnamed.ThumbnailTransform;
import com.bumptech.glide.request.RequestOptions;

public class DirectoryFileAdapter extends BaseMultiItemQuickAdapter<DirectoryFile, BaseViewHolder> {
    private boolean darkMode;
    private int accentColor;
    private final Drawable checkedIcon;

    public DirectoryFileAdapter() {
        super(null);
        addItemType(1, R.layout.fe);
        addItemType(2, R.layout.fg);
        addItemType(3, R.layout.fd);
        // Read once here. Later changes to night mode do not reach an adapter that already exists.
        darkMode = MiscUtils.isNightModeEnabled();
        accentColor = SafePrefs.getSafeInt("accent_color", App.getContext().getResources().getColor(R.color.cf));
        checkedIcon = App.getContext().getResources().getDrawable(R.mipmap.ch);
        checkedIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected void convert(BaseViewHolder holder, DirectoryFile item) {
        switch (holder.getItemViewType()) {
            case 1:
                holder.setText(R.id.ks, item.getName());
                // Appending an empty string turns the count into a String before it is passed to
                // setText.
                holder.setText(R.id.jq, item.getCount() + "");
                holder.addOnClickListener(R.id.kr);
                bindIcon(holder, item);
                // Primary text uses o3 in dark mode and o8 otherwise. Secondary text, as in type 2
                // and 3 rows, uses op or ou.
                holder.setTextColor(R.id.ks, mContext.getResources().getColor(darkMode ? R.color.o3 : R.color.o8));
                holder.setTextColor(R.id.jq, mContext.getResources().getColor(darkMode ? R.color.o3 : R.color.o8));
                break;
            case 2:
                bindIcon(holder, item);
                holder.setText(R.id.jw, item.getName());
                holder.setText(R.id.jr, item.getCreateTime());
                holder.setText(R.id.k7, item.getSize());
                holder.setTextColor(R.id.jw, mContext.getResources().getColor(darkMode ? R.color.o3 : R.color.o8));
                holder.setTextColor(R.id.jr, mContext.getResources().getColor(darkMode ? R.color.op : R.color.ou));
                holder.setTextColor(R.id.k7, mContext.getResources().getColor(darkMode ? R.color.op : R.color.ou));
                break;
            case 3:
                holder.setTextColor(R.id.kn, mContext.getResources().getColor(darkMode ? R.color.o3 : R.color.o8));
                holder.setTextColor(R.id.ko, mContext.getResources().getColor(darkMode ? R.color.op : R.color.ou));
                break;
        }
    }

    private void bindIcon(BaseViewHolder holder, DirectoryFile item) {
        if (item.isChecked()) {
            // Directories and files keep their icon in different views, so the check icon replaces
            // whichever one the item uses.
            holder.setImageDrawable(item.isDirectory() ? R.id.kq : R.id.jt, checkedIcon);
        } else {
            if (item.isDirectory()) {
                ((ImageView) holder.getView(R.id.kq)).setImageResource(R.mipmap.cl);
            } else {
                ImageView ivImg = holder.getView(R.id.jt);
                // Only image suffixes are loaded as previews. The path is turned into a file URI,
                // a night-mode-dependent placeholder shows until loading finishes, and
                // ThumbnailTransform is applied to the bitmap.
                if (MiscUtils.isImage(item.getSuffix())) {
                    ImageLoader.with(mContext)
                            .load("file://" + item.getPath())
                            .placeholder(darkMode ? R.color.eq : R.color.ep)
                            .apply(RequestOptions
                                    .bitmapTransform(new ThumbnailTransform()))
                            .into(ivImg);
                } else {
                    int resId = MiscUtils.getFileIconForExtension(item.getSuffix());
                    ivImg.setImageResource(resId);
                }
            }
        }
    }
}
