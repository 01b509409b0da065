/*
 * Fills the rows of a ranking list from RankData.RankItem values. The first three positions get
 * medal backgrounds and colours, the others show their rank text, and the row at expandedPosition
 * can show extra detail when expandable is true. Each bind sets every styled property in all
 * branches, so reused rows drop earlier state.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.RankData;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;

public class RankListAdapter extends BaseListAdapter {

    /**
     * While this is false, every row's extra detail and its line stay hidden.
     */
    private boolean expandable;
    /**
     * Taken from the holder's view on each bind and used to load colours and drawables.
     */
    private Context context;
    private int expandedPosition;

    protected RankListAdapter() {
        super(null, 0, null);
    }

    @Override
    protected void bindItem(BaseViewHolder viewHolder, Object items, int position) {
        bindRankItem((ViewHolder) viewHolder, (RankData.RankItem) items, position);
    }

    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    protected void bindRankItem(ViewHolder holder, RankData.RankItem item, int position) {
        context = holder.mRankNum.getContext();
        // Positions 0, 1 and 2 clear the rank text and use medal backgrounds with matching text
        // colours. From position 3 on, item.rank is shown and the background removed, so a reused
        // top row loses its medal.
        if (position == 0) {
            holder.mRankNum.setText("");
            holder.mOrderAmount.setTextColor(context.getResources().getColor(R.color.top_one_color));
            holder.mRankNum.setBackground(context.getResources().getDrawable(R.drawable.icon_top_one));
        } else if (position == 1) {
            holder.mRankNum.setText("");
            holder.mOrderAmount.setTextColor(context.getResources().getColor(R.color.top_two_color));
            holder.mRankNum.setBackground(context.getResources().getDrawable(R.drawable.icon_top_two));
        } else if (position == 2) {
            holder.mRankNum.setText("");
            holder.mOrderAmount.setTextColor(context.getResources().getColor(R.color.top_three_color));
            holder.mRankNum.setBackground(context.getResources().getDrawable(R.drawable.icon_top_three));
        } else {
            holder.mRankNum.setText(item.rank);
            holder.mRankNum.setBackground(null);
            holder.mOrderAmount.setTextColor(context.getResources().getColor(R.color.text_gray_light));
        }
        holder.mDriverName.setText(item.driverName);
        holder.mOrderAmount.setText(item.data);
        holder.mOnLineTime.setText(item.onLineTime);
        holder.mServiceTime.setText(item.serviceTime);

        // Only the row at expandedPosition toggles: its current visibility is flipped, so binding
        // it again hides detail that was shown. Every other row, and every row when expandable is
        // false, has the detail and the line hidden. The line always matches the detail's
        // visibility.
        if (expandable) {
            if (position == expandedPosition) {
                if (holder.mRankMore.getVisibility() == View.VISIBLE) {
                    holder.mRankMore.setVisibility(View.GONE);
                    holder.mRankLine.setVisibility(View.GONE);
                } else {
                    holder.mRankMore.setVisibility(View.VISIBLE);
                    holder.mRankLine.setVisibility(View.VISIBLE);
                }
            } else {
                holder.mRankMore.setVisibility(View.GONE);
                holder.mRankLine.setVisibility(View.GONE);
            }
        } else {
            holder.mRankMore.setVisibility(View.GONE);
            holder.mRankLine.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends BaseViewHolder {

        @Bind(R.id.rank_num)
        TextView mRankNum;
        @Bind(R.id.driver_name)
        TextView mDriverName;
        @Bind(R.id.order_amount)
        TextView mOrderAmount;
        @Bind(R.id.rank_item)
        View mRankItem;
        @Bind(R.id.rank_more)
        View mRankMore;
        @Bind(R.id.online_time)
        TextView mOnLineTime;
        @Bind(R.id.service_time)
        TextView mServiceTime;
        @Bind(R.id.rank_line)
        View mRankLine;
    }
}
