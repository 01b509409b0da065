/*
 * Shows home service entries as list rows. Each HomeService goes to the data binding of the
 * item_home_service layout the base adapter inflates.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.databinding.ItemHomeServiceBinding;
import com.didichuxing.drivercommunity.model.HomeData;

import java.util.List;

public class HomeServiceAdapter extends BindingListAdapter<HomeData.HomeService> {

    public HomeServiceAdapter(Context context, List<HomeData.HomeService> items){
        super(context,R.layout.item_home_service, items);
    }

    @Override
    protected void bindItem(HomeData.HomeService item, int pos) {
        // The cast depends on the base adapter's binding coming from item_home_service.
        ItemHomeServiceBinding homeServiceBinding = (ItemHomeServiceBinding) binding;
        homeServiceBinding.setHomeService(item);
    }
}
