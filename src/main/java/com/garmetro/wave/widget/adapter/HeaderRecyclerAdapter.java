/*
 * Puts an optional header at position 0 of a RecyclerView and shifts item rows down by one while
 * it is set. getItemViewType splits positions into the header type and the item type,
 * onCreateViewHolder wraps the header view or inflates layoutResId and passes it to the subclass,
 * and onBindViewHolder maps the adapter position back to a list index.
 */
package com.garmetro.wave.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.List;

/**
 * RecyclerView adapter with an optional header view above the rows of layoutResId.
 */
public abstract class HeaderRecyclerAdapter<T, VH extends HeaderRecyclerAdapter.HeaderViewHolder>
        extends RecyclerView.Adapter<HeaderRecyclerAdapter.HeaderViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    protected Context mContext;
    private int layoutResId;
    private List<T> items;
    private View headerView;

    public HeaderRecyclerAdapter(Context context, int layoutResId, List<T> items) {
        this.mContext = context;
        this.layoutResId = layoutResId;
        this.items = items;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    protected abstract VH onCreateRViewHolder(ViewGroup parent, View view, int viewType);

    protected abstract void onBindRViewHolder(VH holder, T item, int position);

    private int headerCount() {
        // At most one header exists, so this is 0 or 1.
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Header plus items: with a header and 3 items the count is 4.
        return headerCount() + (items == null ? 0 : items.size());
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header holder wraps the view given to setHeaderView rather than inflating one.
            return new HeaderViewHolder(headerView);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        return onCreateRViewHolder(parent, view, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(HeaderViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            // Position 3 with a header maps to index 2; header positions are skipped since they
            // have no item.
            int index = position - headerCount();
            onBindRViewHolder((VH) holder, items.get(index), index);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // ButterKnife binds any annotated fields of a subclass holder to views inside its row.
            ButterKnife.bind(this, itemView);
        }
    }
}
