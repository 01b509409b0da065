/*
 * Binds each topic item to one row of the item_topic layout. BaseListAdapter gets a fresh holder
 * from createViewHolder, and the holder's bindView looks up the four child views. BaseListAdapter
 * then calls bindItem with the holder, the item and its position. bindItem only copies the item's
 * fields into those views, so bindView must have run on the row before bindItem is called.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.TopicListData;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;

import java.util.List;

/**
 * Topics: picture, title, description and how many have spoken.
 */
public class TopicListAdapter extends BaseListAdapter<TopicListData.TopicItem, TopicListAdapter.ViewHolder> {

    public TopicListAdapter(Context context, List<TopicListData.TopicItem> list) {
        super(context, R.layout.item_topic, list);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindItem(ViewHolder holder, TopicListData.TopicItem item, int position) {
        // Glide shows the gray color while the thumbnail loads and centre-crops the loaded image
        // to fill the view; context here is the one kept by BaseListAdapter.
        Glide.with(context).load(item.thumbImg).placeholder(R.color.bg_gray).centerCrop().into(holder.thumb);
        holder.title.setText(item.topicTitle);
        holder.desc.setText(item.topicDesc);
        holder.join.setText(item.joinSpeech);
    }

    /**
     * These fields stay null until bindView has run on the inflated row, and bindItem reads all
     * four.
     */
    static class ViewHolder extends BaseViewHolder {
        ImageView thumb;
        TextView title;
        TextView desc;
        TextView join;

        @Override
        public void bindView(View view) {
            thumb = (ImageView) view.findViewById(R.id.topic_thumb);
            title = (TextView) view.findViewById(R.id.topic_title);
            desc = (TextView) view.findViewById(R.id.topic_desc);
            join = (TextView) view.findViewById(R.id.topic_join);
        }
    }
}
