/*
 * Shows past searches as list rows. Each SearchHistory entry is handed to the data binding of the
 * search_history_list layout passed to the base adapter.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.databinding.SearchHistoryListBinding;
import com.didichuxing.drivercommunity.model.SearchHistory;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BindingListAdapter<SearchHistory> {
    public SearchHistoryAdapter(Context context, ArrayList<SearchHistory> items){
        super(context, R.layout.search_history_list, items);
    }

    @Override
    protected void bindItem(SearchHistory item, int pos) {
        // The cast succeeds only if the inherited binding was built from search_history_list.
        SearchHistoryListBinding historyListBinding = (SearchHistoryListBinding) binding;
        historyListBinding.setSearchHistory(item);
    }
}
