/*
 * Shows HomeData.Car items in the item_car_list row layout, passing the list to the base adapter
 * and supplying its own holder type. For each row, bindItem narrows the holder and item and hands
 * them to bindHotCar, which loads the car picture with Glide and sets title, company, unit and
 * price text. The last row shows a full-width divider and every other row a gapped one.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.HomeData;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;
import com.garmetro.wave.widget.adapter.ListViewHolder;

import java.util.List;

/**
 * 用途：热门爆款
 */

public class HotCarListAdapter extends BaseListAdapter {
    public HotCarListAdapter(Context context, List<HomeData.Car> list) {
        super(context, R.layout.item_car_list, list);
    }

    /**
     * This returns the inner holder type to the base class.
     */
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    protected void bindHotCar(ViewHolder holder, HomeData.Car item, int position) {
        // Glide scales the image to fill the view, cropping the overflow, shows white until the
        // load completes and fades the picture in.
        Glide.with(context).load(item.picUrl).centerCrop().crossFade().placeholder(R.color.white).into(holder.mCarPic);
        holder.mCarTitle.setText(item.title);
        holder.mCarCompany.setText(item.company);
        holder.mCarPriceUnit.setText(item.unit);
        holder.mCarPrice.setText(item.price);

        // Both dividers are set on every bind so the result does not depend on what the holder
        // showed before; with five items, only position 4 gets the full divider.
        if (position == getCount() - 1) {
            holder.mGapDivider.setVisibility(View.GONE);
            holder.mFullDivider.setVisibility(View.VISIBLE);
        } else {
            holder.mGapDivider.setVisibility(View.VISIBLE);
            holder.mFullDivider.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Object item, int position) {
        // The casts rely on the list holding only Car items and on holders coming from
        // createViewHolder.
        bindHotCar((ViewHolder) holder, (HomeData.Car) item, position);
    }

    class ViewHolder extends ListViewHolder {

        @Bind(R.id.hot_car_title)
        TextView mCarTitle;

        @Bind(R.id.hot_car_company)
        TextView mCarCompany;

        @Bind(R.id.hot_car_price)
        TextView mCarPrice;

        @Bind(R.id.hot_car_unit)
        TextView mCarPriceUnit;

        @Bind(R.id.hot_car_pic)
        ImageView mCarPic;

        @Bind(R.id.gap_divider)
        View mGapDivider;

        @Bind(R.id.full_divider)
        View mFullDivider;



    }
}
