/*
 * A TextView that draws its text in a bundled asset font. The typeface is kept in a static field,
 * so all instances share it.
 */
package com.garmetro.wave.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class NumberTextView extends TextView {

    private static Typeface typeface;

    public NumberTextView(Context context) {
        super(context);
        applyFont();
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public NumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont() {
        // The asset is loaded only on first use, and every later instance reuses the cached
        // object.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/JealPro-Regular.ttf");
        }
        setTypeface(typeface);
    }

}
