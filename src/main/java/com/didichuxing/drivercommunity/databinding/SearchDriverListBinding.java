/*
 * Shows a SearchDriver in the search_driver_list layout as a round avatar and a name. The avatar
 * is loaded by ImageLoader from driver_img with default_user as the fallback resource id, and the
 * name is set as text. setSearchDriver stores the driver, raises bit 1 and schedules a rebind.
 * executeBindings() swaps the flags out under the lock and writes both views only when bit 1 or 2
 * was set.
 */
package com.didichuxing.drivercommunity.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.SearchDriver;
import com.didichuxing.drivercommunity.utils.ImageLoader;
import com.garmetro.wave.view.CircleImageView;

public class SearchDriverListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final CircleImageView driverAvatar;
    public final TextView driverNameText;
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    private SearchDriver searchDriver;

    public SearchDriverListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root, 1 the CircleImageView avatar and 2 the name text.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.driverAvatar = (CircleImageView) bindings[1];
        this.driverAvatar.setTag(null);
        this.driverNameText = (TextView) bindings[2];
        this.driverNameText.setTag(null);
        setRootTag(root);
        // Leaves bit 2 set, so a pass runs once even if no driver is ever set.
        invalidateAll();
    }

    public static SearchDriverListBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker is rejected with an exception.
        if ("layout/search_driver_list_0".equals(view.getTag())) {
            return new SearchDriverListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setSearchDriver(SearchDriver searchDriver) {
        this.searchDriver = searchDriver;
        synchronized (this) {
            // Bit 1 marks the driver as changed. executeBindings() acts on mask 3, which also covers the initial
            // bit 2.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String driverName = null;
        String driverImg = null;
        SearchDriver searchDriver = this.searchDriver;
        // Example: flags 2 and no driver give a null name and image, which are still written
        // below.
        if (!((dirtyFlags & 3) == 0 || searchDriver == null)) {
            driverName = searchDriver.driver_name;
            driverImg = searchDriver.driver_img;
        }
        if ((dirtyFlags & 3) != 0) {
            // The fallback resource id is passed on every dirty pass, whatever driver_img holds.
            ImageLoader.loadImage(this.driverAvatar, driverImg, R.drawable.default_user);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.driverNameText, driverName);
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
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, so use setSearchDriver.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Edits to a SearchDriver's fields are not seen until setSearchDriver is called again.
        return false;
    }
}
