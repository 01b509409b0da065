/*
 * Lists HomeData.HotPosition items in the item_position_list row layout, with bindItem narrowing
 * the base types and handing each row to bindHotPosition. That method writes the title, the feed
 * value into the time view and company and scale joined by a bar, then picks the divider for the
 * row's position.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.HomeData;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;
import com.garmetro.wave.widget.adapter.ListViewHolder;

import java.util.List;

/**
 * 用途：热门职位
 */

public class HotPositionAdapter extends BaseListAdapter {

    public HotPositionAdapter(Context context, List<HomeData.HotPosition> list) {
        super(context, R.layout.item_position_list, list);
    }

    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    protected void bindHotPosition(ViewHolder holder, HomeData.HotPosition item, int position) {
        holder.mTitle.setText(item.title);
        holder.mTime.setText(item.feed);
        // Two spaces sit on each side of the bar, so company A and scale B read "A  |  B"; a null
        // part prints as null.
        holder.mCompany.setText(item.company + "  |  " + item.scale);
        // Only the last position, getCount() - 1, shows the full divider; both views are set on
        // each call.
        if (position == getCount() - 1) {
            holder.mGapDivider.setVisibility(View.GONE);
            holder.mFullDivider.setVisibility(View.VISIBLE);
        } else {
            holder.mGapDivider.setVisibility(View.VISIBLE);
            holder.mFullDivider.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Object item, int position) {
        // The casts hold only while the constructor's list has only HotPosition items and holders
        // come from createViewHolder.
        bindHotPosition((ViewHolder) holder, (HomeData.HotPosition) item, position);
    }

    class ViewHolder extends ListViewHolder {

        @Bind(R.id.hot_position_title)
        TextView mTitle;

        @Bind(R.id.hot_position_time)
        TextView mTime;

        @Bind(R.id.hot_position_company)
        TextView mCompany;

        @Bind(R.id.gap_divider)
        View mGapDivider;

        @Bind(R.id.full_divider)
        View mFullDivider;
    }
}
