/*
 * Fills a grid with workbench metric cells followed by one add cell. Positions below the metric
 * count are view type 0: they inflate the metric layout and bind the icon through Glide, plus the
 * title and value. The position equal to the count is type 1 and inflates the add layout with
 * nothing bound. Declaring two view types lets the grid hand back only convertViews of the
 * matching layout.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.Workbench;

import java.util.List;

public class WorkbenchGridAdapter  extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Workbench.MetricData> metrics;

    public WorkbenchGridAdapter(Context context, List<Workbench.MetricData> metrics){
        this.context = context;
        this.metrics = metrics;
        inflater = LayoutInflater.from(context);
    }

    // One extra cell at the end for the "add" entry
    @Override
    public int getCount() {
        // An empty metrics list still gives one cell, the add entry.
        return metrics.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below metrics.size() have a backing metric. The add cell at
        // metrics.size() has none.
        return metrics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // For example, with 4 metrics, positions 0 to 3 are type 0 and position 4 is type 1.
        if(position == metrics.size()) viewType = 1;
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        MetricViewHolder viewHolder;

        if(convertView == null){
            viewHolder = new MetricViewHolder();
            switch (viewType){
                case 0:
                    convertView = inflater.inflate(R.layout.item_manager_workbench, parent, false);
                    viewHolder.icon = (ImageView) convertView.findViewById(R.id.workbench_item_icon);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.workbench_item_title);
                    viewHolder.data = (TextView) convertView.findViewById(R.id.workbench_item_data);
                    break;
                case 1:
                   convertView = inflater.inflate(R.layout.item_manager_workbench_add, parent, false);
                    break;
                default:break;
            }
            // The add cell also gets a holder, with every field null. Type 1 never reads it.
            convertView.setTag(viewHolder);
        }
        else viewHolder = (MetricViewHolder) convertView.getTag();
        switch (viewType){
            case 0:
                // dontAnimate makes Glide set the loaded image without its default transition.
                Glide.with(context).load(metrics.get(position).icon).dontAnimate().into(viewHolder.icon);
                viewHolder.title.setText(metrics.get(position).metricDesc);
                viewHolder.data.setText(metrics.get(position).metricData);
                break;
            case 1:
                break;
            default:break;
        }


        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the values getItemViewType returns, which are 0 and 1.
        return 2;
    }

    class MetricViewHolder{
        ImageView icon;
        TextView title;
        TextView data;
    }
}
