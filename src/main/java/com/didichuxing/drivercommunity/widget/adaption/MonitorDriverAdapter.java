/*
 * Shows monitored drivers as list rows. Each MonitorDriver is handed to the data binding of the
 * monitor_driver_list layout used by the base adapter.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.databinding.MonitorDriverListBinding;
import com.didichuxing.drivercommunity.model.MonitorDriver;

import java.util.ArrayList;

public class MonitorDriverAdapter extends BindingListAdapter<MonitorDriver> {
    public MonitorDriverAdapter(Context context, ArrayList<MonitorDriver> items){
        super(context, R.layout.monitor_driver_list, items);
    }

    @Override
    protected void bindItem(MonitorDriver item, int pos) {
        // The cast succeeds only if the inherited binding was built from monitor_driver_list.
        MonitorDriverListBinding driverListBinding = (MonitorDriverListBinding) binding;
        driverListBinding.setMonitorDriver(item);
    }
}
