/*
 * Fills the item_hot_car layout from a HomeData Car: its picUrl goes through ImageLoader into the
 * car image with car_default as a resource id, and its price and title go into two text views. A
 * fourth view, the unit text, is located by id through sViewsWithIds and kept as a field without
 * being written. setCar stores the car, sets dirty bit 1 and requests a rebind. executeBindings()
 * writes the image and both texts together when bit 1 or 2 is set.
 */
package com.didichuxing.drivercommunity.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.HomeData.Car;
import com.didichuxing.drivercommunity.utils.ImageLoader;

public class ItemHotCarBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private Car car;
    public final ImageView carImage;
    private long mDirtyFlags = -1;
    public final TextView priceText;
    private final RelativeLayout rootLayout;
    public final TextView titleText;
    public final TextView unitText;

    static {
        // Routes the view with id hot_car_unit into slot 4 of the bindings array.
        sViewsWithIds.put(R.id.hot_car_unit, 4);
    }

    public ItemHotCarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 is the root, 1 the car image, 2 the title, 3 the price and 4 the unit
        // text.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.carImage = (ImageView) bindings[1];
        this.carImage.setTag(null);
        this.priceText = (TextView) bindings[3];
        this.priceText.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        // No tag is cleared on the unit text, since executeBindings() never writes it.
        this.unitText = (TextView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemHotCarBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_hot_car_0".equals(view.getTag())) {
            return new ItemHotCarBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setCar(Car car) {
        this.car = car;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are taken and zeroed in one locked step, so a setter racing with executeBindings()
            // re-dirties the binding.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String title = null;
        String picUrl = null;
        String price = null;
        Car car = this.car;
        // With no car set, the pass still runs on bit 2 and all three strings stay null.
        if (!((dirtyFlags & 3) == 0 || car == null)) {
            title = car.title;
            picUrl = car.picUrl;
            price = car.price;
        }
        if ((dirtyFlags & 3) != 0) {
            // Called on each dirty pass. With no car, picUrl is null and car_default is still
            // passed.
            ImageLoader.loadImage(this.carImage, picUrl, R.drawable.car_default);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, price);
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
        // Always false, so use setCar to supply the car.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields inside Car are observed.
        return false;
    }
}
