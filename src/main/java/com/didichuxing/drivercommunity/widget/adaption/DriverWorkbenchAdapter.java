/*
 * Lists Workbench.MetricData entries with the item_driver_workbench row layout: an icon loaded
 * through Glide, the metric description, the metric value, and the extra text shown in the rank
 * view. The Object overload of bindItem casts each item and holder to their concrete types before
 * the typed overload fills the row.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.Workbench;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;

import java.util.List;

public class DriverWorkbenchAdapter extends BaseListAdapter {

    public DriverWorkbenchAdapter(Context context, List<Workbench.MetricData> metricDatas) {
        super(context, R.layout.item_driver_workbench, metricDatas);
    }

    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    protected void bindItem(ViewHolder holder, Workbench.MetricData data, int position) {
        // Glide loads the icon asynchronously and sets it when it is ready; dontAnimate turns off
        // Glide's default transition.
        Glide.with(context).load(data.icon).dontAnimate().into(holder.icon);
        holder.title.setText(data.metricDesc);
        holder.data.setText(data.metricData);
        // The rank view shows the extra field.
        holder.rank.setText(data.extra);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Object item, int position) {
        // Each item must be a Workbench.MetricData, or the cast throws ClassCastException.
        bindItem((ViewHolder) holder, (Workbench.MetricData) item, position);
    }

    class ViewHolder extends BaseViewHolder {

        @Bind(R.id.workbench_item_icon)
        ImageView icon;

        @Bind(R.id.workbench_item_title)
        TextView title;

        @Bind(R.id.workbench_item_data)
        TextView data;

        @Bind(R.id.workbench_item_rank)
        TextView rank;
    }
}
