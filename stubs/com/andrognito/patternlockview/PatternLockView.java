// Stand-in for PatternLockView 1.x (andrognito): a 3x3 dot grid the user draws a pattern on; reports it through unnamed.PatternListener.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.PatternListener;

public class PatternLockView extends View {

    /**
     * The ways the drawn pattern is shown.
     */
    public interface PatternViewMode {
        int CORRECT = 0;
        int AUTO_DRAW = 1;
        int WRONG = 2;
    }

    /**
     * One dot of the grid, by row and column.
     */
    public static class Dot {
        private final int row;
        private final int column;

        private Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Dot.of makes a new Dot on each call and checks no range here. The library's Dot.of hands
         * back shared instances and throws IllegalArgumentException for a row or column outside
         * the grid.
         */
        public static Dot of(int row, int column) {
            return new Dot(row, column);
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public int getId() {
            return row * DOT_COUNT + column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Dot && ((Dot) o).row == row && ((Dot) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * 31 + column;
        }

        @Override
        public String toString() {
            return "(Row = " + row + ", Col = " + column + ")";
        }
    }

    /**
     * The grid is always 3x3 here, whereas the library reads the dot count from a layout
     * attribute.
     */
    private static final int DOT_COUNT = 3;
    private static final float HIT_FACTOR = 0.6f;

    private final List<PatternListener> listeners = new ArrayList<>();
    private final ArrayList<Dot> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[DOT_COUNT][DOT_COUNT];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private int viewMode = PatternViewMode.CORRECT;
    private boolean inStealthMode;
    private boolean tactileFeedbackEnabled = true;
    private boolean drawing;
    private float touchX = -1;
    private float touchY = -1;

    private final int normalColor = Color.WHITE;
    private final int correctColor = Color.WHITE;
    private final int wrongColor = 0xFFF4511E;
    private final float dotNormalSize;
    private final float dotSelectedSize;

    public PatternLockView(Context context) {
        this(context, null);
    }

    /**
     * attrs only reaches the View constructor here, so dot sizes, path width and state colours are
     * fixed. The library reads all of these from its layout attributes.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotNormalSize = 10 * density;
        dotSelectedSize = 24 * density;
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeWidth(3 * density);
        setClickable(true);
    }

    public int getDotCount() {
        return DOT_COUNT;
    }

    /**
     * Listeners here are unnamed.PatternListener, whereas the library's method takes its own
     * PatternLockViewListener type.
     */
    public void addPatternLockListener(PatternListener listener) {
        listeners.add(listener);
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    /**
     * Shows the current pattern in the given mode (PatternViewMode).
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        invalidate();
    }

    /**
     * Replaces the shown pattern with the given dots.
     */
    public void setPattern(int viewMode, List<Dot> pattern) {
        clearSelection();
        for (Dot dot : pattern) {
            this.pattern.add(dot);
            selected[dot.getRow()][dot.getColumn()] = true;
        }
        setViewMode(viewMode);
    }

    /**
     * Empties the grid and tells the listeners.
     */
    public void clearPattern() {
        clearSelection();
        viewMode = PatternViewMode.CORRECT;
        invalidate();
        for (PatternListener listener : listeners) {
            listener.onCleared();
        }
    }

    private void clearSelection() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        drawing = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DOT_COUNT;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) DOT_COUNT;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    private int stateColor() {
        if (viewMode == PatternViewMode.WRONG) {
            return wrongColor;
        }
        return correctColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In stealth mode the pattern stays hidden unless it is shown as wrong.
        boolean showPattern = !inStealthMode || viewMode == PatternViewMode.WRONG;
        if (showPattern && !pattern.isEmpty()) {
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                Dot dot = pattern.get(i);
                float x = centerX(dot.getColumn());
                float y = centerY(dot.getRow());
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (drawing && touchX >= 0) {
                path.lineTo(touchX, touchY);
            }
            pathPaint.setColor(stateColor());
            canvas.drawPath(path, pathPaint);
        }
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                boolean isSelected = showPattern && selected[row][column];
                dotPaint.setColor(isSelected ? stateColor() : normalColor);
                float radius = (isSelected ? dotSelectedSize : dotNormalSize) / 2f;
                canvas.drawCircle(centerX(column), centerY(row), radius, dotPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearSelection();
                viewMode = PatternViewMode.CORRECT;
                Dot first = hitDot(x, y);
                if (first != null) {
                    drawing = true;
                    for (PatternListener listener : listeners) {
                        listener.onStarted();
                    }
                    addDot(first);
                }
                touchX = x;
                touchY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    detectAndAdd(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                detectAndAdd(x, y);
                touchX = x;
                touchY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty()) {
                    drawing = false;
                    List<Dot> complete = new ArrayList<>(pattern);
                    for (PatternListener listener : listeners) {
                        listener.onComplete(complete);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    clearPattern();
                }
                return true;
            default:
                return false;
        }
    }

    private void detectAndAdd(float x, float y) {
        Dot hit = hitDot(x, y);
        if (hit == null) {
            return;
        }
        if (!drawing) {
            drawing = true;
            for (PatternListener listener : listeners) {
                listener.onStarted();
            }
        }
        addDot(hit);
    }

    /**
     * Adds a dot, first adding the unselected dot that lies halfway on the line from the last one,
     * as a finger crossing it would.
     */
    private void addDot(Dot dot) {
        if (!pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            int dRow = dot.getRow() - last.getRow();
            int dColumn = dot.getColumn() - last.getColumn();
            if (dRow % 2 == 0 && dColumn % 2 == 0 && (Math.abs(dRow) == 2 || Math.abs(dColumn) == 2)) {
                int middleRow = last.getRow() + dRow / 2;
                int middleColumn = last.getColumn() + dColumn / 2;
                if (!selected[middleRow][middleColumn]) {
                    select(Dot.of(middleRow, middleColumn));
                }
            }
        }
        select(dot);
    }

    /**
     * A selected dot switches to its full size at once here, whereas the library animates the dot
     * growing.
     */
    private void select(Dot dot) {
        selected[dot.getRow()][dot.getColumn()] = true;
        pattern.add(dot);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
        List<Dot> progress = new ArrayList<>(pattern);
        for (PatternListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    /**
     * The not yet selected dot whose hit area holds the point, or null.
     */
    private Dot hitDot(float x, float y) {
        float cellWidth = cellWidth();
        float cellHeight = cellHeight();
        float hitWidth = cellWidth * HIT_FACTOR / 2f;
        float hitHeight = cellHeight * HIT_FACTOR / 2f;
        for (int row = 0; row < DOT_COUNT; row++) {
            if (Math.abs(y - centerY(row)) > hitHeight) {
                continue;
            }
            for (int column = 0; column < DOT_COUNT; column++) {
                if (Math.abs(x - centerX(column)) <= hitWidth && !selected[row][column]) {
                    return Dot.of(row, column);
                }
            }
        }
        return null;
    }
}
