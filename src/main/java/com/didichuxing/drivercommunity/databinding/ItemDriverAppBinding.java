/*
 * Shows an AppItem in the item_driver_app layout as an icon loaded by ImageLoader and a title
 * text. The constructor maps the three views and calls invalidateAll, which leaves flag bit 2 set
 * and schedules the first pass. setAppItem stores the item and raises bit 1. executeBindings()
 * clears the flags under the lock and, on bit 1 or 2, passes the item's icon string and title to
 * the views, both null when no item is set.
 */
package com.didichuxing.drivercommunity.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.drivercommunity.model.AppListIndex.AppItem;
import com.didichuxing.drivercommunity.utils.ImageLoader;

public class ItemDriverAppBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private AppItem appItem;
    /**
     * Starts at -1, so every bit is set until the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    private final ImageView iconImage;
    private final TextView titleText;

    public ItemDriverAppBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root LinearLayout, 1 the icon ImageView and 2 the title TextView.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconImage = (ImageView) bindings[1];
        this.iconImage.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemDriverAppBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_driver_app_0".equals(view.getTag())) {
            return new ItemDriverAppBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setAppItem(AppItem appItem) {
        this.appItem = appItem;
        synchronized (this) {
            // Bit 1 marks the item as changed. executeBindings() acts on bits 1 and 2 (mask 3).
            this.mDirtyFlags |= 1;
        }
        // Notifies property callbacks, then only schedules the view update.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String title = null;
        String icon = null;
        // The item is read once into a local so the icon and title come from the same object.
        AppItem appItem = this.appItem;
        if (!((dirtyFlags & 3) == 0 || appItem == null)) {
            title = appItem.title;
            icon = appItem.icon;
        }
        if ((dirtyFlags & 3) != 0) {
            // Called on every dirty pass, with a null icon string when no item is set.
            ImageLoader.loadImage(this.iconImage, icon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, which sets bit 2, until executeBindings() clears the flags.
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
        // Always false, so the item must be supplied through setAppItem.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
