/*
 * Binds feedback record items to list rows. Each item goes to the data binding of the
 * item_feedback_record layout, which the base adapter supplies through its inherited binding
 * field.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.databinding.ItemFeedbackRecordBinding;
import com.didichuxing.drivercommunity.model.FeedbackRecordData;

import java.util.List;

public class FeedbackRecordAdapter extends BindingListAdapter<FeedbackRecordData.RecordItem> {
    public FeedbackRecordAdapter(Context context, List<FeedbackRecordData.RecordItem> items){
        super(context, R.layout.item_feedback_record, items);
    }

    @Override
    protected void bindItem(FeedbackRecordData.RecordItem item, int pos) {
        // The cast succeeds only if the inherited binding was built from item_feedback_record.
        ItemFeedbackRecordBinding recordBinding = (ItemFeedbackRecordBinding) binding;
        recordBinding.setRecordItem(item);
    }
}
