/*
 * Shows workbench metrics as list rows. Each MetricData goes to the data binding of the
 * item_driver_workbench layout used by the base adapter.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.databinding.ItemDriverWorkbenchBinding;
import com.didichuxing.drivercommunity.model.Workbench;

import java.util.List;

public class WorkbenchAdapter  extends BindingListAdapter<Workbench.MetricData>{

    public WorkbenchAdapter(Context context, List<Workbench.MetricData> items){
        super(context, R.layout.item_driver_workbench, items);
    }

    @Override
    protected void bindItem(Workbench.MetricData item, int pos) {
        // The cast succeeds only if the inherited binding was built from item_driver_workbench.
        ItemDriverWorkbenchBinding workbenchBinding = (ItemDriverWorkbenchBinding) binding;
        workbenchBinding.setMetricData(item);
    }

}
