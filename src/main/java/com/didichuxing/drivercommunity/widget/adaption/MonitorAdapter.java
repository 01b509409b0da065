/*
 * Shows monitor entries in an ArrayAdapter where a null entry stands for a gap. Non-null items get
 * a 60 dp row with description, value and arrow, and null items get a 12 dp row with its own
 * background. isEnabled turns the gap rows off. Rows are reused through the view's tag, which
 * holds the ViewHolder made when the row was first inflated.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.Monitor;
import com.garmetro.wave.util.DisplayUtils;
import com.garmetro.wave.widget.adapter.ItemViewHolder;

import java.util.ArrayList;

/**
 * 指标监控者适配器
 */
public class MonitorAdapter extends ArrayAdapter<Monitor> {

    public MonitorAdapter(Context context, ArrayList<Monitor> list) {
        super(context, R.layout.monitor_list, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row gets a new holder. A recycled row returns the holder stored
        // in its tag, so each row's views are bound once.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.monitor_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.bindView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Monitor monitor = getItem(position);
        int height;
        if (monitor != null) {
            height = DisplayUtils.dpToPx(60.0F);
            viewHolder.mTVContent.setText(monitor.desc);
            viewHolder.mTVCount.setText(monitor.value);
            viewHolder.mIVArrow.setImageResource(R.drawable.arrow_right);
            viewHolder.mLLLayout.setBackgroundResource(R.drawable.list_selector);
        } else {
            height = DisplayUtils.dpToPx(12.0F);
            viewHolder.mLLLayout.setBackgroundResource(R.drawable.monitor_list_null_bg);
        }
        // The height is set on every call because a recycled row may switch between item and gap,
        // for example from 60 dp to 12 dp.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, height);
        viewHolder.mLLLayout.setLayoutParams(param);
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Null entries are gap rows and cannot be tapped. Other rows follow ArrayAdapter's
        // default.
        return getItem(position) == null ? false : super.isEnabled(position);
    }

    class ViewHolder extends ItemViewHolder {
        @Bind(R.id.monitor_layout)
        LinearLayout mLLLayout;
        @Bind(R.id.monitor_content)
        TextView mTVContent;
        @Bind(R.id.monitor_count)
        TextView mTVCount;
        @Bind(R.id.monitor_arrow)
        ImageView mIVArrow;
    }
}
