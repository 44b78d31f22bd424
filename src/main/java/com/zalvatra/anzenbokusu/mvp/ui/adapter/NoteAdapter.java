/*
 * Binds Note entities to rows of the R.layout.fk list, showing label, content and an update time
 * formatted relative to now. A selection mode, switched by setCheckVisible, adds a check icon to
 * each row; the checked icon is one shared drawable tinted with the accent color stored in
 * SafePrefs. Rows slide in with an entry animation only the first time a position further down
 * than any before it is bound.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.AnimRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.RelativeTimeUtils;
import com.zalvatra.anzenbokusufakelite.R;

import unnamed.Logger;

public class NoteAdapter extends BaseQuickAdapter<Note, BaseViewHolder> {

    /**
     * Passed to RelativeTimeUtils as the context when the update time is formatted.
     */
    Activity activity;

    private Interpolator interpolator = new LinearInterpolator();
    private boolean animate = true;
    /**
     * Starting at -1 lets position 0 animate on its first bind; afterwards it holds the highest
     * position animated so far.
     */
    private int lastAnimatedPosition = -1;

    private int accentColor = SafePrefs.getSafeInt("accent_color",
            App.getAppContext().getResources().getColor(R.color.cf));
    /**
     * One instance for all checked rows, so a single color filter call recolors it everywhere.
     */
    private final Drawable checkedIcon = App.getAppContext().getResources().getDrawable(R.mipmap.ch);

    private boolean checkVisible;

    public NoteAdapter() {
        super(R.layout.fk, null);
        checkedIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Re-reads the accent color preference and re-tints the shared checked drawable, falling back
     * to R.color.cf when no value is stored.
     */
    public void refreshAccentColor() {
        accentColor = SafePrefs.getSafeInt("accent_color",
                App.getAppContext().getResources().getColor(R.color.cf));
        checkedIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
    }

    protected void convertNote(BaseViewHolder holder, Note item) {
        if (item == null) {
            Logger.error("note item is null");
            return;
        }

        holder.setText(R.id.n0, item.getLabel());
        holder.setText(R.id.f6, item.getContent());

        holder.setText(R.id.a1p, RelativeTimeUtils.formatTimeAgo(item.getUpdateTime(), activity));

        // In BaseQuickAdapter the second setGone argument means visible, so an empty label or
        // content hides its view and gives its space back.
        if (TextUtils.isEmpty(item.getLabel())) {
            holder.setGone(R.id.n0, false);
        } else {
            holder.setGone(R.id.n0, true);
        }

        if (TextUtils.isEmpty(item.getContent())) {
            holder.setGone(R.id.f6, false);
        } else {
            holder.setGone(R.id.f6, true);
        }

        ImageView iv = (ImageView) holder.getView(R.id.x0);
        if (checkVisible) {
            updateCheckIcon(iv, item);
        } else {
            iv.setVisibility(View.GONE);
        }

        // Uses the layout position so the entry animation follows what is on screen now.
        startItemAnimation(holder, holder.getLayoutPosition(), R.anim.m);
    }

    @Override
    protected void convert(BaseViewHolder holder, Note item) {
        convertNote(holder, item);
    }

    protected void startItemAnimation(RecyclerView.ViewHolder holder, int position, @AnimRes int animResId) {
        // Positions at or below the mark never animate, e.g. after rows 0 to 5 have shown,
        // scrolling back to row 3 binds it without the animation.
        if (position > lastAnimatedPosition) {
            final Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), animResId);
            holder.itemView.startAnimation(animation);
            lastAnimatedPosition = position;
        }

    }

    /**
     * Takes effect only at the next bind of each row.
     */
    public void setCheckVisible(boolean checkVisible) {
        this.checkVisible = checkVisible;
    }

    /**
     * Resets only the checked flags in the data; rows show this when they are next bound.
     */
    public void clearChecked() {
        for (Note item : mData) {
            item.setChecked(false);
        }
    }

    /**
     * A null view is ignored. Otherwise the icon is shown, with the tinted shared drawable for a
     * checked note and R.mipmap.dd for an unchecked one.
     */
    public void updateCheckIcon(ImageView iv, Note item) {
        if (iv != null) {
            iv.setVisibility(View.VISIBLE);
            if (item.isChecked()) {
                iv.setImageDrawable(checkedIcon);
            } else {
                iv.setImageResource(R.mipmap.dd);
            }
        }
    }
}
