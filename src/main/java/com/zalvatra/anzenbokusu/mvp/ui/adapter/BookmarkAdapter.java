/*
 * Binds Bookmark rows with their name and an icon decoded from the bookmark's stored bytes,
 * falling back to a fixed mipmap when no bytes are stored.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusufakelite.R;

public class BookmarkAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        convertBookmark(helper, (Bookmark)o);
    }

    BookmarkAdapter() {
        // Starts with no data; bookmarks are supplied later through the base adapter.
        super(R.layout.fa, null);
    }
    Activity activity;

    protected void convertBookmark(BaseViewHolder baseViewHolder, Bookmark bookmark) {
        baseViewHolder.setText(R.id.r0, bookmark.getName());
        ImageView icon = baseViewHolder.getView(R.id.m5);
        if (bookmark.getIcon() != null) {
            // The whole byte array is decoded on every bind; if the bytes cannot be decoded,
            // BitmapFactory returns null and the image is cleared.
            icon.setImageBitmap(BitmapFactory.decodeByteArray(bookmark.getIcon(), 0,
                    bookmark.getIcon().length));
        } else {
            icon.setImageResource(R.mipmap.aq);
        }
    }
}
