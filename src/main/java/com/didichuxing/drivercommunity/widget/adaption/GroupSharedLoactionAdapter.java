/*
 * Lists drivers who share their location, reusing the group-manager row layout. The icon shows the
 * driver photo and the name view shows the driver name. The join-time view holds the plate number,
 * and the inviter view holds the distance. BaseListAdapter calls bindItem for each row, and each
 * bind sets text and visibility afresh so recycled rows carry nothing over.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.GroupSharedLocation;
import com.garmetro.wave.view.CircleImageView;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.ItemViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GroupSharedLoactionAdapter extends BaseListAdapter<GroupSharedLocation, GroupSharedLoactionAdapter.ViewHolder> {

    public GroupSharedLoactionAdapter(Context context, ArrayList<GroupSharedLocation> list) {
        super(context, R.layout.activity_group_manager_list, list);
    }


    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }


    @Override
    protected void bindItem(ViewHolder holder, GroupSharedLocation item, int position) {
        // No load animation; default_user shows until the photo arrives or if it fails.
        Glide.with(this.context).load(item.driver_img).dontAnimate().placeholder(R.drawable.default_user).into(holder.mIVIcon);
        holder.mTVName.setText(item.driver_name);
        holder.mTVJoinTime.setText(item.plate_no);
        // Only the exact empty string hides the plate view; a null plate_no gives false here, so
        // the view stays visible with no text.
        holder.mTVJoinTime.setVisibility("".equals(item.plate_no) ? View.GONE : View.VISIBLE);

        // A distance of exactly -100 shows "--" instead of a number.
        if (item.distance == -100) {
            holder.mTVInviter.setText("--");
        } else {
            // The distance is divided by 1000 and formatted with one decimal, then inserted into
            // the share_group_unit string. For example, 2345 gives "2.3" and 1500 gives "1.5".
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            holder.mTVInviter.setText(context.getString(R.string.share_group_unit, decimalFormat.format(item.distance / 1000d)));
        }
    }

    class ViewHolder extends ItemViewHolder {


        @Bind(R.id.icon)
        CircleImageView mIVIcon;
        @Bind(R.id.name)
        TextView mTVName;
        @Bind(R.id.join_time)
        TextView mTVJoinTime;
        @Bind(R.id.invite_name)
        TextView mTVInviter;


    }
}
