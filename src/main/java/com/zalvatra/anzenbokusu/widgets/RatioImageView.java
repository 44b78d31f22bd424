/*
 * Computes its height from its measured width and the original size set through setOriginalSize.
 * Until both sides of that size are positive, it measures like a plain ImageView.
 */
package com.zalvatra.anzenbokusu.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView whose height follows its width in the ratio of the original picture size, so grid
 * cells keep their height before the picture is loaded.
 */
public class RatioImageView extends AppCompatImageView {

    /**
     * Zero until setOriginalSize is called; zero in either field keeps the normal measuring.
     */
    private int originalWidth;
    private int originalHeight;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOriginalSize(int originalWidth, int originalHeight) {
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
        // Measures again so the new ratio takes effect at once.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (originalWidth > 0 && originalHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, a width of 1080 with an original size of 4000×3000 gives a height of
            // 810. The width is taken from the spec whatever its mode.
            int height = (int) ((float) width * originalHeight / originalWidth);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
