/*
 * Lists group members for removal, each with an avatar, name, join time, inviter and a select
 * toggle. Selection is tracked two ways. checkedStates holds the on or off state per list
 * position, and selectedDriverIds holds the driver ids currently picked. Each tap hands the full
 * id list to the hosting RemoveMembersActivity.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.group.RemoveMembersActivity;
import com.didichuxing.drivercommunity.model.GroupManager;
import com.garmetro.wave.view.CircleImageView;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;
import com.garmetro.wave.widget.adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群组功能适配器
 */

public class RemoveMembersAdapter extends BaseListAdapter {

    /**
     * Ids in the order they were picked. A tap that deselects removes the first matching id.
     */
    private List<String> selectedDriverIds = new ArrayList<>();
    /**
     * Keyed by position, not by member. The constructor sets every position of the initial list to
     * false, and bindHolder reads the entry for each bound row.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();

    public RemoveMembersAdapter(Context context, ArrayList<GroupManager> list) {
        super(context, R.layout.activity_remove_members_list, list);
        //初始化状态
        for (int i = 0; i < list.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    protected void bindHolder(final ViewHolder viewHolder, final GroupManager item, final int position) {
        // Glide loads the avatar into the icon, showing default_user until the image arrives, with
        // no fade animation.
        Glide.with(context).load(item.head_img)
                .dontAnimate()
                .placeholder(R.drawable.default_user)
                .into(viewHolder.mIVIcon);

        //设置用户名
        viewHolder.mTVName.setText(item.name);
        viewHolder.mTVJoinTime.setText(item.join_time);
        viewHolder.mTVInviter.setText(item.inviter);

        // Restores the stored state, so a recycled view does not keep the previous row's
        // selection.
        viewHolder.mIVSelect.setSelected(checkedStates.get(position));
        viewHolder.mIVSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the stored state rather than the view. For example, position 2
                // stored false becomes selected, is saved as true and adds its driver_id, and a
                // second tap reverts all three.
                viewHolder.mIVSelect.setSelected(!checkedStates.get(position));
                checkedStates.put(position, viewHolder.mIVSelect.isSelected());
                // After the update, the full id list is passed to the context, which must be a
                // RemoveMembersActivity or the cast fails.
                if (viewHolder.mIVSelect.isSelected()) {
                    selectedDriverIds.add(item.driver_id);
                } else {
                    selectedDriverIds.remove(item.driver_id);
                }
                ((RemoveMembersActivity)context).selectMembers(selectedDriverIds);
            }
        });
    }

    @Override
    protected void bindItem(BaseViewHolder viewHolder, Object item, int position) {
        bindHolder((ViewHolder) viewHolder, (GroupManager) item, position);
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
        @Bind(R.id.select)
        LinearLayout mIVSelect;
    }
}
