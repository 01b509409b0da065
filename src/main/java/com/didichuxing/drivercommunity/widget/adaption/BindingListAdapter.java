/*
 * Base list adapter that inflates one data-binding layout per row, stores the binding in the row
 * view's tag so recycled rows reuse it, and passes each item to a subclass through bindItem. The
 * shared binding field is reassigned in getView just before bindItem runs, so bindItem should read
 * it only during that call.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garmetro.wave.log.WaveLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class BindingListAdapter<T> extends BaseAdapter {

    protected List<T> items;

    protected Context context;

    protected int layoutResId;

    /**
     * Holds only the binding of the row currently being bound, because every getView call
     * overwrites it.
     */
    protected ViewDataBinding binding;

    protected WaveLogger logger;

    /**
     * When false, every row reports disabled, whatever BaseAdapter would return.
     */
    protected boolean enabled = true;

    public BindingListAdapter(Context context, int layoutResId, List<T> items) {
        logger = WaveLogger.forTag(getClass().getSimpleName());
        // A null list becomes an empty one, so getCount and getItem start with a usable list.
        this.items = (items == null ? new ArrayList<T>() : items);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    protected abstract void bindItem(T item, int position);

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null. For example, position 3 on a 3-item list gives null,
        // and bindItem then receives that null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutResId, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ViewDataBinding) convertView.getTag();
        }
        bindItem(getItem(position), position);
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return enabled && super.isEnabled(position);
    }
}
