/*
 * Shows a grid of image thumbnails. BaseListAdapter inflates item_image_gridview for each cell and
 * calls bindItem with the matching ImageItem. bindItem hands the item's thumbUrl to Glide for that
 * cell's ImageView.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.ImageItem;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.ItemViewHolder;

import java.util.List;

public class ImageAdapter extends BaseListAdapter<ImageItem, ImageAdapter.ViewHolder> {

    public ImageAdapter(Context context, List<ImageItem> list) {
        super(context, R.layout.item_image_gridview, list);
    }


    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

     @Override
    protected void bindItem(ViewHolder viewHolder, ImageItem item, int position) {
        // The image is cropped to fill and cross-faded in. bg_gray shows only if the load fails,
        // and no placeholder is set for the time the load takes.
        Glide.with(this.context).load(item.thumbUrl).error(R.color.bg_gray).centerCrop().crossFade().into(viewHolder.image);
    }

    class ViewHolder extends ItemViewHolder {

        @Bind(R.id.imageview)
        public ImageView image;
    }

}
