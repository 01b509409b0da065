/*
 * Lists bulletin messages, showing each MessageItem in a row inflated from item_bulletin.
 * createViewHolder supplies an empty holder whose annotated fields are filled from the row's
 * views. bindItem then copies one item's title, date and description into them and sets the read
 * marker.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.MessageItem;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;

import java.util.List;

/**
 * 公告信息的适配器
 */
public class BulletinAdapter extends BaseListAdapter<MessageItem, BulletinAdapter.ViewHolder> {

    public BulletinAdapter(Context context, List<MessageItem> list) {
        super(context, R.layout.item_bulletin, list);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindItem(ViewHolder holder, MessageItem bulletinItem, int position) {
        holder.title.setText(bulletinItem.title);
        // The marker is visible only when status is 0; any other value makes it INVISIBLE, which
        // keeps its space so the row layout does not shift. Both cases set it, so the marker never
        // keeps the state of an item bound earlier to the same holder.
        holder.readFlag.setVisibility(bulletinItem.status == 0 ? View
                .VISIBLE : View.INVISIBLE);
        holder.time.setText(bulletinItem.date);
        holder.content.setText(bulletinItem.desc);
    }

    class ViewHolder extends BaseViewHolder {
        @Bind(R.id.bulletin_title)
        TextView title;
        @Bind(R.id.bulletin_time)
        TextView time;
        @Bind(R.id.bulletin_content)
        TextView content;
        @Bind(R.id.bulletin_read_flag)
        View readFlag;
    }
}
