/*
 * Lists a Role in the item_role_list layout: its orgName as text, and a check image that is
 * role_selected when the role's orgId equals the organization id held in GlobalInfoPrefs,
 * otherwise group_unselected. The comparison is made during each dirty pass, so the image follows
 * the stored organization as of the last rebind, not as of setRole. setRole stores the role and
 * raises bit 1, and invalidateAll sets bit 2. executeBindings() acts when either bit is set.
 */
package com.didichuxing.drivercommunity.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.Role;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;

public class ItemRoleListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    private Role role;
    public final ImageView selectedIcon;
    public final TextView orgNameText;

    public ItemRoleListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root, 1 the organization name and 2 the selected icon.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.orgNameText = (TextView) bindings[1];
        this.orgNameText.setTag(null);
        this.selectedIcon = (ImageView) bindings[2];
        this.selectedIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemRoleListBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_role_list_0".equals(view.getTag())) {
            return new ItemRoleListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setRole(Role role) {
        this.role = role;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies callbacks before the rebind that recomputes the selection.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String orgName = null;
        // Kept as Object; it is only used as the argument to equals below.
        Object orgId = null;
        Role role = this.role;
        if (!((dirtyFlags & 3) == 0 || role == null)) {
            orgName = role.orgName;
            orgId = role.orgId;
        }
        // the role is marked as selected when it belongs to the currently stored organization
        boolean selected = false;
        if ((dirtyFlags & 3) != 0) {
            // With no role set, orgId is null, so equals gets null and selected stays false, which
            // shows the unselected drawable.
            selected = GlobalInfoPrefs.getInstance().getOrgId().equals(orgId);
            if ((dirtyFlags & 3) != 0) {
                if (selected) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
        }
        Drawable selectedIconAndroidDrawableRoleSelectedSelectedIconAndroidDrawableGroupUnselectedSelectedIcon = null;
        // Resolves the drawable against the icon view's resources, choosing one of the two
        // resources by selected.
        if ((dirtyFlags & 3) != 0) {
            if (selected) {
                selectedIconAndroidDrawableRoleSelectedSelectedIconAndroidDrawableGroupUnselectedSelectedIcon = getDrawableFromResource(this.selectedIcon, R.drawable.role_selected);
            } else {
                selectedIconAndroidDrawableRoleSelectedSelectedIconAndroidDrawableGroupUnselectedSelectedIcon = getDrawableFromResource(this.selectedIcon, R.drawable.group_unselected);
            }
        }
        if ((dirtyFlags & 3) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orgNameText, orgName);
            // Text and drawable are written in the same pass, so the name and the selection mark
            // always come from one role.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.selectedIcon, selectedIconAndroidDrawableRoleSelectedSelectedIconAndroidDrawableGroupUnselectedSelectedIcon);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // Requesting a rebind here recomputes the selection, so a change to the stored
        // organization can be shown without a new setRole.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, so roles arrive only via setRole.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
