/*
 * Binds each ImageBucket to a row of the R.layout.fm list: the bucket's first image becomes the
 * cover, loaded from its local path, and the bucket name with its count becomes the title. The
 * night-mode flag is read once when the adapter is built and picks the cover placeholder color for
 * every row after that.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.mvp.entity.ImageBucket;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;

public class LocalAlbumAdapter extends BaseQuickAdapter<ImageBucket, BaseViewHolder> {

    /**
     * Fixed at construction, so a later theme change reaches rows only through a new adapter.
     */
    private final boolean nightMode;

    public LocalAlbumAdapter() {
        super(R.layout.fm, null);
        nightMode = MiscUtils.isNightModeEnabled();
    }

    protected void convertBucket(BaseViewHolder holder, ImageBucket item) {
        // A null or empty bucket returns before any view is set.
        if (item == null || item.bucketList.size() <= 0) {
            return;
        }

        loadCover(holder, item);
        setBucketTitle(holder, item);
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageBucket item) {
        convertBucket(holder, item);
    }

    private void loadCover(BaseViewHolder holder, ImageBucket item) {
        if (item.bucketList.get(0) == null) {
            return;
        }

        String imageUrl = item.bucketList.get(0).getOriginPath();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.with(mContext)
                    .load("file://" + imageUrl)
                    .placeholder(nightMode ? R.color.eq : R.color.ep)
                    .into((ImageView) holder.getView(R.id.kq));
        }
    }

    private void setBucketTitle(BaseViewHolder holder, ImageBucket item) {
        int count = item.count;
        String name = item.bucketName;

        // An empty name leaves the title view unchanged.
        if (!TextUtils.isEmpty(name)) {
            holder.setText(R.id.ks, mContext.getString(R.string.zy, name, count));
        }
    }
}
