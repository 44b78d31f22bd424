// Stand-in for SpringFloatingActionMenu: a floating action button that opens a full-screen menu of springing item buttons.
package com.tiancaicc.springfloatingactionmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A floating action button that opens a full-screen menu (coloured background, a grid of round coloured item
 * buttons with labels that spring into place) and closes it again. Everything but the class name is obfuscated:
 * the builder Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww takes the parent, the fab, the items, the animation type
 * (Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww: 0 bloom from the fab, 1 rise from the bottom), the background colour
 * (Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww), the fab gravity, a Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww listener, and
 * Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() builds; on the menu Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() is isMenuOpen and
 * Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() hides the open menu.
 */
public class SpringFloatingActionMenu extends FrameLayout {

    public static final int ANIMATION_TYPE_BLOOM = 0;
    public static final int ANIMATION_TYPE_TUMBLR = 1;
    private static final int COLUMNS = 3;

    private final FloatingActionButton mFab;
    private final View mRevealView;
    private final GridLayout mGrid;
    private final List<View> mItemViews = new ArrayList<>();
    private final int mAnimationType;
    private final Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww mListener;
    private boolean mMenuOpen = false;

    private SpringFloatingActionMenu(Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww builder) {
        super(builder.context);
        Context context = builder.context;
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (16 * density);
        mAnimationType = builder.animationType;
        mListener = builder.listener;

        mRevealView = new View(context);
        mRevealView.setBackgroundColor(builder.revealColorRes != 0
                ? ContextCompat.getColor(context, builder.revealColorRes) : 0xCC000000);
        mRevealView.setVisibility(INVISIBLE);
        mRevealView.setOnClickListener(v -> hideMenu());
        addView(mRevealView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mGrid = new GridLayout(context);
        mGrid.setColumnCount(COLUMNS);
        mGrid.setVisibility(INVISIBLE);
        LayoutParams gridParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        gridParams.bottomMargin = (int) (56 * density) + 2 * margin;
        addView(mGrid, gridParams);
        for (final MenuItem item : builder.items) {
            View itemView = createItemView(context, item, density);
            mItemViews.add(itemView);
            mGrid.addView(itemView);
        }

        mFab = builder.fab;
        if (mFab != null) {
            if (mFab.getParent() instanceof ViewGroup) {
                ((ViewGroup) mFab.getParent()).removeView(mFab);
            }
            LayoutParams fabParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    builder.gravity);
            fabParams.setMargins(margin, margin, margin, margin);
            addView(mFab, fabParams);
            mFab.setOnClickListener(v -> {
                if (mMenuOpen) {
                    hideMenu();
                } else {
                    showMenu();
                }
            });
        }
        // only the fab and the open menu take touches; the rest of the screen stays usable
        setClickable(false);
    }

