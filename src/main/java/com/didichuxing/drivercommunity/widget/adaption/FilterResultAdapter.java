/*
 * Shows filtering results as list rows. Each FilteringResult is handed to the data binding of the
 * filter_result_list layout passed to the base adapter.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.databinding.FilterResultListBinding;
import com.didichuxing.drivercommunity.model.FilteringResult;

import java.util.ArrayList;

public class FilterResultAdapter extends BindingListAdapter<FilteringResult> {
    public FilterResultAdapter(Context context, ArrayList<FilteringResult> items){
        super(context, R.layout.filter_result_list, items);
    }

    @Override
    protected void bindItem(FilteringResult item, int pos) {
        // The cast holds only while the base adapter's binding comes from the layout given in the
        // constructor.
        FilterResultListBinding resultListBinding = (FilterResultListBinding) binding;
        resultListBinding.setFilteringResult(item);
    }
}
