/*
 * Shows the entries of one feedback record as list rows inflated from item_feedback_record_detail.
 * The base adapter gets a holder from createViewHolder and passes each item to bindItem. bindItem
 * loads the sender's avatar with Glide and fills in the time, title and text. When the item has
 * images, the text is swapped for its first image, and tapping that image opens a preview of all
 * the item's images.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.FeedbackRecordDetailData;
import com.garmetro.wave.photopicker.PhotoPreview;
import com.garmetro.wave.view.CircleImageView;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;
import com.garmetro.wave.widget.adapter.ItemViewHolder;

import java.util.List;

/**
 * 反馈记录详情列表的 Adapter
 */
public class FeedbackRecordDetailAdapter extends BaseListAdapter {

    public FeedbackRecordDetailAdapter(Context context, List<FeedbackRecordDetailData.RecordDetailItem> data) {
        super(context, R.layout.item_feedback_record_detail, data);
    }

    protected ViewHolder newViewHolder() {
        return new FeedbackRecordDetailAdapter.ViewHolder();
    }

    @Override
    protected void bindItem(BaseViewHolder viewHolder, Object itemData, int position) {
        // The base class passes items as Object, so each item must be a RecordDetailItem.
        final FeedbackRecordDetailData.RecordDetailItem item = (FeedbackRecordDetailData.RecordDetailItem) itemData;
        final ViewHolder holder = (ViewHolder) viewHolder;

        Glide.with(context)
                .load(item.mRecordIcon)
                .dontAnimate()
                .placeholder(R.drawable.default_user)
                .error(R.drawable.single_image_default)
                .into(holder.mUserHead);

        holder.mRecordTime.setText(item.mRecordTime);

        holder.mUserName.setText(item.mRecordTitle);

        // Empty text is written explicitly, so that a reused row does not keep the previous item's
        // content.
        if (!TextUtils.isEmpty(item.mRecordContent)) {
            holder.mRecordContent.setText(item.mRecordContent);
        } else {
            holder.mRecordContent.setText("");
        }

        // An item with images shows only its first image and hides the text. With no images, the
        // image is hidden and the text is shown again, undoing the state a reused image row left
        // behind.
        if (item.imgs != null && item.imgs.size() > 0) {
            holder.mRecordImg.setVisibility(View.VISIBLE);
            holder.mRecordContent.setVisibility(View.GONE);

            Glide.with(context)
                .load(item.imgs.get(0))
                .dontAnimate()
                .placeholder(R.drawable.single_image_default)
                .error(R.drawable.single_image_default)
                .into(holder.mRecordImg);
            holder.mRecordImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview opens at index 0 over the whole image list, with deletion off;
                    // context must be an Activity for this cast to succeed.
                    PhotoPreview.builder().setPhotos(item.imgs).setCurrentItem(0).setShowDeleteButton(false).start((Activity)context);
                }
            });
        } else {
            holder.mRecordImg.setVisibility(View.GONE);
            holder.mRecordContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ItemViewHolder createViewHolder() {
        return newViewHolder();
    }

    /**
     * The fields match the ids in the row layout, and the companion binder fills them by those
     * ids.
     */
    class ViewHolder extends ItemViewHolder {
        @Bind(R.id.record_content)
        TextView mRecordContent;

        @Bind(R.id.user_head)
        CircleImageView mUserHead;

        @Bind(R.id.user_name)
        TextView mUserName;

        @Bind(R.id.record_img)
        ImageView mRecordImg;

        @Bind(R.id.record_time)
        TextView mRecordTime;
    }
}
