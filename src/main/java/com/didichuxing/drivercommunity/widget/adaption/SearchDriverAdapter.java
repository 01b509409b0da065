/*
 * Shows driver search results as list rows. Each SearchDriver goes to the data binding of the
 * search_driver_list layout.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.databinding.SearchDriverListBinding;
import com.didichuxing.drivercommunity.model.SearchDriver;

import java.util.ArrayList;

public class SearchDriverAdapter extends BindingListAdapter<SearchDriver> {
    public SearchDriverAdapter(Context context, ArrayList<SearchDriver> items){
        super(context, R.layout.search_driver_list, items);
    }

    @Override
    protected void bindItem(SearchDriver item, int pos) {
        // The cast holds only while the inherited binding comes from search_driver_list.
        SearchDriverListBinding driverListBinding = (SearchDriverListBinding) binding;
        driverListBinding.setSearchDriver(item);
    }
}
