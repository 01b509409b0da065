/*
 * Drives an expandable list of status groups. Each group row shows a name, a count and an expand
 * arrow, and each child row shows a driver's photo, name and call button. setData replaces both
 * the group list and a SparseArray of child data keyed by group position, and getChildrenCount,
 * getChild and getChildView all read that map. When a group's child data has next == 1, the last
 * child row becomes a load-more link that reports the group position to the LoadMoreListener, so
 * the caller can fetch more drivers and call setData again.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.SignStatusChildData;
import com.didichuxing.drivercommunity.model.SignStatusGroupData;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.garmetro.wave.util.PhoneHelper;
import com.garmetro.wave.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SignStatusAdapter extends ImageExpandableAdapter {

    /**
     * Index is the group position, which is also the key into childDataMap.
     */
    private List<SignStatusGroupData.SignStatusGroupItem> groupItems = new ArrayList<>();

    /**
     * A group with no entry here shows zero children.
     */
    private SparseArray<SignStatusChildData> childDataMap = new SparseArray<>();
    private Context context;

    private LoadMoreListener listener;

    public interface LoadMoreListener {
        public void onLoadMoreClickListener(int position);
    }

    public SignStatusAdapter(Context context) {
        this.context = context;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener){
        // A null argument is ignored, and the previously registered listener stays.
        if (listener != null){
            this.listener = listener;
        }
    }


    /**
     * Both collections are replaced together, so the map's keys must match positions in the new
     * group list.
     */
    public void setData(List<SignStatusGroupData.SignStatusGroupItem> groupDatas, SparseArray<SignStatusChildData> childDatas) {
        this.groupItems = groupDatas;
        this.childDataMap = childDatas;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition indexes the driver list directly, so it expects a position below the list
        // size.
        return childDataMap.get(groupPosition).list.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View
            convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            // Inflated without a parent and reused afterwards through the ChildViewHolder stored
            // in the tag.
            convertView = View.inflate(context, R.layout.item_sign_status_child, null);
            viewHolder.normalLayout = convertView.findViewById(R.id.item_normal);
            viewHolder.driverName = (TextView) convertView.findViewById(R.id.driver_name);
            viewHolder.driverPhoto = (CircleImageView) convertView.findViewById(R.id.driver_photo);
            viewHolder.loadMoreText = (TextView) convertView.findViewById(R.id.load_more);
            viewHolder.callButton = (ImageView) convertView.findViewById(R.id.driver_tel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        SignStatusChildData childData = childDataMap.get(groupPosition);
        if (null != childData) {
            // Example: 5 drivers with next == 1 give 6 rows, so position 5 is the load-more row
            // and positions 0 to 4 are drivers.
            if (childData.next == 1 && childPosition == getChildrenCount(groupPosition) - 1) {
                viewHolder.normalLayout.setVisibility(View.GONE);
                viewHolder.loadMoreText.setVisibility(View.VISIBLE);
                // A fresh click listener is set on every bind because a recycled view may now
                // belong to a different group.
                viewHolder.loadMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onLoadMoreClickListener(groupPosition);
                        }
                    }
                });
            } else if (!childData.list.isEmpty()) {
                viewHolder.normalLayout.setVisibility(View.VISIBLE);
                viewHolder.loadMoreText.setVisibility(View.GONE);
                SignStatusChildData.SignStatusChildItem childItem = childData.list.get(childPosition);
                loadImage(context, childItem.driver_img, R.drawable.default_user, viewHolder.driverPhoto);
                viewHolder.driverName.setText(childItem.driver_name);
                // Captured as final so the click handler dials the number of the row bound at this
                // moment.
                final String phone = childData.list.get(childPosition).phone;
                viewHolder.callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneHelper.dialPhone(context, phone);
                        // The phone view is reported only after the dial request is made.
                        DriverApi.reportPhoneView();
                    }
                });
            }
        }


        return convertView;
    }

    // One extra row for the "load more" item when more children can be fetched
    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: 3 drivers with next == 0 give 3 rows, and a group missing from the map gives 0.
        return null != childDataMap.get(groupPosition) ? (childDataMap.get(groupPosition).next == 0 ? childDataMap.get
                (groupPosition).list.size() : childDataMap.get(groupPosition).list.size() + 1) : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.item_bulletin_status_group, null);
            groupHolder.statusText = (TextView) convertView.findViewById(R.id.status_type);
            groupHolder.groupCountText = (TextView) convertView.findViewById(R.id.group_num);
            groupHolder.bottomLine = convertView.findViewById(R.id.line_bottom);
            groupHolder.indicatorImage = (ImageView) convertView.findViewById(R.id.indcator_image);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        groupHolder.statusText.setText(groupItems.get(groupPosition).org_name);
        groupHolder.groupCountText.setText(groupItems.get(groupPosition).count);
        // An expanded group shows the collapsing arrow, and a collapsed group shows the expand
        // arrow.
        if (isExpanded) {
            groupHolder.indicatorImage.setImageResource(R.drawable.icon_collapsing_arrow);
            groupHolder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            groupHolder.indicatorImage.setImageResource(R.drawable.icon_expand_arrow);
            groupHolder.bottomLine.setVisibility(View.GONE);
        }

        // This decides the bottom line's final visibility, overriding the value set above, so the
        // line appears only on the last group.
        if (groupPosition == getGroupCount() - 1){
            groupHolder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            groupHolder.bottomLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, as returned by getGroupId and getChildId.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, including the load-more row.
        return true;
    }

    /**
     * Cached in the group row's tag so recycled rows skip the findViewById lookups.
     */
    class GroupViewHolder {
        TextView statusText;
        TextView groupCountText;
        View bottomLine;
        ImageView indicatorImage;
    }

    /**
     * normalLayout and loadMoreText are toggled so one layout serves both driver rows and the
     * load-more row.
     */
    class ChildViewHolder {
        View normalLayout;
        CircleImageView driverPhoto;
        TextView driverName;
        ImageView callButton;
        TextView loadMoreText;
    }

}
