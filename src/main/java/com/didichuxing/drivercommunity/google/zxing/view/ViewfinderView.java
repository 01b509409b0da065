/*
 * Draws the scanning overlay for a camera preview: a mask around the framing rectangle from
 * CameraManager, then either a result bitmap or a frame, corner marks, a label, a moving laser
 * line and candidate result points. onDraw fetches the rectangle on each pass and runs the helpers
 * in order over one shared Paint, so each helper sets its own color first. The laser position sits
 * in two static fields shared by all instances. While no bitmap is set, each pass schedules a
 * redraw of the frame area, which moves the laser and ages the points.
 */
package com.didichuxing.drivercommunity.google.zxing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.didichuxing.drivercommunity.ResourceIds;
import com.didichuxing.drivercommunity.google.zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;
import com.garmetro.wave.util.DisplayUtils;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 */
public final class ViewfinderView extends View {
    private static final int[] SCANNER_ALPHAS = {0, 64, 128, 192, 255, 192, 128, 64};
    private static final int CORNER_THICKNESS = DisplayUtils.dpToPx(3.0F);
    private static final int CORNER_LENGTH = DisplayUtils.dpToPx(20.0F);
    private static final int LASER_THICKNESS = DisplayUtils.dpToPx(1.0F);
    private static final int TEXT_PADDING = DisplayUtils.dpToPx(16.0F);

    /**
     * Laser y and the y past which it wraps to the frame top; static, so they keep their values
     * across passes and instances, and onDraw seeds both from the frame while either is 0.
     */
    public static int scanLineY = 0;
    public static int scanLineLimit = 0;

    private final Paint paint;
    private Bitmap resultBitmap;

    private final int laserColor;
    private final int maskColor;
    private final int labelTextColor;

    private final float labelTextSize;
    private final int frameColor;
    private final int cornerColor;
    private final int resultPointColor;
    private final int resultMaskColor;
    private final String labelText;

    private int scanCount;

    /**
     * Points added since the last pass, and below them the batch drawn on the previous pass (null
     * if that pass had none); onDraw moves the first into the second each time it draws them.
     */
    private Collection<ResultPoint> possibleResultPoints;
    private Collection<ResultPoint> lastPossibleResultPoints;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index; the second getColor argument is the color used when XML
        // leaves that attribute out.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.ViewfinderView);

        laserColor = a.getColor(1, 0x0000ff00);
        cornerColor = a.getColor(0, 0x0000ff00);
        frameColor = a.getColor(2, 0x00ffffff);
        resultPointColor = a.getColor(4, 0xc0ffff00);

        maskColor = a.getColor(3, 0x60000000);
        resultMaskColor = a.getColor(5, 0xb0000000);
        labelTextColor = a.getColor(6, 0x90ffffff);

        labelText = a.getString(7);
        labelTextSize = a.getDimensionPixelSize(8, 36);

