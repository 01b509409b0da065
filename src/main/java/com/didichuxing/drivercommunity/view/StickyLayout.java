/*
 * Folds and unfolds the first child by changing its layout height in step with vertical drags.
 * onLayout records the header's full height once. onInterceptTouchEvent takes a drag away from the
 * children when it should move the header. onTouchEvent then resizes the header, clamped between 0
 * and that full height.
 */
package com.didichuxing.drivercommunity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child, the header, folds away while the content below is pushed
 * up, and unfolds again when the content is pulled down and its listener gives up the touch
 * (the list is at its top).
 */
public class StickyLayout extends LinearLayout {

    private View mHeader;
    /**
     * Full unfolded height, taken from the first layout where it is non-zero and kept after that.
     */
    private int mHeaderHeight;
    private float mLastY;
    private final int mTouchSlop;
    private GiveUpTouchEventListener mListener;

    public interface GiveUpTouchEventListener {
        boolean giveUpTouchEvent(MotionEvent event);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGiveUpTouchEventListener(GiveUpTouchEventListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mHeader = getChildAt(0);
        if (mHeaderHeight == 0 && mHeader != null) {
            mHeaderHeight = mHeader.getHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mHeader == null || mHeaderHeight == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Measured from the down position, since mLastY is not updated while only
            // intercepting.
            float dy = event.getY() - mLastY;
            int height = mHeader.getHeight();
            if (dy < -mTouchSlop && height > 0) {
                return true;
            }
            // A downward drag is taken only when the header is not fully open and the listener
            // agrees; with no listener it never is.
            if (dy > mTouchSlop && height < mHeaderHeight && mListener != null
                    && mListener.giveUpTouchEvent(event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && mHeader != null) {
            // mLastY starts at the down position from onInterceptTouchEvent. With a full height of
            // 200 and a header at 150, a 30 px upward move gives 120; an 80 px downward move gives
            // 230, clamped to 200.
            int height = mHeader.getHeight() + (int) (event.getY() - mLastY);
            mHeader.getLayoutParams().height = Math.max(0, Math.min(height, mHeaderHeight));
            mHeader.requestLayout();
            mLastY = event.getY();
        }
        return true;
    }
}