    private View createItemView(Context context, final MenuItem item, float density) {
        LinearLayout itemView = new LinearLayout(context);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (12 * density);
        itemView.setPadding(pad, pad, pad, pad);
        FloatingActionButton button = new FloatingActionButton(context);
        button.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, item.colorRes)));
        button.setImageResource(item.iconRes);
        TextView label = new TextView(context);
        label.setText(item.label);
        label.setTextColor(ContextCompat.getColor(context, item.labelColorRes));
        label.setGravity(Gravity.CENTER);
        itemView.addView(button);
        itemView.addView(label);
        OnClickListener click = v -> {
            hideMenu();
            if (item.listener != null) {
                item.listener.onClick(v);
            }
        };
        button.setOnClickListener(click);
        itemView.setOnClickListener(click);
        return itemView;
    }

    /** isMenuOpen */
    public boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        return mMenuOpen;
    }

    /** hideMenu */
    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        hideMenu();
    }

    /**
     * Opening here fades in the background and lifts each item with a ViewPropertyAnimator and an
     * OvershootInterpolator, 30 ms apart, in place of the library's spring-driven animation.
     */
    private void showMenu() {
        if (mMenuOpen) return;
        mMenuOpen = true;
        mRevealView.setAlpha(0f);
        mRevealView.setVisibility(VISIBLE);
        mRevealView.animate().alpha(1f).setDuration(200).setListener(null).start();
        mGrid.setVisibility(VISIBLE);
        if (mFab != null) {
            mFab.bringToFront();
        }
        float distance = getHeight() > 0 ? getHeight() / 2f : 800f;
        for (int i = 0; i < mItemViews.size(); i++) {
            View v = mItemViews.get(i);
            if (mAnimationType == ANIMATION_TYPE_BLOOM) {
                v.setScaleX(0f);
                v.setScaleY(0f);
                v.setTranslationY(distance / 3);
            } else {
                v.setScaleX(1f);
                v.setScaleY(1f);
                v.setTranslationY(distance);
            }
            v.setAlpha(0f);
            v.animate().translationY(0).scaleX(1f).scaleY(1f).alpha(1f)
                    .setStartDelay(30L * i).setDuration(400)
                    .setInterpolator(new OvershootInterpolator(1.5f)).setListener(null).start();
        }
        if (mListener != null) {
            mListener.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
        }
    }

    private void hideMenu() {
        if (!mMenuOpen) return;
        mMenuOpen = false;
        float distance = getHeight() > 0 ? getHeight() / 2f : 800f;
        for (int i = 0; i < mItemViews.size(); i++) {
            View v = mItemViews.get(i);
            v.animate().translationY(distance).alpha(0f).setStartDelay(20L * (mItemViews.size() - 1 - i))
                    .setDuration(250).setInterpolator(new AccelerateInterpolator()).setListener(null).start();
        }
        mRevealView.animate().alpha(0f).setDuration(250).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mMenuOpen) {
                    mRevealView.setVisibility(INVISIBLE);
                    mGrid.setVisibility(INVISIBLE);
                }
            }
        }).start();
        if (mListener != null) {
            mListener.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
        }
    }

    private static class MenuItem {
        final int colorRes;
        final int iconRes;
        final String label;
        final int labelColorRes;
        final OnClickListener listener;

        MenuItem(int colorRes, int iconRes, String label, int labelColorRes, OnClickListener listener) {
            this.colorRes = colorRes;
            this.iconRes = iconRes;
            this.label = label;
            this.labelColorRes = labelColorRes;
            this.listener = listener;
        }
    }

    /** The builder. */
    public static class Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww {
        private final Context context;
        private ViewGroup parent;
        private FloatingActionButton fab;
        private final List<MenuItem> items = new ArrayList<>();
        private int animationType = ANIMATION_TYPE_BLOOM;
        private int revealColorRes;
        private int gravity = Gravity.BOTTOM | Gravity.END;
        private Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww listener;

        public Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Context context) {
            this.context = context;
        }

        /** The view the menu is laid over (it is added to it, filling it). */
        public Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(ViewGroup parent) {
            this.parent = parent;
            return this;
        }

        /** The main button that opens and closes the menu. */
        public Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(FloatingActionButton fab) {
            this.fab = fab;
            return this;
        }

        /** Adds a menu item: button colour, icon, label, label colour, tap action. */
        public Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(int colorRes, int iconRes, String label, int labelColorRes, OnClickListener listener) {
            items.add(new MenuItem(colorRes, iconRes, label, labelColorRes, listener));
            return this;
        }

        /** animationType: ANIMATION_TYPE_BLOOM or ANIMATION_TYPE_TUMBLR */
        public Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(int animationType) {
            this.animationType = animationType;
            return this;
        }

        /** revealColor: colour resource of the open menu's background */
        public Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(int colorRes) {
            this.revealColorRes = colorRes;
            return this;
        }

        /** gravity of the main button */
        public Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww listener) {
            this.listener = listener;
            return this;
        }

        /** build */
        public SpringFloatingActionMenu Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
            SpringFloatingActionMenu menu = new SpringFloatingActionMenu(this);
            if (parent != null) {
                parent.addView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return menu;
        }
    }
}
