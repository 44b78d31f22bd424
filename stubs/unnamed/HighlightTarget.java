// Stand-in for NewbieGuide's Controller (renamed into unnamed): shows a guide page over the activity and removes it.
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class HighlightTarget {

    private final Activity activity;
    private final HighlightOverlay page;
    private GuideView guideView;

    HighlightTarget(Activity activity, HighlightOverlay page) {
        this.activity = activity;
        this.page = page;
    }

    /**
     * Adds the page over the whole window.
     */
    void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        guideView = new GuideView(activity);
        if (page.layoutRes != 0) {
            View layout = LayoutInflater.from(activity).inflate(page.layoutRes, guideView, false);
            guideView.addView(layout);
            for (int id : page.clickToDismissIds) {
                View button = layout.findViewById(id);
                if (button != null) {
                    button.setOnClickListener(v -> dismiss());
                }
            }
            if (page.onInitListener != null) {
                page.onInitListener.onLayoutInflated(layout, this);
            }
        } else if (page.onInitListener != null) {
            page.onInitListener.onLayoutInflated(guideView, this);
        }
        decor.addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the guide.
     */
    public void dismiss() {
        if (guideView != null && guideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
        guideView = null;
    }

    public boolean isShowing() {
        return guideView != null && guideView.getParent() != null;
    }

    /**
     * The dimmed overlay with the highlighted views cut out of it.
     */
    private class GuideView extends FrameLayout {
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] location = new int[2];
        private final int[] ownLocation = new int[2];

        GuideView(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        private RectF rectOf(View view) {
            view.getLocationOnScreen(location);
            getLocationOnScreen(ownLocation);
            float left = location[0] - ownLocation[0];
            float top = location[1] - ownLocation[1];
            return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(page.backgroundColor);
            for (HighlightOverlay.Highlight highlight : page.highlights) {
                if (highlight.view == null) {
                    continue;
                }
                RectF rect = rectOf(highlight.view);
                switch (highlight.shape) {
                    case CIRCLE:
                        canvas.drawCircle(rect.centerX(), rect.centerY(),
                                Math.max(rect.width(), rect.height()) / 2f, clearPaint);
                        break;
                    case OVAL:
                        canvas.drawOval(rect, clearPaint);
                        break;
                    case ROUND_RECTANGLE:
                        // Corners are drawn with a fixed 8 px radius and no padding is added
                        // around any highlighted view here, whereas NewbieGuide takes the corner
                        // radius and the padding from each highlight's own settings.
                        canvas.drawRoundRect(rect, 8, 8, clearPaint);
                        break;
                    default:
                        canvas.drawRect(rect, clearPaint);
                        break;
                }
            }
            canvas.restoreToCount(saved);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every ACTION_UP counts as a tap in this stub, even at the end of a drag, whereas
            // NewbieGuide's guide layout first checks that the finger moved less than the touch
            // slop since ACTION_DOWN.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                for (HighlightOverlay.Highlight highlight : page.highlights) {
                    if (highlight.view != null && highlight.options != null
                            && highlight.options.onClickListener != null
                            && rectOf(highlight.view).contains(event.getX(), event.getY())) {
                        highlight.options.onClickListener.onClick(highlight.view);
                        return true;
                    }
                }
                if (page.everywhereCancelable) {
                    dismiss();
                }
            }
            return true;
        }
    }
}
