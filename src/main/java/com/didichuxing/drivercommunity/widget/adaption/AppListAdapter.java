/*
 * Binds app entries to list rows through data binding, choosing the binding class from the current
 * user type. The row layout comes from the caller, so it has to match that user type.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;

import com.didichuxing.drivercommunity.databinding.ApplicationListItemBinding;
import com.didichuxing.drivercommunity.databinding.ItemDriverAppBinding;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;
import com.didichuxing.drivercommunity.model.AppListIndex;

import java.util.ArrayList;

public class AppListAdapter extends BindingListAdapter<AppListIndex.AppItem> {

    /**
     * layoutId goes straight to the base adapter. Pass the layout whose binding class matches the
     * type bindItem checks: ApplicationListItemBinding for general users, ItemDriverAppBinding for
     * all others.
     */
    public AppListAdapter(Context mContext, ArrayList<AppListIndex.AppItem> items, int layoutId){
        super(mContext, layoutId, items);
    }

    @Override
    protected void bindItem(AppListIndex.AppItem item, int pos) {
        // The user type is read again on every bind. If the inherited binding is the other class,
        // the cast below throws ClassCastException.
        int userType = UserTypeManager.getUserType();
        if(userType == UserTypeManager.USER_TYPE_GENERAL){
            ApplicationListItemBinding appItemBinding = (ApplicationListItemBinding) binding;
            appItemBinding.setAppItem(item);
        }
        else {
            ItemDriverAppBinding appItemBinding = (ItemDriverAppBinding) binding;
            appItemBinding.setAppItem(item);
        }
    }

}
