/*
 * Shows order search results as list rows. Each SearchOrder goes to the data binding of the
 * search_order_list layout.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.databinding.SearchOrderListBinding;
import com.didichuxing.drivercommunity.model.SearchOrder;

import java.util.ArrayList;

public class SearchOrderAdapter extends BindingListAdapter<SearchOrder> {
    public SearchOrderAdapter(Context context, ArrayList<SearchOrder> items){
        super(context, R.layout.search_order_list, items);
    }
    @Override
    protected void bindItem(SearchOrder item, int pos) {
        // The cast needs the inherited binding to come from search_order_list.
        SearchOrderListBinding orderListBinding = (SearchOrderListBinding) binding;
        orderListBinding.setSearchOrder(item);
    }
}
