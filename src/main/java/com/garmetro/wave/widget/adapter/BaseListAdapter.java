/*
 * Backs a ListView with a list the caller can replace through setData, which swaps the reference
 * and notifies the view so getCount and getView run again. Subclasses supply only createViewHolder
 * and bindItem; row reuse is handled in getView.
 */
package com.garmetro.wave.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter that inflates layoutResId for each new row, binds a holder from createViewHolder
 * to it and keeps the holder in the row's tag; bindItem fills the row.
 */
public abstract class BaseListAdapter<T, VH extends BaseViewHolder> extends BaseAdapter {

    protected Context context;
    private int layoutResId;
    private List<T> items;

    public BaseListAdapter(Context context, int layoutResId, List<T> items) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
    }

    protected abstract VH createViewHolder();

    protected abstract void bindItem(VH holder, T item, int position);

    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item across setData.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder = createViewHolder();
            holder.bindView(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder this adapter set as its tag; a tag that is not a
            // BaseViewHolder fails this cast.
            holder = (VH) convertView.getTag();
        }
        bindItem(holder, getItem(position), position);
        return convertView;
    }
}
