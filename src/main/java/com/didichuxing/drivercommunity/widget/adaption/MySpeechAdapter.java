/*
 * Lists one user's speeches from item_my_speech. Every row shows the same author, taken from the
 * MySpeechList passed to setSpeechList, plus the item's own text, images, date and topic. Tapping
 * the author's avatar or name opens PersonActivity for that author, and tapping an image opens
 * PhotoPreview on the full-size image URLs. setSpeechList must be called before any row is bound.
 * The context must be an Activity, because the image click handlers cast it to one.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.PersonActivity;
import com.didichuxing.drivercommunity.model.MySpeechList;
import com.garmetro.wave.photopicker.PhotoPreview;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;

import java.util.ArrayList;

public class MySpeechAdapter extends BaseListAdapter<MySpeechList.SpeechItem, MySpeechAdapter.ViewHolder> {

    /**
     * Used for building intents, starting activities and Glide loads.
     */
    private Context context;

    /**
     * Holds the author data shared by all rows. It is null until setSpeechList is called, and
     * bindItem dereferences it for every row.
     */
    private MySpeechList speechList;


    public MySpeechAdapter(Context context, ArrayList<MySpeechList.SpeechItem> list) {
        super(context, R.layout.item_my_speech, list);
        this.context = context;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    public void setSpeechList(MySpeechList speechList) {
        this.speechList = speechList;
    }

    /**
     * One listener serves every row and reads the user id from the clicked view's R.id.tag_1 tag
     * instead of capturing an item. The tag must therefore be set before a click can reach the
     * listener.
     */
    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, PersonActivity.class);
            intent.putExtra("user_id", (String)v.getTag(R.id.tag_1));
            context.startActivity(intent);
        }
    };

    @Override
    protected void bindItem(ViewHolder holder, final MySpeechList.SpeechItem item, int position) {
        // Avatar, name and user id come from speechList rather than from the item, so every row
        // shows the same author.
        Glide.with(context).load(speechList.userImg)
                .dontAnimate()
                .placeholder(R.drawable.default_user)
                .into(holder.mUserHead);


        holder.mUserName.setText(speechList.userName);
        holder.mUserHead.setOnClickListener(userClickListener);
        holder.mUserName.setOnClickListener(userClickListener);
        // Both views get the user id tag that userClickListener reads back as a String.
        holder.mUserHead.setTag(R.id.tag_1, speechList.userId);
        holder.mUserName.setTag(R.id.tag_1, speechList.userId);

        holder.mContent.setText(item.speechContent);

        // imgList must not be null, and its size chooses the layout: exactly 1 shows the single
        // ImageView, more than 1 shows the grid, and 0 hides both.
        if (item.imgList.size()==1) {
            holder.mSpeechImgsView.setVisibility(View.GONE);
            holder.mSpeechImg.setVisibility(View.VISIBLE);
            // The row shows the thumbnail, and single_image_default replaces it if loading fails.
            Glide.with(context).load(item.imgList.get(0).thumbUrl)
                    .error(R.drawable.single_image_default)
                    .into(holder.mSpeechImg);
            // A new listener is set on every bind, so the preview always uses this item's image
            // and not one from an item bound earlier to the holder.
            holder.mSpeechImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<String>();
                    // The preview gets the full-size imgUrl rather than the thumbnail, with the
                    // delete button hidden and starting at index 0.
                    list.add(item.imgList.get(0).imgUrl);
                    PhotoPreview.builder().setPhotos(list)
                            .setShowDeleteButton(false)
                            .setCurrentItem(0).start((Activity)context);
                }
            });
        }else if (item.imgList.size()>1) {
            holder.mSpeechImgsView.setVisibility(View.VISIBLE);
            holder.mSpeechImg.setVisibility(View.GONE);
            // A fresh ImageAdapter is built from this item's image list on each bind, replacing
            // whatever the grid showed before.
            ImageAdapter ada = new ImageAdapter(context,item.imgList);
            holder.mSpeechImgsView.setAdapter(ada);
            holder.mSpeechImgsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    ArrayList<String> list = new ArrayList<String>();
                    // Full-size URLs are collected in imgList order, and the clicked grid position
                    // becomes the preview's start index. With three images and position 1 tapped,
                    // the preview opens on the second URL.
                    for (int i = 0; i < item.imgList.size(); i++) {
                        list.add(item.imgList.get(i).imgUrl);
                    }
                    PhotoPreview.builder().setPhotos(list)
                            .setCurrentItem(position)
                            .setShowDeleteButton(false).start((Activity)context);
                }
            });
        }else {
            // With no images both views are GONE and take no space in the row.
            holder.mSpeechImg.setVisibility(View.GONE);
            holder.mSpeechImgsView.setVisibility(View.GONE);
        }

        holder.mSpeechTime.setText(item.speechDate);
        holder.mSpeechTopic.setText(item.topic);
    }

    class ViewHolder extends BaseViewHolder {

        @Bind(R.id.user_head)
        ImageView mUserHead;

        @Bind(R.id.user_name)
        TextView mUserName;

        @Bind(R.id.speech_content)
        TextView mContent;

        @Bind(R.id.speech_imgs)
        GridView mSpeechImgsView;

        @Bind(R.id.speech_img)
        ImageView mSpeechImg;

        @Bind(R.id.speech_time)
        TextView mSpeechTime;

        @Bind(R.id.speech_topic)
        TextView mSpeechTopic;
    }
}
