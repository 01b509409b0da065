/*
 * Fills list rows of organisation items, marks those that match an entry in a selection list, and
 * shows divider lines that depend on the row's place in the list. The constructor stores the
 * items, the selection list and a click listener. BaseListAdapter calls bindItem for each row.
 * bindItem gives every row's next-level button the same listener, with the row's item as its tag,
 * so one handler serves all rows. The selection list is kept by reference, so changes made to it
 * elsewhere show on the next bind.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.OrgItem;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseListAdapter<OrgItem, GroupListAdapter.ViewHolder> {

    private View.OnClickListener clickListener;
    /**
     * When this is null, bindItem sets only the listener, tag and name. Selection state,
     * next-button visibility and dividers then stay as the recycled view last had them.
     */
    private ArrayList<OrgItem> selectedItems;

    public GroupListAdapter(Context context, int layoutResId, List<OrgItem> mItems,
                            ArrayList<OrgItem> selectedItems, View.OnClickListener clickListener) {
        super(context, layoutResId, mItems);
        this.clickListener = clickListener;
        this.selectedItems = selectedItems;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindItem(ViewHolder holder, OrgItem item, int position) {
        // The tag lets the shared listener find which row's item was tapped.
        holder.next.setOnClickListener(clickListener);
        holder.next.setTag(item);
        holder.name.setText(item.orgName);

        if (selectedItems != null) {
            boolean shouldSelect = false;
            // Linear scan using OrgItem.equals, so matching follows how OrgItem defines equality;
            // each row costs one pass over the selection.
            for (OrgItem each : selectedItems) {
                if (each.equals(item)) {
                    shouldSelect = true;
                    break;
                }
            }
            // A selected item gets a selected icon, and its next-level button is disabled and
            // shown in the faded gray_secondary_alpha_30 colour.
            if (shouldSelect) {
                holder.selected.setSelected(true);
                holder.next.setEnabled(false);
                holder.next.setTextColor(context.getResources().getColor(R.color.gray_secondary_alpha_30));
            } else {
                holder.selected.setSelected(false);
                holder.next.setEnabled(true);
                holder.next.setTextColor(context.getResources().getColor(R.color.gray_secondary));
            }

            // An isLast of 0 shows the next-level button; any other value hides it.
            if (item.isLast == 0) {
                holder.next.setVisibility(View.VISIBLE);
            } else {
                holder.next.setVisibility(View.GONE);
            }

            // The single-row case is tested first, so position 0 of a one-row list gets top and
            // bottom lines rather than the first-row layout. With 3 rows, positions 0, 1 and 2
            // show top+inner, inner only, and bottom only.
            if (getCount() == 1) {
                holder.mTopLine.setVisibility(View.VISIBLE);
                holder.mBottomLine.setVisibility(View.VISIBLE);
                holder.mInnerLine.setVisibility(View.GONE);
            } else if (position == 0) {
                holder.mTopLine.setVisibility(View.VISIBLE);
                holder.mBottomLine.setVisibility(View.GONE);
                holder.mInnerLine.setVisibility(View.VISIBLE);
            } else if (position == getCount() - 1) {
                holder.mTopLine.setVisibility(View.GONE);
                holder.mBottomLine.setVisibility(View.VISIBLE);
                holder.mInnerLine.setVisibility(View.GONE);
            } else {
                holder.mTopLine.setVisibility(View.GONE);
                holder.mBottomLine.setVisibility(View.GONE);
                holder.mInnerLine.setVisibility(View.VISIBLE);
            }
        }

    }


    class ViewHolder extends ItemViewHolder {

        @Bind(R.id.group_select)
        ImageView selected;

        @Bind(R.id.group_name)
        TextView name;

        @Bind(R.id.next_level)
        TextView next;

        @Bind(R.id.top_line)
        View mTopLine;

        @Bind(R.id.bottom_line)
        View mBottomLine;

        @Bind(R.id.inner_line)
        View mInnerLine;
    }
}
