/*
 * Feeds a RecyclerView with a driver ranking. Position 0 is a header built from rankData.userInfo,
 * the middle positions are the rank items held by the base adapter, and the last position is
 * either the base footer or a hint. Nothing shows until setRankData is called, since getItemCount
 * returns 0 while rankData is null. listType and rankMode choose the header layout, whether rows
 * can expand, and the header labels, while expandedView and the listeners keep the open rows in
 * step.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.WaveBrowserActivity;
import com.didichuxing.drivercommunity.model.RankData;
import com.didichuxing.drivercommunity.net.ApiUrls;
import com.garmetro.wave.util.DisplayUtils;

public class DriverRankListAdapter extends BaseRankListAdapter<RankData.RankItem> {

    /**
     * True only for list types 1 and 3 in rank mode 1; in that case rows get itemClickListener,
     * and otherwise their arrow is hidden.
     */
    private boolean expandable;
    private RankData rankData;
    /**
     * itemView of the single row that is currently open, or null; at most one row is open at a
     * time.
     */
    private View expandedView;

    /**
     * Keeps at most one row open. Example: tapping row A opens A and stores it; tapping B opens B,
     * closes A and stores B; tapping B again closes it and clears expandedView. The holder is read
     * from the view tag set in the ItemViewHolder constructor.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (expandedView == v) {
                ItemViewHolder holder = (ItemViewHolder) v.getTag();
                holder.expandLayout.setVisibility(View.GONE);
                holder.expandArrow.setImageResource(R.drawable.icon_expand_arrow);
                expandedView = null;
            } else {
                ItemViewHolder holder = (ItemViewHolder) v.getTag();
                holder.expandLayout.setVisibility(View.VISIBLE);
                holder.expandArrow.setImageResource(R.drawable.icon_collapsing_arrow);
                if (expandedView != null) {
                    ItemViewHolder preHolder = (ItemViewHolder) expandedView.getTag();
                    preHolder.expandLayout.setVisibility(View.GONE);
                    preHolder.expandArrow.setImageResource(R.drawable.icon_expand_arrow);
                }
                expandedView = v;
            }
        }
    };

    /**
     * Opens or closes the header's own expand layout by its current visibility, apart from
     * expandedView. The tag is the header holder itself, so the cast works for both header
     * classes.
     */
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IncomeHeaderViewHolder viewHolder = (IncomeHeaderViewHolder) v.getTag();
            if (viewHolder.expandLayout.getVisibility() == View.GONE) {
                viewHolder.expandLayout.setVisibility(View.VISIBLE);
                viewHolder.driverExpand.setImageResource(R.drawable.icon_collapsing_arrow);
            } else {
                viewHolder.expandLayout.setVisibility(View.GONE);
                viewHolder.driverExpand.setImageResource(R.drawable.icon_expand_arrow);
            }
        }
    };

    private int rankMode;

    public DriverRankListAdapter(Context context, int listType, int rankMode, String groupId) {
        super(context, listType, groupId);
        this.rankMode = rankMode;

        // 仅榜单类型 1、3 且模式为 1 时排行项可展开
        this.expandable = false;
        if ((listType == 3 || listType == 1)
            && this.rankMode == 1) {
            this.expandable = true;
        }
    }

    /**
     * Holds one rank row's views. The header holders extend it, so bindRankItem can fill rows and
     * headers alike, and the tag lets the click listeners get the holder back from the clicked
     * view.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rank)
        TextView rank;

        @Bind(R.id.rank_img)
        ImageView rankImg;

        @Bind(R.id.driver_name)
        TextView name;

        @Bind(R.id.driver_data)
        TextView data;

        @Bind(R.id.driver_expand)
        ImageView expandArrow;

        @Bind(R.id.rank_expand)
        View expandLayout;

        @Bind(R.id.expand_1)
        TextView expand1;

        @Bind(R.id.expand_2)
        TextView expand2;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

    /**
     * Holder for the header that shows the current user's own entry, adding an avatar, dividers
     * and extra figures to the inherited row fields.
     */
    class IncomeHeaderViewHolder extends ItemViewHolder {

        @Bind(R.id.driver_avatar)
        ImageView driverAvatar;

        @Bind(R.id.driver_expand)
        ImageView driverExpand;

        @Bind(R.id.divider)
        View divider;

        @Bind(R.id.divider_with_text)
        View dividerWithText;

        @Bind(R.id.divider_text)
        TextView dividerText;

        @Bind(R.id.expand_2_title)
        TextView expand2Title;

        @Bind(R.id.expand_3)
        TextView expand3;

        @Bind(R.id.expand_3_title)
        TextView expand3title;

        IncomeHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // A count of 2 means only the header and the footer or hint exist, so no divider is
            // drawn. The count is read once, when the header holder is created.
            if (getItemCount() == 2) {
                divider.setVisibility(View.GONE);
            } else if ((listType == 1 || listType == 3) && rankMode == 1) {
                divider.setVisibility(View.GONE);
                dividerWithText.setVisibility(View.VISIBLE);
                dividerWithText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WaveBrowserActivity.class);
                        intent.putExtra("PARAM_URL", ApiUrls.getStaticUrl("guyu_mobile/static/html/") + "rank_guide.html");
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Holder for service-ranking headers, which add a fourth figure; onBindViewHolder fills it
     * after the income header fields.
     */
    class ServiceHeaderViewHolder extends IncomeHeaderViewHolder {

        @Bind(R.id.expand_4)
        TextView expand4;

        ServiceHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Stores the response, replaces groupId with the response's value, and hands the page's list
     * and next value to appendItems; rankInfo is dereferenced, so it must be non-null.
     */
    public void setRankData(RankData rankData) {
        this.rankData = rankData;
        this.groupId = rankData.groupId;
        appendItems(rankData.rankInfo.list, rankData.rankInfo.next);
    }

    /**
     * The +2 covers the header and the last row. Example: 10 items give 12 positions, with the
     * header at 0, rows at 1 to 10 and the footer at 11. When hasValidKeys() is false in rank mode
     * 1, the items are ignored and only the header and the hint remain.
     */
    @Override
    public int getItemCount() {
        int count;
        if (rankData == null) {
            count = 0;
        } else {
            if (!hasValidKeys() && rankMode == 1) {
                count = 2;
            } else {
                count = items.size() + 2;
            }
        }
        return count;
    }

    // 0：头部，1：排行项，2：列表底部，3：提示
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0) {
            viewType = 0;
        } else if (position + 1 == getItemCount()) {
            if (!hasValidKeys() && rankMode == 1) {
                viewType = 3;
            } else {
                viewType = 2;
            }
        } else {
            viewType = 1;
        }
        return viewType;
    }

    /**
     * Rows are filled from items and the header from rankData.userInfo. The footer and hint
     * positions also reach the else branch, but they match neither instanceof check there.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (rankData == null) {
            return;
        }
        if (getItemViewType(position) == 1) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // A recycled holder may still be the open row; collapsing it and clearing
                // expandedView stops the open state carrying over to another item.
                if (expandedView == itemViewHolder.itemView) {
                    itemViewHolder.expandLayout.setVisibility(View.GONE);
                    itemViewHolder.expandArrow.setImageResource(R.drawable.icon_expand_arrow);
                    expandedView = null;
                }
                // Position 1 maps to items index 0, because the header takes position 0.
                bindRankItem(items.get(position - 1), itemViewHolder);
            }
        } else {
            // A ServiceHeaderViewHolder also passes this check, so this block runs for both
            // headers, and the service block below then overwrites expand1, expand2, expand3 and
            // expand3title.
            if (holder instanceof IncomeHeaderViewHolder) {
                IncomeHeaderViewHolder incomeHeaderViewHolder = (IncomeHeaderViewHolder) holder;
                bindRankItem(rankData.userInfo, incomeHeaderViewHolder);
                if (rankData.userInfo != null) {
                    Glide.with(context)
                            .load(rankData.userInfo.userImg)
                            .placeholder(R.drawable.default_user)
                            .into(incomeHeaderViewHolder.driverAvatar);
                }
                // Only list types below 3 in rank mode 2 relabel the second figure as monthly
                // service time.
                if (rankMode == 2 && listType < 3) {
                    ((IncomeHeaderViewHolder) holder).expand2Title.setText(R.string.monthly_service_time);
                }
                if (rankData.userInfo != null) {
                    incomeHeaderViewHolder.expand3.setText(rankData.userInfo.efficiency);
                }
                String efficientUnit;
                // The unit is formatted into R.string.efficient; list types 1 and 3 use the first
                // unit, and every other type uses the second.
                if (listType == 1 || listType == 3) {
                    efficientUnit = context.getString(R.string.efficient_unit_1);
                } else {
                    efficientUnit = context.getString(R.string.efficient_unit_2);
                }
                incomeHeaderViewHolder.expand3title.setText(context.getString(R.string.efficient, efficientUnit));
            }
            // For the service header, expand1 to expand4 take charge time, cancellations, low-star
            // orders and complaints, and the divider text shows updateTime.
            if (holder instanceof ServiceHeaderViewHolder) {
                ServiceHeaderViewHolder serviceHeaderViewHolder = (ServiceHeaderViewHolder) holder;
                if (rankData.userInfo != null) {
                    serviceHeaderViewHolder.expand1.setText(rankData.userInfo.chargeTime);
                    serviceHeaderViewHolder.expand2.setText(rankData.userInfo.cancelNum);
                    serviceHeaderViewHolder.expand3.setText(rankData.userInfo.lowStarNum);
                    serviceHeaderViewHolder.expand4.setText(rankData.userInfo.complaintNum);
                }
                serviceHeaderViewHolder.dividerText.setText(rankData.updateTime);
                serviceHeaderViewHolder.expand3title.setText(context.getString(R.string.low_star_orders));
            }
        }
    }

    /**
     * 绑定排行榜Item
     *
     * @param item     排行榜 Item
     * @param viewHolder ItemViewHolder
     */
    private void bindRankItem(RankData.RankItem item, ItemViewHolder viewHolder) {
        // Returning on null is how a header with no userInfo keeps its inflated rank fields.
        if (item == null) {
            return;
        }

        // Ranks below 4 show a medal image; INVISIBLE keeps the hidden view's space in the layout.
        // Example: rank 3 shows icon_rank_3, while rank 4 shows the text "4".
        if (item.rank < 4) {
            viewHolder.rankImg.setVisibility(View.VISIBLE);
            viewHolder.rank.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.rankImg.setVisibility(View.INVISIBLE);
            viewHolder.rank.setVisibility(View.VISIBLE);
        }

        switch (item.rank) {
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
                viewHolder.rank.setText(String.valueOf(item.rank));
                break;
        }

        viewHolder.name.setText(item.driverName);
        viewHolder.data.setText(item.data);
        viewHolder.expand1.setText(item.onLineTime);
        viewHolder.expand2.setText(item.chargeTime);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Types 2 and 3 come from the base adapter's footer and hint factories, and any other type
        // builds the header.
        if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.item_driver_rank, parent, false);
            // Without expansion, the arrow is removed and the data text moves to the right edge
            // with a 20 dp margin, taking the arrow's place.
            if (expandable) {
                view.setOnClickListener(itemClickListener);
            } else {
                view.findViewById(R.id.driver_expand).setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams)view.findViewById(R.id.driver_data).getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ((RelativeLayout.LayoutParams)view.findViewById(R.id.driver_data).getLayoutParams()).rightMargin = DisplayUtils.dpToPx(20.0F);
            }
            viewHolder = new ItemViewHolder(view);
        } else if (viewType == 2) {
            viewHolder = createFooterViewHolder(parent);
        } else if (viewType == 3) {
            viewHolder = createHintViewHolder(parent);
        } else {
            View view = null;
            // Types 1 and 2 use the income header; types 3 and 4 use it only in rank mode 1 and
            // the service header otherwise; type 5 uses the service header. Any other value
            // inflates no header and attaches no listener.
            switch (listType) {
                case 1:
                case 2:
                    view = layoutInflater.inflate(R.layout.header_driver_income_rank, parent, false);
                    viewHolder = new IncomeHeaderViewHolder(view);
                    break;
                case 3:
                case 4:
                    if (rankMode == 1) {
                        view = layoutInflater.inflate(R.layout.header_driver_income_rank, parent, false);
                        viewHolder = new IncomeHeaderViewHolder(view);
                    } else {
                        view = layoutInflater.inflate(R.layout.header_driver_service_rank, parent, false);
                        viewHolder = new ServiceHeaderViewHolder(view);
                    }
                    break;
                case 5:
                    view = layoutInflater.inflate(R.layout.header_driver_service_rank, parent, false);
                    viewHolder = new ServiceHeaderViewHolder(view);
                    break;
            }
            if (view != null) {
                view.setOnClickListener(headerClickListener);
            }
        }
        return viewHolder;
    }
}
