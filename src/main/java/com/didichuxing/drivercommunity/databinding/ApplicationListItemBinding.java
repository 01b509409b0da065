/*
 * Data binding for one entry in the application list: it shows an AppListIndex.AppItem's icon,
 * loaded through ImageLoader, and its title. setAppItem and invalidateAll mark dirty bits (0x1
 * item, 0x2 full refresh) and request a rebind. executeBindings takes and clears the bits under
 * the lock and, if either bit is set, reloads both the icon and the title.
 */
package com.didichuxing.drivercommunity.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.drivercommunity.model.AppListIndex;
import com.didichuxing.drivercommunity.utils.ImageLoader;

public class ApplicationListItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    private static final SparseIntArray viewsWithIds = null;
    
    private AppListIndex.AppItem appItem;

    /**
     * Starts as -1, so the first pass redraws both views.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;
    private final ImageView iconView;
    private final TextView titleView;

    public ApplicationListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: root layout, icon and title, in that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public static ApplicationListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The expected tag is the application_list layout's; a root with any other tag or none
        // throws.
        if ("layout/application_list_0".equals(view.getTag())) {
            return new ApplicationListItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    public void setAppItem(AppListIndex.AppItem appItem) {
        this.appItem = appItem;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Id 5 names appItem for property listeners.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock keeps a concurrent setAppItem from being lost:
            // its bit lands after the reset and schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String appItemTitle = null;
        com.didichuxing.drivercommunity.model.AppListIndex.AppItem appItem = this.appItem;
        java.lang.String appItemIcon = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null item passes a null icon and title on, which empties the title text.
                if (appItem != null) {
                    // read appItem.title
                    appItemTitle = appItem.title;
                    // read appItem.icon
                    appItemIcon = appItem.icon;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageLoader.loadImage(this.iconView, appItemIcon);
            TextViewBindingAdapter.setText(this.titleView, appItemTitle);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites pending bits with 0x2, which still matches the 0x3 mask, so both views
            // redraw.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only setAppItem sets the item.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
