// Stand-in for Aesthetic's AestheticNumberButton: the digit Button of the number keyboard layouts.
package com.afollestad.aesthetic;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class AestheticNumberButton extends AppCompatButton {

    public AestheticNumberButton(Context context) {
        super(context);
    }

    public AestheticNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AestheticNumberButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
