/*
 * Feeds a grid one cell per photo path, loaded from the file with Glide and centre-cropped,
 * followed by a final cell with the add-photo image.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The photos picked for a speech, then one cell to add more.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<String> mPhotos;

    public PhotoGridAdapter(Context context, ArrayList<String> photos) {
        mContext = context;
        mPhotos = photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        mPhotos = photos;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        // One more than the photos, for the add cell: three photos give 4 cells, position 3 being
        // the add cell.
        return mPhotos.size() + 1;
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        // Null for the add cell, which has no path.
        return position < mPhotos.size() ? mPhotos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are, so the item layout's root must be an ImageView.
        ImageView image = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_photo_grid, parent, false));
        if (position < mPhotos.size()) {
            Glide.with(mContext).load(new File(mPhotos.get(position))).centerCrop().into(image);
        } else {
            // Cancels any load still aimed at this recycled cell, so a late photo cannot replace
            // the add image.
            Glide.clear(image);
            image.setImageResource(R.drawable.screens_add_photo);
        }
        return image;
    }
}
