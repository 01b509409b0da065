/*
 * Feeds an expandable list of bulletin status groups. Each group row shows an organisation name
 * and its unread count, and each group's children are driver rows loaded a page at a time. Groups
 * come from groupList and children from childData, keyed by group position; setData replaces both
 * and refreshes the list. When a group's page reports next == 1, one extra trailing child is
 * counted and drawn as a load-more button. Tapping it sends that group position to the registered
 * LoadMoreListener.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.BulletinStatusChildData;
import com.didichuxing.drivercommunity.model.BulletinStatusGroupData;
import com.garmetro.wave.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BulletinStatusAdapter extends ImageExpandableAdapter {

    private Context context;

    /**
     * Receives load-more taps. It stays null until a non-null listener is set, and the click
     * handler checks for null before calling it.
     */
    private LoadMoreListener listener;

    private List<BulletinStatusGroupData.BulletinStatusGroupItem> groupList = new ArrayList<>();

    /**
     * Child pages keyed by group position. A group with no entry here reports zero children and
     * draws no rows.
     */
    private SparseArray<BulletinStatusChildData> childData = new SparseArray<>();

    public BulletinStatusAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument keeps the current listener instead of clearing it.
     */
    public void setLoadMoreListener(LoadMoreListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Both collections are stored by reference. childData keys must line up with the positions in
     * groupList, because every lookup uses the group position as its key.
     */
    public void setData(List<BulletinStatusGroupData.BulletinStatusGroupItem> groupList, SparseArray<BulletinStatusChildData> childData) {
        this.groupList = groupList;
        this.childData = childData;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only positions below the page's list size have a backing item. The load-more row at
        // position list.size() has no entry in list.
        return childData.get(groupPosition).list.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions; with hasStableIds returning true, they hold only while
        // setData keeps the same order.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;

        if (convertView == null) {
            holder = new ChildViewHolder();
            // Rows are inflated without a parent. The holder is stored in the tag, so a recycled
            // row skips the findViewById calls.
            convertView = View.inflate(context, R.layout.item_bulletin_status_child, null);

            holder.container = convertView.findViewById(R.id.item_normal);
            holder.driverName = (TextView) convertView.findViewById(R.id.driver_name);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.driver_photo);
            holder.loadMore = (TextView) convertView.findViewById(R.id.load_more);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // One row layout serves both roles, so each branch sets the visibility of both parts. For
        // example, with next == 1 and 3 drivers loaded, getChildrenCount gives 4, positions 0 to 2
        // show drivers and position 3 shows load more.
        BulletinStatusChildData groupData = childData.get(groupPosition);
        if (groupData != null) {
            // When more pages exist, the last child row is a "load more" entry
            if (groupData.next == 1 && childPosition == getChildrenCount(groupPosition) - 1) {
                holder.container.setVisibility(View.GONE);
                holder.loadMore.setVisibility(View.VISIBLE);
                // A new listener is attached on every bind and captures this call's final
                // groupPosition, so a recycled row reports the group it is now showing.
                holder.loadMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLoadMoreClickListener(groupPosition);
                        }
                    }
                });
            } else if (!groupData.list.isEmpty()) {
                // When the page's list is empty, neither branch runs and the recycled row keeps
                // whatever it showed before.
                holder.container.setVisibility(View.VISIBLE);
                holder.loadMore.setVisibility(View.GONE);

                BulletinStatusChildData.BulletinStatusChildItem item = groupData.list.get(childPosition);
                loadImage(context, item.head_img, R.drawable.default_user, holder.avatar);
                holder.driverName.setText(item.driver_name);
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Count is the page's list size, plus one for the load-more row whenever next is not 0.
        // For example, 5 drivers with next 1 gives 6, and with next 0 gives 5.
        return (childData.get(groupPosition) == null ? 0 :
                (childData.get(groupPosition).next == 0) ? childData.get(groupPosition).list.size() : childData.get(groupPosition).list.size() + 1);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.item_bulletin_status_group, null);

            holder.statusType = (TextView) convertView.findViewById(R.id.status_type);
            holder.groupNum = (TextView) convertView.findViewById(R.id.group_num);
            holder.bottomLine = convertView.findViewById(R.id.line_bottom);
            holder.indicatorImage = (ImageView) convertView.findViewById(R.id.indcator_image);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Name and unread count are read straight from groupList at this position.
        holder.statusType.setText(groupList.get(groupPosition).org_name);
        holder.groupNum.setText(groupList.get(groupPosition).org_unread_num);
        if (isExpanded) {
            holder.indicatorImage.setImageResource(R.drawable.icon_collapsing_arrow);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.indicatorImage.setImageResource(R.drawable.icon_expand_arrow);
            holder.bottomLine.setVisibility(View.GONE);
        }

        // The last group always shows the bottom line and every other group hides it. This
        // overrides the expanded-state visibility set just above.
        if (groupPosition == getGroupCount() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids are positions, so they only stay stable while data keeps the same
        // order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder{
        TextView statusType;
        TextView groupNum;
        ImageView indicatorImage;
        View bottomLine;
    }

    class ChildViewHolder{
        View container;
        CircleImageView avatar;
        TextView driverName;
        TextView loadMore;
    }

    /**
     * groupPos is the position of the group whose load-more row was tapped.
     */
    public interface LoadMoreListener {
        void onLoadMoreClickListener(int groupPos);
    }
}
