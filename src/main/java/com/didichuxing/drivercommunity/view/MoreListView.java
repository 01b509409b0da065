package com.didichuxing.drivercommunity.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.didichuxing.drivercommunity.R;

/**
 * ListView that asks its LoadListener for the next page when a scroll comes to rest on the last
 * row and the listener has more. A footer spins from that request until the adapter's data changes.
 */
public class MoreListView extends ListView implements AbsListView.OnScrollListener {

    private LoadListener mLoadListener;
    private ListAdapter mAdapter;
    private View mFooter;
    private ProgressView mProgress;
    private int mPageSize;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            hideFooter();
        }
    };

    public MoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = LayoutInflater.from(context).inflate(R.layout.more_list_footer, this, false);
        mProgress = (ProgressView) mFooter.findViewById(R.id.load_more_progress);
        mProgress.setProgress(90);
        setOnScrollListener(this);
    }

    public void setOnLoadListener(LoadListener listener) {
        mLoadListener = listener;
    }

    /**
     * A list holding less than one page has no more to load.
     */
    public void setPagesize(int pageSize) {
        mPageSize = pageSize;
    }

    /**
     * The page asked for has arrived, or there is none.
     */
    public void onLoadFinished() {
        hideFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mLoadListener != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1 && !mLoadListener.isLoadFinished()
                && mAdapter.getCount() >= mPageSize) {
            if (getFooterViewsCount() == 0) {
                addFooterView(mFooter, null, false);
            }
            mProgress.startRotating();
            mLoadListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void hideFooter() {
        mProgress.clearAnimation();
        removeFooterView(mFooter);
    }

    public interface LoadListener {
        void onLoadMore();

        boolean isLoadFinished();
    }
}
