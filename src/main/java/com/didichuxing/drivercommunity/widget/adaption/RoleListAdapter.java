/*
 * Shows roles as list rows by passing each Role to the data binding of the item_role_list layout.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.databinding.ItemRoleListBinding;
import com.didichuxing.drivercommunity.model.Role;

import java.util.List;

public class RoleListAdapter extends BindingListAdapter<Role> {

    public RoleListAdapter(Context context, List<Role> items){
        super(context,R.layout.item_role_list, items);
    }

    @Override
    protected void bindItem(Role item, int pos) {
        // The cast needs the inherited binding to come from item_role_list.
        ItemRoleListBinding roleListBinding = (ItemRoleListBinding) binding;
        roleListBinding.setRole(item);
    }
}
