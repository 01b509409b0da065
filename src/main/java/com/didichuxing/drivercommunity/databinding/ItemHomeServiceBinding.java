/*
 * Shows a HomeService from HomeData as a picture and a title in the item_home_service layout. The
 * picture comes from ImageLoader with the service's picUrl and the service_icon_default drawable
 * as the third argument, and the title is set as text. setHomeService stores the service and
 * raises dirty bit 1. executeBindings() writes both views whenever bit 1 or 2 is set, using null
 * strings when no service has been set.
 */
package com.didichuxing.drivercommunity.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.HomeData.HomeService;
import com.didichuxing.drivercommunity.utils.ImageLoader;

public class ItemHomeServiceBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final ImageView picImage;
    public final TextView titleText;
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    private HomeService homeService;

    public ItemHomeServiceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root LinearLayout, 1 the picture and 2 the title. No view is
        // looked up by id.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.picImage = (ImageView) bindings[1];
        this.picImage.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the flags at 2 and schedules the first pass.
        invalidateAll();
    }

    public static ItemHomeServiceBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_home_service_0".equals(view.getTag())) {
            return new ItemHomeServiceBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setHomeService(HomeService homeService) {
        this.homeService = homeService;
        synchronized (this) {
            // Bit 1 marks the service as changed. executeBindings() acts on mask 3, which also covers the
            // initial bit 2.
            this.mDirtyFlags |= 1;
        }
        // Callbacks are notified before the rebind is requested, and the views change only in
        // executeBindings().
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taken and reset in one locked step, so a later setter call is not lost.
            this.mDirtyFlags = 0;
        }
        String title = null;
        String picUrl = null;
        HomeService homeService = this.homeService;
        // Example: setHomeService(null) still raises bit 1, so the pass runs with title and picUrl
        // both null.
        if (!((dirtyFlags & 3) == 0 || homeService == null)) {
            title = homeService.title;
            picUrl = homeService.picUrl;
        }
        if ((dirtyFlags & 3) != 0) {
            // The third argument is a Drawable from getDrawableFromResource(picImage, service_icon_default), not a bare
            // resource id as in ItemHotCarBinding.
            ImageLoader.loadImage(this.picImage, picUrl, getDrawableFromResource(this.picImage, R.drawable.service_icon_default));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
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
        // No variable is bound through this generic path, so the service arrives only through
        // setHomeService.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing inside HomeService is observed, so later edits to its fields need another
        // setHomeService call.
        return false;
    }
}
