/*
 * Shows each selected user's picture in a RecyclerView cell, loaded with Glide from user_img over
 * a default placeholder.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.QASearchSelected;

import java.util.List;

/**
 * The drivers a question is put to, one picture each.
 */
public class SelectedItemAdapter extends RecyclerView.Adapter<SelectedItemAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Held by reference; whoever changes the list must notify the adapter.
     */
    private final List<QASearchSelected> mSelected;

    public SelectedItemAdapter(Context context, List<QASearchSelected> selected) {
        mContext = context;
        mSelected = selected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root is the ImageView itself, so the holder keeps no fields and
        // binding casts itemView.
        return new ViewHolder((ImageView) LayoutInflater.from(mContext).inflate(R.layout.item_selected_user, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // dontAnimate drops Glide's fade, so a reused cell switches picture without a transition.
        Glide.with(mContext).load(mSelected.get(position).user_img).dontAnimate().placeholder(R.drawable.default_user)
                .into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mSelected.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(ImageView view) {
            super(view);
        }
    }
}
