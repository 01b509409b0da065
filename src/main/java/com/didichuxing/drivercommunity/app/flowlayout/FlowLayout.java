/*
 * onMeasure runs the line breaking to size the view, then onLayout repeats it against the final
 * width to place the children. Both skip GONE children and count margins as part of each child's
 * width. The spacing from setSpacing is added after every child on a line and between lines.
 * Children must carry MarginLayoutParams, which the generateLayoutParams overrides supply.
 */
package com.didichuxing.drivercommunity.app.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line where the next child doesn't fit; the
 * spacing is left between children and between lines.
 */
public class FlowLayout extends ViewGroup {

    private int mSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void setSpacing(int spacing) {
        mSpacing = spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width left for children inside the padding; in UNSPECIFIED mode there is no limit and
        // every child stays on one line.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wraps only when a limit exists and the line already holds a child, so a child wider
            // than the limit still gets a line of its own. Example: maxWidth 100, spacing 10,
            // children 60 and 50: the first fits, lineWidth becomes 70, and 70 + 50 > 100 moves
            // the second to a new line.
            if (bounded && lineWidth > 0 && lineWidth + w > maxWidth) {
                height += lineHeight + mSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // width follows the widest line without its trailing spacing, because lineWidth + w
            // leaves out the spacing that is added next.
            width = Math.max(width, lineWidth + w);
            lineWidth += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
        // Adds the last line, which the loop never closes.
        height += lineHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = getWidth() - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // Same test as in onMeasure: a child that starts a line is placed there even if it
            // overflows.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            // Margins shift the child inside its slot; the slot width w already includes them.
            int left = x + lp.leftMargin, top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
