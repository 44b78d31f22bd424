// Stand-in for FancyShowCaseView: a dimmed overlay that spotlights one view with a title.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v4.widget.TextViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A dimmed full-screen overlay with a circular hole around the focused view and a title; a tap dismisses it, and
 * with showOnce(id) it appears only the first time for that id.
 */
public class FancyShowCaseView extends FrameLayout {

    private static final String PREF_NAME = "PrefShowCaseView";

    private final Activity mActivity;
    private final View mFocusView;
    private final String mTitle;
    private final int mTitleStyle;
    private final int mTitleGravity;
    private final String mId;
    private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCenterX;
    private float mCenterY;
    private float mRadius;

    private FancyShowCaseView(Activity activity, View focusView, String title, int titleStyle, int titleGravity, String id) {
        super(activity);
        mActivity = activity;
        mFocusView = focusView;
        mTitle = title;
        mTitleStyle = titleStyle;
        mTitleGravity = titleGravity;
        mId = id;
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        setOnClickListener(v -> hide());
    }

    private SharedPreferences prefs() {
        return mActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Adds the overlay over the whole window, unless its showOnce id was already shown. */
    public void show() {
        if (mId != null) {
            if (prefs().getBoolean(mId, false)) {
                return;
            }
            prefs().edit().putBoolean(mId, true).apply();
        }
        ViewGroup root = (ViewGroup) mActivity.getWindow().getDecorView();
        if (mFocusView != null) {
            int[] location = new int[2];
            mFocusView.getLocationInWindow(location);
            mCenterX = location[0] + mFocusView.getWidth() / 2f;
            mCenterY = location[1] + mFocusView.getHeight() / 2f;
            mRadius = (float) Math.hypot(mFocusView.getWidth(), mFocusView.getHeight()) / 2f
                    + 10 * getResources().getDisplayMetrics().density;
        }
        if (mTitle != null) {
            TextView titleView = new TextView(mActivity);
            titleView.setTextColor(Color.WHITE);
            if (mTitleStyle != 0) {
                TextViewCompat.setTextAppearance(titleView, mTitleStyle);
            }
            titleView.setGravity(mTitleGravity);
            titleView.setText(mTitle);
            int padding = (int) (24 * getResources().getDisplayMetrics().density);
            titleView.setPadding(padding, padding, padding, padding);
            addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    mTitleGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : mTitleGravity));
        }
        // The overlay appears at once, and hide removes it at once, with no animation; the library
        // animates showing, hiding and the focus ring by default.
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.argb(0xBB, 0, 0, 0));
        if (mFocusView != null && mRadius > 0) {
            canvas.drawCircle(mCenterX, mCenterY, mRadius, mErasePaint);
        }
        super.onDraw(canvas);
    }

    public static class Builder {
        private final Activity mActivity;
        private View mFocusView;
        private String mTitle;
        private int mTitleStyle;
        private int mTitleGravity = Gravity.CENTER;
        private String mId;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder focusOn(View view) {
            mFocusView = view;
            return this;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder titleStyle(int style, int titleGravity) {
            mTitleStyle = style;
            mTitleGravity = titleGravity;
            return this;
        }

        public Builder showOnce(String id) {
            mId = id;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(mActivity, mFocusView, mTitle, mTitleStyle, mTitleGravity, mId);
        }
    }
}
