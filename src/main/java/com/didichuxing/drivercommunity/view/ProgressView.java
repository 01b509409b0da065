/*
 * Draws a grey stroked arc whose length follows a progress value, and can spin the whole view at a
 * steady rate.
 */
package com.didichuxing.drivercommunity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Draws an arc for a progress of 0..90, three degrees each, so 90 leaves a gap that shows the spin.
 */
public class ProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // Three density-independent pixels, so the stroke looks the same on any screen.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFF999999);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void startRotating() {
        // Pivot at the view's centre; with a linear interpolator and infinite repeats it turns
        // once a second without easing.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth();
        // Inset by the stroke width so the stroke, centred on the oval's edge, is not cut off at
        // the bounds.
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at twelve o'clock and sweeps clockwise three degrees per unit: progress 30 draws
        // a quarter circle.
        canvas.drawArc(mOval, -90, mProgress * 3, false, mPaint);
    }
}
