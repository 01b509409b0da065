/*
 * Lists HeadquarterDirect categories with the headquarter_direct_list row layout, showing each
 * category name and its topic_total text. The Object overload of bindItem casts each item and
 * holder before the typed overload sets the two TextViews.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.HeadquarterDirect;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;

import java.util.ArrayList;

public class HeadquarterDirectAdapter extends BaseListAdapter {

    public HeadquarterDirectAdapter(Context context, ArrayList<HeadquarterDirect> directList) {
        super(context, R.layout.headquarter_direct_list, directList);
    }

    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    protected void bindItem(ViewHolder holder, HeadquarterDirect trendInfo, int position) {
        holder.mTVTitle.setText(trendInfo.cate_name);
        // topic_total is already a String, so setText shows it as text rather than treating it as
        // a resource id.
        holder.mTVCount.setText(trendInfo.topic_total);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Object item, int position) {
        // Each item must be a HeadquarterDirect, or the cast throws ClassCastException.
        bindItem((ViewHolder) holder, (HeadquarterDirect) item, position);
    }

    class ViewHolder extends BaseViewHolder {

        @Bind(R.id.item_headquarter_topic)
        TextView mTVTitle;

        @Bind(R.id.item_headquarter_topic_count)
        TextView mTVCount;

    }

}
