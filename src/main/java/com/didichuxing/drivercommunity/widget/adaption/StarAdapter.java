/*
 * Binds QAHotRecommend entries into cells with a Glide-loaded picture and name, and sets each
 * cell's click to start PersonActivity with that entry's user id.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.PersonActivity;
import com.didichuxing.drivercommunity.model.QAHotRecommend;

import java.util.List;

/**
 * The drivers who answer most: picture and name; a tap opens the driver's page.
 */
public class StarAdapter extends RecyclerView.Adapter<StarAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Read for both count and binding, so changes need a notify call before the next layout.
     */
    private final List<QAHotRecommend> mStars;

    public StarAdapter(Context context, List<QAHotRecommend> stars) {
        mContext = context;
        mStars = stars;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_star, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below captures this position's entry; it is replaced on
        // every bind, so recycled cells open the user they now show.
        final QAHotRecommend star = mStars.get(position);
        Glide.with(mContext).load(star.user_img).dontAnimate().placeholder(R.drawable.default_user).into(holder.head);
        holder.name.setText(star.user_name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonActivity.class);
                // The id travels under the extra key user_id.
                intent.putExtra("user_id", star.user_id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStars.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            // Looked up once when the holder is created, so binding does no view searches.
            head = (ImageView) view.findViewById(R.id.star_head);
            name = (TextView) view.findViewById(R.id.star_name);
        }
    }
}