        // Must follow every read, since a TypedArray may not be used once recycled.
        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);

        scanCount = 0;

        possibleResultPoints = new HashSet<>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a framing rectangle nothing is drawn and this pass schedules no further redraw.
        Rect frame = CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }
        if (scanLineY == 0 || scanLineLimit == 0) {
            scanLineY = frame.top;
            scanLineLimit = frame.bottom;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Draw the exterior (i.e. outside the framing rect) darkened
        drawMaskLayer(canvas, frame, width, height);

        // With a result bitmap set, no redraw is scheduled, so the laser is neither drawn nor
        // moved until clearResult invalidates the view.
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            // Draw a two pixel solid border inside the framing rect
            drawFrame(canvas, frame);
            drawCorners(canvas, frame);
            drawLabel(canvas, frame);
            drawLaser(canvas, frame);

            // Both collections are read before the fields change, so this pass draws the new batch
            // and the previous one. Points arriving before pass 1 are drawn at radius 6 on pass 1,
            // at radius 3 on pass 2, and not at all on pass 3 if nothing new arrived.
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastPossibleResultPoints;

            final int frameLeft = frame.left;
            final int frameTop = frame.top;

            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new HashSet<>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(255);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                    // Coordinates are offset by the frame's top-left corner, so points are taken
                    // as relative to the framing rectangle.
                    canvas.drawCircle(frameLeft + point.getX(), frameTop + point.getY(), 6.0f, paint);
                }
            }

            if (currentLast != null) {
                paint.setAlpha(127);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frameLeft + point.getX(), frameTop + point.getY(), 3.0f, paint);
                }
            }

            // Redraw only the framing area after a short delay to animate the laser line
            postInvalidateDelayed(10L, frame.left, frame.top,
                    frame.right, frame.bottom);
            return;

        }
    }

    private void drawLabel(Canvas canvas, Rect frame) {
        paint.setColor(labelTextColor);
        paint.setTextSize(labelTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(labelText, frame.left + (frame.width() / 2), frame.bottom + CORNER_LENGTH + TEXT_PADDING, paint);
    }

    /**
     * Four bands cover above, left of, right of and below the frame; the +1 offsets leave the
     * frame's bottom row and right column unmasked. For frame (100, 200, 400, 500) on a 600 x 1000
     * canvas the bands are (0,0,600,200), (0,200,100,501), (401,200,600,501) and (0,501,600,1000).
     */
    private void drawMaskLayer(Canvas canvas, Rect frame, int width, int height) {
        paint.setColor(resultBitmap != null ? resultMaskColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    }

    private void drawCorners(Canvas canvas, Rect frame) {
        paint.setColor(cornerColor);
        final int top = frame.top;
        final int left = frame.left;
        final int right = frame.right;
        final int bottom = frame.bottom;

        canvas.drawRect(left, top, left + CORNER_THICKNESS, top + CORNER_LENGTH, paint);
        canvas.drawRect(left, top, left + CORNER_LENGTH, top + CORNER_THICKNESS, paint);

        canvas.drawRect(right - CORNER_THICKNESS, top, right, top + CORNER_LENGTH, paint);
        canvas.drawRect(right - CORNER_LENGTH, top, right, top + CORNER_THICKNESS, paint);

        canvas.drawRect(left, bottom - CORNER_THICKNESS, left + CORNER_LENGTH, bottom, paint);
        canvas.drawRect(left, bottom - CORNER_LENGTH, left + CORNER_THICKNESS, bottom, paint);

        canvas.drawRect(right - CORNER_THICKNESS, bottom - CORNER_LENGTH, right, bottom, paint);
        canvas.drawRect(right - CORNER_LENGTH, bottom - CORNER_THICKNESS, right, bottom, paint);
    }

    /**
     * Each call draws one stripe and moves it down 5 px, so the chain of delayed redraws animates
     * it. The stripe is an oval LASER_THICKNESS tall, inset by twice that from each side, filled
     * from laserColor at the frame's center fading to its low-alpha form. With top 200 and limit
     * 500, y runs 200, 205, ..., 500; the call at 505 draws nothing and resets y to 200.
     */
    private void drawLaser(Canvas canvas, Rect frame) {
        paint.setColor(laserColor);
        Shader horizontalGradient = new LinearGradient(frame.left, scanLineY, frame.left, scanLineY + LASER_THICKNESS, withLowAlpha(laserColor), laserColor, Shader.TileMode.MIRROR);
        Shader radialGradient = new RadialGradient(frame.left + (frame.width() / 2), scanLineY + (LASER_THICKNESS / 2), 360, laserColor, withLowAlpha(laserColor), Shader.TileMode.MIRROR);
        Shader sweepGradient = new SweepGradient(frame.left + (frame.width() / 2), scanLineY + LASER_THICKNESS, withLowAlpha(laserColor), laserColor);
        Shader composeShader = new ComposeShader(radialGradient, horizontalGradient, PorterDuff.Mode.ADD);
        paint.setShader(radialGradient);
        if (scanLineY <= scanLineLimit) {
            canvas.drawOval(new RectF(frame.left + (LASER_THICKNESS * 2), scanLineY, (frame.right - (LASER_THICKNESS * 2)), scanLineY + LASER_THICKNESS), paint);
            scanLineY += 5;
        } else {
            scanLineY = frame.top;
        }
        // Cleared so later drawing with the shared paint is not shaded by the gradient.
        paint.setShader(null);
    }

    /**
     * drawRect excludes its right and bottom edges, so the +1 ends make the bands reach the
     * frame's last column and row; for frame (100, 200, 400, 500) the top band fills x 100 to 400,
     * y 200 to 201.
     */
    private void drawFrame(Canvas canvas, Rect frame) {
        paint.setColor(frameColor);

        final int frameTop = frame.top;
        final int frameLeft = frame.left;
        final int frameRight = frame.right;
        final int frameBottom = frame.bottom;

        canvas.drawRect(frameLeft, frameTop, frameRight + 1, frameTop + 2, paint);
        canvas.drawRect(frameLeft, frameTop + 2, frameLeft + 2, frameBottom - 1, paint);
        canvas.drawRect(frameRight - 1, frameTop, frameRight + 1, frameBottom - 1, paint);
        canvas.drawRect(frameLeft, frameBottom - 1, frameRight + 1, frameBottom + 1, paint);
    }

    // Replaces the alpha channel of the color with 0x20
    public int withLowAlpha(int origin) {
        // Keeps the red, green and blue bytes: 0xff00ff00 becomes 0x2000ff00.
        int alphaNumber = 0x20000000 | (origin & 0x00ffffff);
        return alphaNumber;
    }

    /**
     * The next onDraw then takes the scanning branch, restarting the delayed redraw loop and using
     * maskColor again.
     */
    public void clearResult() {
        resultBitmap = null;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }
}
