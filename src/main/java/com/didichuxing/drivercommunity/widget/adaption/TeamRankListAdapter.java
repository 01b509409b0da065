/*
 * Shows an organisation ranking in a RecyclerView. Rows are a header with the current
 * organisation's own rank, then the ranked entries, then a footer; when hasValidKeys fails, a
 * single hint row replaces them. setRankData stores the response and passes its page of entries
 * and next flag to appendItems in BaseRankListAdapter, which also provides items, groupId and the
 * footer and hint holders. The header and the entries share ItemViewHolder and one binding path:
 * ranks 1 to 3 show images, and the trend arrow comes from the sign of upTurn.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.OrgRankData;

public class TeamRankListAdapter extends BaseRankListAdapter<OrgRankData.RankItem> {
    private OrgRankData rankData;

    public TeamRankListAdapter(Context context, int listMode, String timeType) {
        super(context, listMode, timeType);
    }

    /**
     * rankData and its rankInfo must be non-null. rankData is replaced on each call, and the new
     * page is passed on together with its next flag.
     */
    public void setRankData(OrgRankData rankData){
        this.rankData = rankData;
        groupId = rankData.groupId;
        appendItems(rankData.rankInfo.list, rankData.rankInfo.next);
    }

    @Override
    public int getItemCount() {
        // Returns 0 before any data and 1 for the hint row when the keys are invalid. Otherwise it
        // returns the entries plus header and footer; for example, 10 entries give 12 rows.
        if (rankData == null) {
            return 0;
        } else if(!hasValidKeys()){
            return 1;
        }
        return items.size() + 2;
    }

    // View types: 0 header, 1 normal item, 2 footer, 3 empty hint
    @Override
    public int getItemViewType(int position) {
        // With 10 entries, position 0 is the header, positions 1 to 10 are entries and position 11
        // is the footer.
        if(!hasValidKeys()) return 3;
        else if(position == 0) return 0;
        else if(position + 1 == getItemCount()) return 2;
        else return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only header and entry rows are bound here. Footer and hint rows return without changes.
        if(rankData == null) return;
        else{
            OrgRankData.RankItem rankItem;
            if(getItemViewType(position) == 1){
                // Entry position p reads items index p - 1, because the header takes position 0.
                if(items.size() == 0) return;
                else {
                    rankItem = items.get(position - 1);
                }
            }
            else if(getItemViewType(position) == 0){
                // The header shows the current organisation's own ranking
                rankItem = new OrgRankData.RankItem();
                rankItem.rank = rankData.orgInfo.groupRank;
                rankItem.data = rankData.orgInfo.groupData;
                rankItem.orgName = rankData.orgName;
            }
            else return;

            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // INVISIBLE, unlike GONE, keeps the hidden view's space, so the image and the number
            // occupy the same slot.
            if(rankItem.rank < 4){
                viewHolder.rankImg.setVisibility(View.VISIBLE);
                viewHolder.rank.setVisibility(View.INVISIBLE);
            }
            else{
                viewHolder.rankImg.setVisibility(View.INVISIBLE);
                viewHolder.rank.setVisibility(View.VISIBLE);
            }
            switch (rankItem.rank){
                case 1:
                    viewHolder.rankImg.setImageResource(R.drawable.icon_rank_1);
                    break;
                case 2:
                    viewHolder.rankImg.setImageResource(R.drawable.icon_rank_2);
                    break;
                case 3:
                    viewHolder.rankImg.setImageResource(R.drawable.icon_rank_3);
                    break;
                default:
                    viewHolder.rank.setText(String.valueOf(rankItem.rank));
                    break;
            }
            viewHolder.name.setText(rankItem.orgName);
            viewHolder.data.setText(rankItem.data);
            viewHolder.trendCount.setVisibility(View.VISIBLE);
            // The count shows how far the rank moved, without a sign, and the image shows the
            // direction. For example, upTurn -3 shows 3 with the down arrow, and upTurn 0 hides
            // the count.
            viewHolder.trendCount.setText(String.valueOf(Math.abs(rankItem.upTurn)));
            if(rankItem.upTurn > 0) viewHolder.trend.setImageResource(R.drawable.img_rank_up);
            else if(rankItem.upTurn < 0) viewHolder.trend.setImageResource(R.drawable.img_rank_down);
            else {
                viewHolder.trend.setImageResource(R.drawable.img_rank_stay);
                viewHolder.trendCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        // Types 0 and 1 inflate different layouts but both build an ItemViewHolder, so both
        // layouts must contain all six bound ids.
        if(viewType == 1) rootView = layoutInflater.inflate(R.layout.item_team_income_rank, parent, false);
        else if(viewType == 2) return createFooterViewHolder(parent);
        else if(viewType == 3) return createHintViewHolder(parent);
        else rootView = layoutInflater.inflate(R.layout.header_team_income_rank, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(rootView);
        return viewHolder;
    }

    /**
     * Fields are package-private so the ButterKnife binder can assign them. The constructor binds
     * them and stores the holder in the row view's tag.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.rank)
        TextView rank;

        @Bind(R.id.rank_img)
        ImageView rankImg;

        @Bind(R.id.driver_name)
        TextView name;

        @Bind(R.id.driver_data)
        TextView data;

        @Bind(R.id.trend)
        ImageView trend;

        @Bind(R.id.trend_count)
        TextView trendCount;

        ItemViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            rootView.setTag(this);
        }
    }
}
