/*
 * Shows process guide entries as rows of title, time and comment text. createViewHolder supplies
 * the holder, and bindItem casts the holder and item and passes them to bindHolder.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.ProcessGuide;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;
import com.garmetro.wave.widget.adapter.ItemViewHolder;

import java.util.ArrayList;

/**
 * 流程规则适配器
 */
public class ProcessGuideAdapter extends BaseListAdapter {

    public ProcessGuideAdapter(Context context, ArrayList<ProcessGuide> list) {
        super(context, R.layout.process_guide_item, list);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    /**
     * Copies the item's title, time and comment into the row. Every field is overwritten, so a
     * reused holder keeps nothing from its previous item.
     */
    protected void bindHolder(ViewHolder viewHolder, ProcessGuide item, int position) {
        viewHolder.mTVTitle.setText(item.title);
        viewHolder.mTVDate.setText(item.time);
        viewHolder.mTVComment.setText(item.comment);
    }

    @Override
    protected void bindItem(BaseViewHolder viewHolder, Object item, int position) {
        bindHolder((ViewHolder) viewHolder, (ProcessGuide) item, position);
    }

    class ViewHolder extends ItemViewHolder {
        @Bind(R.id.title)
        TextView mTVTitle;
        @Bind(R.id.date)
        TextView mTVDate;
        @Bind(R.id.comment)
        TextView mTVComment;
    }
}
