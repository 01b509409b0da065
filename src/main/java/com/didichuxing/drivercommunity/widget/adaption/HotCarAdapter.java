/*
 * Shows car entries in a list. Each HomeData.Car goes to the data binding of the item_hot_car
 * layout.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.databinding.ItemHotCarBinding;
import com.didichuxing.drivercommunity.model.HomeData;

import java.util.List;

public class HotCarAdapter extends BindingListAdapter<HomeData.Car> {
    public HotCarAdapter(Context context, List<HomeData.Car> items) {
        super(context, R.layout.item_hot_car, items);
        // Assigns the inherited context field directly, in addition to passing it to the base
        // constructor.
        this.context = context;
    }

    @Override
    protected void bindItem(HomeData.Car item, int pos) {
        // Works only while the inherited binding comes from item_hot_car.
        ItemHotCarBinding hotCarBinding = (ItemHotCarBinding) binding;
        hotCarBinding.setCar(item);
    }
}
