// Stand-in for dinuscxj CircleProgressBar: a View that draws progress as a coloured arc with the percentage.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A View that draws a grey track, a progress arc shaded from the start colour to the end colour (clockwise from
 * 12 o'clock) and the percentage in the middle.
 */
public class CircleProgressBar extends View {

    private final int mMax = 100;
    private int mProgress = 0;
    private int mProgressStartColor = Color.parseColor("#fff2a670");
    private int mProgressEndColor = Color.parseColor("#fff2a670");

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mStrokeWidth;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mStrokeWidth = 4 * density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(mStrokeWidth);
        mTrackPaint.setColor(Color.parseColor("#ffe3e3e5"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx - getPaddingLeft(), cy - getPaddingTop()) - mStrokeWidth / 2;
        if (radius <= 0) {
            return;
        }
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, mTrackPaint);

        SweepGradient shader = new SweepGradient(cx, cy, new int[]{mProgressStartColor, mProgressEndColor}, null);
        Matrix rotate = new Matrix();
        rotate.setRotate(-90, cx, cy);
        shader.setLocalMatrix(rotate);
        mProgressPaint.setShader(shader);
        float sweep = 360f * mProgress / mMax;
        canvas.drawArc(mRect, -90, sweep, false, mProgressPaint);

        mTextPaint.setColor(mProgressStartColor);
        String text = (int) (100f * mProgress / mMax) + "%";
        float baseline = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(text, cx, baseline, mTextPaint);
    }

    /** Clamped to 0..max (100). */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public void setProgressStartColor(int progressStartColor) {
        mProgressStartColor = progressStartColor;
        invalidate();
    }

    public void setProgressEndColor(int progressEndColor) {
        mProgressEndColor = progressEndColor;
        invalidate();
    }
}
