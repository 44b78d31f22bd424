/*
 * Sets and then fits the text size of an EditText. size stores the largest size in pixels.
 * setMode(1) adds a text watcher and a layout listener, both of which call fit. fit steps the size
 * down one pixel at a time until the text fits the inner width or reaches half the largest size.
 * size must be called for fit to do anything, because fit returns while maxSizePx is still zero.
 */
package com.zalvatra.anzenbokusu.widgets.DarkCalculator;

import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * Text size of the calculator's input line: size sets the largest size in sp. In mode 1 the text
 * shrinks (down to half that size) whenever it would not fit on one line, and grows back as it
 * gets shorter; mode 0 keeps the size fixed.
 */
public class FontStyler {

    private final EditText editText;
    private float maxSizePx;
    private int mode;

    private FontStyler(EditText editText) {
        this.editText = editText;
    }

    public static FontStyler with(EditText editText) {
        return new FontStyler(editText);
    }

    public FontStyler size(float sizeSp) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        // getTextSize returns pixels, so 40sp with a scaled density of 2.5 is stored as 100.
        maxSizePx = editText.getTextSize();
        return this;
    }

    public FontStyler setMode(int mode) {
        this.mode = mode;
        // Listeners are added only here; switching back to mode 0 later leaves them in place, but
        // fit then returns at once.
        if (mode == 1) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    fit();
                }
            });
            // Refits only when the width changes, since that is the space the text has to fit
            // into.
            editText.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                if (right - left != oldRight - oldLeft) {
                    fit();
                }
            });
        }
        return this;
    }

    private void fit() {
        if (mode != 1 || maxSizePx <= 0) {
            return;
        }
        int width = editText.getWidth() - editText.getPaddingLeft() - editText.getPaddingRight();
        if (width <= 0) {
            return;
        }
        String text = editText.getText().toString();
        // A copy of the paint, so that trying sizes does not change the EditText's own paint.
        Paint paint = new Paint(editText.getPaint());
        float size = maxSizePx;
        float minSize = maxSizePx / 2;
        paint.setTextSize(size);
        // With maxSizePx 100 the loop tries 100, 99 and so on down to 50 and stops at the first
        // size whose measured width fits. Because each fit starts again from 100, shorter text
        // grows back.
        while (size > minSize && paint.measureText(text) > width) {
            size -= 1;
            paint.setTextSize(size);
        }
        // The size is set only when it changes, so a fit that finds the same size makes no new
        // layout pass.
        if (size != editText.getTextSize()) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
