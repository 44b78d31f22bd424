/*
 * Binds FileInfo rows for picking files, in one of two modes. In selection mode, a checkbox
 * reflects isChecked and a plain thumbnail is shown. Otherwise, the name, time and size are shown,
 * and a checked row swaps its thumbnail for the accent-tinted check icon. Types 1 and 2 load a
 * picture from the original path through Glide, and every other type gets an icon chosen by
 * suffix. The accent colour and night mode are read once, at construction.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import unnamed.ThumbnailTransform;
import com.bumptech.glide.request.RequestOptions;

public class SelectEncryptFileAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {

    private boolean selectionMode = true;
    //选中效果的强调色
    private int accentColor = SafePrefs.getSafeInt("accent_color", App.getAppContext().getResources().getColor(R.color.cf));
    //选中状态的图标
    private Drawable checkedIcon = App.getAppContext().getResources().getDrawable(R.mipmap.ch);
    private boolean checkboxVisible;
    private final boolean tintEnabled;

    public SelectEncryptFileAdapter(int viewType) {
        // A viewType of 1 selects layout fo. Any other value selects ff.
        super(1 == viewType ? R.layout.fo : R.layout.ff, null);
        // The tint is applied once, to the single checkedIcon instance that every checked row
        // shows.
        checkedIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        // Read only here, so a later change to night mode affects only adapters created after it.
        tintEnabled = MiscUtils.isNightModeEnabled();
    }

    @Override
    protected void convert(BaseViewHolder helper, FileInfo item) {
        convertItem(helper, item);
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setCheckboxVisible(boolean visible) {
        this.checkboxVisible = visible;
    }


    protected void convertItem(BaseViewHolder helper, FileInfo item) {
        ImageView iv = helper.getView(R.id.jt);
        if (selectionMode) {
            if (checkboxVisible) {
                // Passing false to setGone makes the checkbox visible. When the flag is off, the
                // checkbox keeps whatever visibility it already had.
                helper.setGone(R.id.eb, false);
            }
            helper.setChecked(R.id.eb, item.isChecked());
            loadThumbnail(iv, item, false);

            // Registers the checkbox as a child-click target, so taps reach the adapter's child
            // click listener instead of the row.
            helper.addOnClickListener(R.id.eb);
        } else {
            helper.setText(R.id.jw, item.getOriginName());
            helper.setText(R.id.jr, item.getCreateTime());
            helper.setText(R.id.k7, item.getSize());

            final ImageView ivChecked = helper.getView(R.id.k5);
            bindCheckState(iv, ivChecked, item, true);
        }
    }

    /**
     * A null item returns with both views unchanged. Otherwise exactly one of the two views ends
     * up visible.
     */
    public void bindCheckState(ImageView iv, ImageView ivChecked, FileInfo item, boolean more) {
        if (item == null) return;
        if (item.isChecked()) {
            ivChecked.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
            ivChecked.setImageDrawable(checkedIcon);
        } else {
            ivChecked.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
            loadThumbnail(iv, item, more);
        }
    }

    private void loadThumbnail(ImageView iv, FileInfo item, boolean more) {
        // Types 1 and 2 get a picture loaded from the original path. If that path is empty or the
        // view is null, nothing is loaded and the view keeps its earlier content.
        if (1 == item.getType() || 2 == item.getType()) {
            //显示图片
            if (iv != null && !TextUtils.isEmpty(item.getOriginPath())) {
                // The placeholder is colour eq in night mode and ep otherwise.
                int defRes = R.color.ep;
                // Only the non-selection path passes true, which adds the ThumbnailTransform
                // bitmap transform.
                if (more) {
                    ImageLoader.with(mContext)
                            .load("file://" + item.getOriginPath())
                            .placeholder(tintEnabled ? R.color.eq : defRes)
                            .apply(RequestOptions.bitmapTransform(new ThumbnailTransform()))
                            .into(iv);
                } else {
                    ImageLoader.with(mContext)
                            .load("file://" + item.getOriginPath())
                            .placeholder(tintEnabled ? R.color.eq : defRes)
                            .into(iv);
                }
            }

        } else {
            //默认的文件图标
            int defLogo = MiscUtils.getFileIconForExtension(item.getSuffix());
            iv.setImageResource(defLogo);
        }
    }

}
