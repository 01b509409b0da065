/*
 * Lists metrics, each with a button whose label and style follow a per-metric status kept in
 * statusByMetric. setData seeds that map from each metric's own status before handing the list to
 * BaseListAdapter. Tapping a row's button calls DriverApi.fetchMetricSetup. On success,
 * statusCallback stores the returned status for that metric and redraws the list, so the button
 * reflects the reply.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.MetricList;
import com.didichuxing.drivercommunity.model.MetricSetup;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;
import com.garmetro.wave.widget.adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标修改适配器
 */

public class MetricAdapter extends BaseListAdapter {

    private Context viewContext;
    /**
     * Status per metric_id. A metric with no entry reads as 0, which is the same as an explicit 0.
     */
    private SparseIntArray statusByMetric = new SparseIntArray();
    private ApiCallback<MetricSetup> statusCallback = new ApiCallback<MetricSetup>() {

        @Override
        public String getData() {
            return "";
        }

        @Override
        public void onSuccess2(MetricSetup setup) {
            statusByMetric.put(setup.metric_id, setup.status);
            // Redrawing makes bindHolder read the updated status for every visible row.
            notifyDataSetChanged();
        }

        // A failure leaves both the map and the list as they were.
        @Override
        public void onFailure(String errno, String errmsg) {

        }
    };

    public MetricAdapter(Context context, ArrayList<MetricList.Metric> list) {
        super(context, R.layout.item_metric_modify, list);
        viewContext = context;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    protected void bindHolder(ViewHolder viewHolder, final MetricList.Metric item, int position) {
        viewHolder.mTVDesc.setText(item.metric_desc);
        String states = "";
        // Status 0 gives the add label in green on the add background, and 1 gives the remove
        // label in gray on the clear background. Any other value matches no case, so the text is
        // set to empty.
        switch (statusByMetric.get(item.metric_id)) {
            case 0:
                states = viewContext.getString(R.string.add);
                viewHolder.mTVStates.setBackgroundResource(R.drawable.metric_states_add_bg);
                viewHolder.mTVStates.setTextColor(viewContext.getResources().getColor(R.color.green_primary));
                break;
            case 1:
                states = viewContext.getString(R.string.remove);
                viewHolder.mTVStates.setBackgroundResource(R.drawable.metric_states_clear_bg);
                viewHolder.mTVStates.setTextColor(viewContext.getResources().getColor(R.color.gray_secondary));
                break;
        }
        viewHolder.mTVStates.setText(states);
        viewHolder.mTVStates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap only requests the status. The label changes later, when statusCallback
                // receives the reply.
                DriverApi.fetchMetricSetup(item.metric_id, statusCallback);
            }
        });
    }

    @Override
    protected void bindItem(BaseViewHolder viewHolder, Object item, int position) {
        bindHolder((ViewHolder) viewHolder, (MetricList.Metric) item, position);
    }

    @Override
    public void setData(List list) {
        for (int i = 0; i < list.size(); i++) {
            // Each metric's status is written before super.setData, so the rows draw with these
            // values. Entries for ids absent from the new list stay in the map.
            statusByMetric.put(((MetricList.Metric) list.get(i)).metric_id, ((MetricList.Metric) list.get(i)).status);
        }

        super.setData(list);
    }

    class ViewHolder extends ItemViewHolder {
        @Bind(R.id.metric_desc)
        TextView mTVDesc;
        @Bind(R.id.metric_states)
        TextView mTVStates;
    }
}
