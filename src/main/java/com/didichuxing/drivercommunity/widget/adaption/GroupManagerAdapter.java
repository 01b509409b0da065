/*
 * Lists group managers in a HeaderRecyclerAdapter. Each row shows a round avatar, the name, the
 * join time and the inviter. The constructor hands the base class the activity_group_manager_list
 * layout and the list. onCreateRViewHolder wraps the view it is given in a ViewHolder, and
 * onBindRViewHolder copies one GroupManager's fields into it.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.GroupManager;
import com.garmetro.wave.view.CircleImageView;
import com.garmetro.wave.widget.adapter.HeaderRecyclerAdapter;

import java.util.List;

public class GroupManagerAdapter extends HeaderRecyclerAdapter<GroupManager, GroupManagerAdapter.ViewHolder> {

    public GroupManagerAdapter(Context context, List<GroupManager> list) {
        super(context, R.layout.activity_group_manager_list, list);
    }

    @Override
    protected void onBindRViewHolder(ViewHolder holder, GroupManager item, int position) {
        // Glide loads head_img without blocking, shows default_user until it arrives or if it
        // fails, crops it to fill the view and cross-fades it in.
        Glide.with(this.mContext).load(item.head_img).centerCrop().crossFade().placeholder(R.drawable.default_user).into(holder.mIVIcon);
        holder.mTVName.setText(item.name);
        holder.mTVJoinTime.setText(item.join_time);
        holder.mTVInviter.setText(item.inviter);
    }


    @Override
    protected ViewHolder onCreateRViewHolder(ViewGroup parent, View v, int viewType) {
        return new ViewHolder(v);
    }


    /**
     * Unlike the list-adapter holders in this package, this one extends HeaderViewHolder and
     * receives the row view in its constructor.
     */
    public class ViewHolder extends HeaderRecyclerAdapter.HeaderViewHolder {
        @Bind(R.id.icon)
        CircleImageView mIVIcon;
        @Bind(R.id.name)
        TextView mTVName;
        @Bind(R.id.join_time)
        TextView mTVJoinTime;
        @Bind(R.id.invite_name)
        TextView mTVInviter;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
