/*
 * Adds one line of text to the collapsing toolbar by painting it onto the canvas after the
 * toolbar's own drawing. setSubtitle stores the text and invalidates, and draw paints it in white
 * at 13sp, indented by the expanded-title start margin.
 */
package com.didichuxing.drivercommunity.widget.subtitle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * CollapsingToolbarLayout that draws a subtitle line under the expanded title.
 */
public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private final Paint mSubtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence mSubtitle;

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the will-not-draw flag set, a ViewGroup may skip draw() and go straight to
        // dispatchDraw, and then the subtitle would never be painted.
        setWillNotDraw(false);
        mSubtitlePaint.setColor(Color.WHITE);
        // 13sp goes through the scaled density, so the subtitle size follows the user's font-size
        // setting.
        mSubtitlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
    }

    public void setSubtitle(CharSequence subtitle) {
        mSubtitle = subtitle;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!TextUtils.isEmpty(mSubtitle)) {
            // The baseline sits half a margin above the bottom edge; e.g. margin 32px and height
            // 200px draw at x=32, y=184.
            float margin = getExpandedTitleMarginStart();
            canvas.drawText(mSubtitle, 0, mSubtitle.length(), margin, getHeight() - margin / 2, mSubtitlePaint);
        }
    }
}
