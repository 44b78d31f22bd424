/*
 * Binds FileInfo items to list rows of three view types, each tied to its own layout in the
 * constructor. convert dispatches on the view type: types 0 and 2 go through bindCheckableItem and
 * bindImage to showThumbnail, while type 1 goes through showImage, which switches to
 * showCheckedImage in edit mode. The editMode, inRecycleBin and selectedEncryptName flags are only
 * stored by their setters and read during binding, so callers must make the adapter rebind after
 * changing them. Type 2 rows also get a height cached per layout position, and type 1 rows in the
 * recycle bin show the time left instead of the size.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.utils.ScreenUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.ImageUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.widgets.RatioImageView;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.Random;

import unnamed.Logger;

public class DecryptFileAdapter extends BaseMultiItemQuickAdapter<FileInfo, BaseViewHolder> {
    private boolean editMode;
    private String selectedEncryptName;
    /**
     * Keyed by layout position. Once a position has been bound, its generated height is kept here,
     * so a type 2 cell keeps the same height when it is rebound or scrolled back into view.
     */
    private SparseIntArray randomWidths = new SparseIntArray();
    /**
     * Half the screen width, fixed at construction. It is both the width handed to type 2 cells
     * and the basis for their generated heights.
     */
    private int baseWidth;
    private boolean inRecycleBin;
    private int accentColor;
    /**
     * A single drawable shared by every checked row, so retinting it changes all of them at once.
     */
    private final Drawable checkedIcon;
    // Bound by DecryptFileAdapter_ViewBinding (white).
    int mColorWhite;

    /**
     * Passing null starts the adapter with no data. Each addItemType call maps an item's type to
     * the layout inflated for it.
     */
    public DecryptFileAdapter() {
        super(null);
        addItemType(0, R.layout.fb);
        addItemType(2, R.layout.fc);
        addItemType(1, R.layout.ff);
        accentColor = SafePrefs.getSafeInt("accent_color", App.getContext().getResources().getColor(R.color.cf));
        checkedIcon = App.getContext().getResources().getDrawable(R.mipmap.ch);
        // SRC_ATOP paints the accent color only over the icon's opaque pixels, keeping its shape.
        checkedIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        baseWidth = ScreenUtils.getScreenWidth(App.getContext()) / 2;
    }

    /**
     * Rereads the saved accent color. Rows already on screen pick up the new folder-marker tint
     * only when they are rebound.
     */
    public void refreshAccentColor() {
        accentColor = SafePrefs.getSafeInt("accent_color", App.getContext().getResources().getColor(R.color.cf));
        checkedIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected void convert(BaseViewHolder holder, FileInfo item) {
        switch (holder.getItemViewType()) {
            case 0:
                // With no selected name, this is the normal checkable view. With a name set, the
                // checkbox is hidden and the marker appears only on the row whose encrypt name
                // matches.
                if(selectedEncryptName == null) {
                    bindCheckableItem(holder, item);
                } else {
                    bindImage(holder, item, false);
                    holder.setVisible(R.id.eb, false);
                    ImageView ivFolder = holder.getView(R.id.fc);
                    if(selectedEncryptName.equals(item.getEncryptName())) {
                        ivFolder.setVisibility(View.VISIBLE);
                    } else {
                        ivFolder.setVisibility(View.GONE);
                    }
                    ivFolder.setColorFilter(accentColor);
                }
                break;
            case 2:
                bindCheckableItem(holder, item);
                RatioImageView imageView = holder.getView(R.id.jt);
                // Supplies the half-screen width together with this position's cached height. For
                // example, a 1080-pixel screen gives a width of 540.
                imageView.setOriginalSize(baseWidth, getItemHeight(holder.getLayoutPosition()));
                break;
            case 1:
                // Unlike types 0 and 2, this path shows the checked state by swapping the
                // thumbnail for the tinted icon.
                showImage((ImageView) holder.getView(R.id.jt), (ImageView) holder.getView(R.id.k5), item, true);
                holder.setText(R.id.jw, item.getOriginName());
                holder.setText(R.id.jr, item.getCreateTime());
                if(!inRecycleBin) {
                    holder.setText(R.id.k7, item.getSize());
                } else {
                    holder.setText(R.id.k7, getRemainingTime(item.getDeleteTime()));
                }
                break;
        }
        // Runs for every view type after the switch. The view is set both ways because holders are
        // recycled and could keep a previous item's visibility.
        if(2 == item.getType()) {
            holder.setVisible(R.id.a1z, true);
        } else {
            holder.setVisible(R.id.a1z, false);
        }
    }

    private void bindCheckableItem(BaseViewHolder holder, FileInfo item) {
        bindImage(holder, item, false);
        // Registered in both modes, so clicks on this view reach the adapter's item-child click
        // listener whenever it is visible.
        holder.addOnClickListener(R.id.eb);
        if(editMode) {
            holder.setChecked(R.id.eb, item.isChecked());
            holder.setVisible(R.id.eb, true);
        } else {
            // Hidden explicitly so a recycled holder from edit mode does not keep showing it.
            holder.setVisible(R.id.eb, false);
        }
    }

    /**
     * A new height is made when the position has no cached entry; otherwise
     * the stored one is read. If anything throws, the height falls back to half of baseWidth.
     */
    private int getItemHeight(int layoutPosition) {
        int randomWidth;
        try {
            // A negative indexOfKey means no height has been stored for this position yet.
            if(randomWidths.indexOfKey(layoutPosition) < 0) {
                randomWidth = generateRandomHeight();
                randomWidths.put(layoutPosition, randomWidth);
            } else {
                randomWidth = randomWidths.get(layoutPosition);
            }
        } catch(Exception e) {
            Logger.logError();
            randomWidth = baseWidth / 2;
        }
        return randomWidth;
    }

    // Between 1x and 1.5x the base width
    private int generateRandomHeight() {
        // nextFloat lies in [0, 1), so the rate lies in [1, 1.5). With baseWidth 540, a draw of
        // 0.5 gives a rate of 1.25 and a height of 675.
        float rate = 1 + (float)1 / 2 * new Random().nextFloat();
        return (int)(baseWidth * rate);
    }

    // Deleted files are kept for 60 days
    private String getRemainingTime(Long deleteTime) {
        if(deleteTime == null) {
            return "";
        }
        // Sixty days in seconds is 5,184,000. It is later multiplied by 1000 as a long, giving
        // milliseconds.
        long StoreSeconds = 60 * 24 * 60 * 60;
        long deleteAllTime = System.currentTimeMillis() - deleteTime;
        // Adding one minute rounds up. A file deleted 59 days 23 h 30 m ago has 30 minutes left,
        // plus one, so it shows 31 minutes. Once more than 60 days have passed, every part is zero
        // or negative and the minute branch is taken.
        long nMSec = StoreSeconds * 1000 - deleteAllTime + 60 * 1000;
        long day = nMSec / 86400000L;
        nMSec = nMSec - day * 86400000L;
        long hour = nMSec / 3600000L;
        nMSec = nMSec - hour * 3600000L;
        long min = nMSec / 60000L;
        // Only the largest nonzero unit is shown. Exactly one uses a singular string; any other
        // count is formatted into a plural one.
        if(day > 0) {
            return day == 1 ? mContext.getString(R.string.ix) : mContext.getString(R.string.iu, day);
        } else if(hour > 0) {
            return hour == 1 ? mContext.getString(R.string.iy) : mContext.getString(R.string.iv, hour);
        } else {
            return min == 1 ? mContext.getString(R.string.iz) : mContext.getString(R.string.iw, min);
        }
    }

    private void bindImage(BaseViewHolder holder, FileInfo item, boolean isFullExist) {
        // Pictures and videos show only their thumbnail. Any other file also shows its original
        // name as text.
        if(ImageUtils.isPictureOrVideo(item)) {
            holder.setVisible(R.id.jw, false);
        } else {
            holder.setVisible(R.id.jw, true);
            holder.setText(R.id.jw, item.getOriginName());
        }
        showThumbnail((ImageView) holder.getView(R.id.jt), (ImageView) holder.getView(R.id.k5), item, isFullExist);
    }

    private void showImage(final ImageView imageView, final ImageView ivSelect, FileInfo item, boolean isFullExist) {
        if(editMode) {
            showCheckedImage(imageView, ivSelect, item, isFullExist);
        } else {
            showThumbnail(imageView, ivSelect, item, isFullExist);
        }
    }


    public void showCheckedImage(ImageView ivImg, final ImageView ivSelect, FileInfo item, boolean isFullExist) {
        if (item.isChecked()) {
            // Both views must be present, otherwise a checked item changes nothing.
            if (ivSelect != null && ivImg != null) {
                ivSelect.setVisibility(View.VISIBLE);
                ivImg.setVisibility(View.GONE);
                ivSelect.setImageDrawable(checkedIcon);
            }
        } else {
            showThumbnail(ivImg, ivSelect, item, isFullExist);
        }
    }

    public void showThumbnail(ImageView ivImg, ImageView ivSelect, FileInfo item, boolean isFullExist) {
        if(ivSelect != null) {
            ivSelect.setVisibility(View.GONE);
        }
        if(ivImg != null) {
            ivImg.setVisibility(View.VISIBLE);
            // Pictures and videos load their stored thumbnail. Any other file gets a static icon
            // looked up from its suffix.
            if(ImageUtils.isPictureOrVideo(item)) {
                ImageUtils.loadImage(ivImg, item.getThumbnail(), mContext, false, false, null, isFullExist);
            } else {
                int resId = isFullExist ? MiscUtils.getFileIconForExtension(item.getSuffix()) : MiscUtils.getFileIconForExtension(item.getSuffix());
                ivImg.setImageResource(resId);
            }
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Resets only the flags in mData. The change appears once the caller rebinds the rows.
     */
    public void clearChecked() {
        for(FileInfo file : mData) {
            file.setChecked(false);
        }
    }

    public void setRecycleBin(boolean inRecycleBin) {
        this.inRecycleBin = inRecycleBin;
    }

    public void setSelectedEncryptName(String selectedEncryptName) {
        this.selectedEncryptName = selectedEncryptName;
    }
}
