/*
 * Binds each speech into a row: author picture and name, text, a picture area, date, like count
 * and a formatted comment count. The picture area depends on how many images the speech has. One
 * goes into a single ImageView, two or more into a GridView through ImageAdapter, and none hides
 * both.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.TopicDetailData;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;

import java.util.List;

/**
 * The speeches on a topic: author, text, pictures, date, likes and comments. The list's header
 * is the topic itself.
 */
public class SpeechListAdapter extends BaseListAdapter<TopicDetailData.SpeechItem, SpeechListAdapter.ViewHolder> {

    public SpeechListAdapter(Context context, List<TopicDetailData.SpeechItem> list, View header) {
        super(context, R.layout.item_speech, list);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindItem(ViewHolder holder, TopicDetailData.SpeechItem item, int position) {
        // The default picture shows as placeholder while loading, so a recycled row does not keep
        // the previous author's face.
        Glide.with(context).load(item.userHeadImgUrl).dontAnimate().placeholder(R.drawable.default_user).into(holder.head);
        holder.name.setText(item.userName);
        holder.content.setText(item.speechContent);
        // Exactly one image takes the single view; null or empty lists leave both hidden.
        boolean single = item.imgList != null && item.imgList.size() == 1;
        // Both visibilities are set on every bind because rows are reused and may still show the
        // previous speech's layout.
        holder.image.setVisibility(single ? View.VISIBLE : View.GONE);
        holder.images.setVisibility(item.imgList != null && item.imgList.size() > 1 ? View.VISIBLE : View.GONE);
        if (single) {
            // Loads the thumbnail; on failure the single-image default is shown.
            Glide.with(context).load(item.imgList.get(0).thumbUrl).error(R.drawable.single_image_default).into(holder.image);
        } else if (item.imgList != null && item.imgList.size() > 1) {
            // A new ImageAdapter per bind, so a recycled grid never keeps the previous speech's
            // pictures.
            holder.images.setAdapter(new ImageAdapter(context, item.imgList));
        }
        holder.time.setText(item.speechDate);
        holder.likes.setText(String.valueOf(item.likeNum));
        // The count goes through a format resource rather than plain digits as the likes do.
        holder.comments.setText(context.getString(R.string.speech_comment_count, item.commentNum));
    }

    static class ViewHolder extends BaseViewHolder {
        ImageView head;
        TextView name;
        TextView content;
        ImageView image;
        GridView images;
        TextView time;
        TextView likes;
        TextView comments;

        @Override
        public void bindView(View view) {
            head = (ImageView) view.findViewById(R.id.user_head);
            name = (TextView) view.findViewById(R.id.user_name);
            content = (TextView) view.findViewById(R.id.speech_content);
            image = (ImageView) view.findViewById(R.id.speech_img);
            images = (GridView) view.findViewById(R.id.speech_imgs);
            time = (TextView) view.findViewById(R.id.speech_time);
            likes = (TextView) view.findViewById(R.id.speech_like_num);
            comments = (TextView) view.findViewById(R.id.speech_comment_num);
        }
    }
}
