/*
 * Draws a divider after each visible child of a linearly laid out RecyclerView and reserves room
 * for it through getItemOffsets. The constructor reads the theme's listDivider drawable and the
 * list_last_line drawable, then checks the orientation; onDraw picks the vertical or horizontal
 * pass from it. Vertical lists use list_last_line for the first and last visible child, while
 * horizontal lists always use the theme divider.
 */
package com.didichuxing.drivercommunity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.didichuxing.drivercommunity.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single attribute, so the divider is read at index 0 of the styled attributes.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private Drawable lastLineDivider;
    private int orientation;

    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        lastLineDivider = ContextCompat.getDrawable(context, R.drawable.list_last_line);
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only HORIZONTAL or VERTICAL pass and anything else throws, so onDraw and getItemOffsets
        // can treat every non-VERTICAL value as horizontal.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Drawable divider = this.divider;
            // Indices count visible children, not adapter items: with five children on screen, 0
            // and 4 get lastLineDivider and 1 to 3 get the theme divider; with one child, index 0
            // gets lastLineDivider.
            if (i == childCount - 1 || i == 0) {
                divider = lastLineDivider;
            }

            final View child = parent.getChildAt(i);
            new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The divider starts just below the child's bottom margin, inside the gap
            // getItemOffsets reserved, and spans the list width between its paddings.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item gets a gap as tall as the theme divider, including the ones where
            // lastLineDivider is drawn.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
