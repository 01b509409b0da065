/*
 * Draws twelve bars; start sets them moving and resetView flattens them, each by changing a flag
 * and redrawing.
 */
package com.didichuxing.drivercommunity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bars under a voice answer: they move while the answer plays and lie flat otherwise.
 */
public class VisualizerFFTView extends View {

    private static final int BARS = 12;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mPlaying;

    public VisualizerFFTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF3F7FBF);
    }

    public void start() {
        mPlaying = true;
        invalidate();
    }

    public void resetView() {
        mPlaying = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bars and gaps of equal width fill the view: at 240 px each is 10 px, and bar i starts at
        // 20·i.
        float width = (float) getWidth() / (BARS * 2);
        long time = System.currentTimeMillis() / 100;
        for (int i = 0; i < BARS; i++) {
            // Heights run from 0.2 to 1.0 of the view, changing every 100 ms, with each bar 0.7
            // rad out of phase.
            float level = mPlaying ? 0.2f + 0.8f * Math.abs((float) Math.sin(time + i * 0.7)) : 0.1f;
            float top = getHeight() * (1 - level);
            canvas.drawRect(i * 2 * width, top, i * 2 * width + width, getHeight(), mPaint);
        }
        if (mPlaying) {
            // Schedules the next frame; after resetView the next draw posts none, so the loop
            // stops.
            postInvalidateDelayed(100);
        }
    }
}
