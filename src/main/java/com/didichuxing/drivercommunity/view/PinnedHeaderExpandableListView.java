/*
 * Keeps a header view, supplied and filled in by a HeaderUpdateListener, drawn over the top of the
 * list for whichever group is first on screen. After each layout and each scroll the listener
 * refills the header for that group. The header is then sized to the list's width and placed at
 * its top, and dispatchDraw paints it over the rows. Touches that start on the header are kept
 * from the list, and a release on it toggles the group.
 */
package com.didichuxing.drivercommunity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of its first visible group pinned at its top. A tap
 * on the pinned header opens that group (asking for its children first) or closes it.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface HeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    public interface ChildDataListener {
        void showChildData(int groupPosition);
    }

    private View mHeaderView;
    private HeaderUpdateListener mHeaderUpdateListener;
    private ChildDataListener mChildDataListener;
    /**
     * Set on each ACTION_DOWN; true means the whole gesture started on the header, and the list
     * gets none of it.
     */
    private boolean mHeaderTouched;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(HeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        // The header is fetched once here and reused; requestLayout leads to onLayout, which fills
        // and sizes it.
        mHeaderView = listener == null ? null : listener.getPinnedHeader();
        requestLayout();
    }

    public void setIsExpandedListener(ChildDataListener listener) {
        mChildDataListener = listener;
    }

    private int getFirstVisibleGroup() {
        // Maps the first visible flat row to its group; a row outside any group gives a negative
        // group, and isHeaderShown then hides the header.
        return getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
    }

    private boolean isHeaderShown() {
        return mHeaderView != null && getExpandableListAdapter() != null
                && getExpandableListAdapter().getGroupCount() > 0 && getFirstVisibleGroup() >= 0;
    }

    private void refreshHeader() {
        if (!isHeaderShown()) {
            return;
        }
        mHeaderUpdateListener.updatePinnedHeader(mHeaderView, getFirstVisibleGroup());
        // The listener fills the header first so the size fits the new content: exact list width,
        // unbounded height, so it is as tall as its content wants.
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        refreshHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isHeaderShown()) {
            // Runs after super.dispatchDraw so the header is painted over the rows beneath it.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean inHeader = isHeaderShown() && event.getY() < mHeaderView.getHeight();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mHeaderTouched = inHeader;
        }
        if (!mHeaderTouched) {
            return super.dispatchTouchEvent(event);
        }
        // Only a release still inside the header toggles; a gesture that started there but ends
        // elsewhere is swallowed without effect.
        if (event.getAction() == MotionEvent.ACTION_UP && inHeader) {
            int group = getFirstVisibleGroup();
            if (isGroupExpanded(group)) {
                collapseGroup(group);
            } else {
                // Child data is asked for before expandGroup so the adapter can have the rows when
                // the group opens.
                if (mChildDataListener != null) {
                    mChildDataListener.showChildData(group);
                }
                expandGroup(group);
            }
            // Brings the toggled group to the top, so it stays the pinned one.
            setSelectedGroup(group);
            refreshHeader();
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The first visible group can change on any scroll, so the header is refilled and the view
        // redrawn.
        refreshHeader();
        invalidate();
    }
}
