/*
 * Renders a MonitorDriver in the monitor_driver_list layout with four views: an avatar loaded by
 * ImageLoader with default_user as the fallback id, the driver name, a status line built from
 * listen_mode and status_time, and a validity text shown or hidden by the validity number.
 * setMonitorDriver stores the driver and raises bit 1. executeBindings() clears the flags under
 * the lock and, on bit 1 or 2, derives the status string and the visibility before writing all
 * four views. A pass still runs from the constructor's invalidateAll before any driver is set.
 */
package com.didichuxing.drivercommunity.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.MonitorDriver;
import com.didichuxing.drivercommunity.utils.ImageLoader;
import com.garmetro.wave.view.CircleImageView;

public class MonitorDriverListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final CircleImageView driverAvatar;
    public final TextView driverNameText;
    private MonitorDriver monitorDriver;
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    public final TextView statusText;
    public final TextView validityText;

    public MonitorDriverListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 is the root, 1 the avatar, 2 the name, 3 the validity text and 4 the
        // status text.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.validityText = (TextView) bindings[3];
        this.validityText.setTag(null);
        this.driverAvatar = (CircleImageView) bindings[1];
        this.driverAvatar.setTag(null);
        this.driverNameText = (TextView) bindings[2];
        this.driverNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static MonitorDriverListBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/monitor_driver_list_0".equals(view.getTag())) {
            return new MonitorDriverListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setMonitorDriver(MonitorDriver monitorDriver) {
        this.monitorDriver = monitorDriver;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Callbacks hear of the change now, and the four views update when the scheduled pass
        // runs.
        notifyPropertyChanged(4);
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
        String listenMode = null;
        String statusTime = null;
        // Defaults to 0, so when no driver is set the validity text ends up visible.
        int validity = 0;
        String driverImage = null;
        MonitorDriver monitorDriver = this.monitorDriver;
        // These two are assigned on both branches below, so they are always set before the view
        // writes.
        int validityInt0ViewVISIBLEViewGONE;
        String statusTextJavaLangStringListenModeListenModeStatus_time;
        if ((dirtyFlags & 3) != 0) {
            if (monitorDriver != null) {
                driverName = monitorDriver.driver_name;
                listenMode = monitorDriver.listen_mode;
                statusTime = monitorDriver.status_time;
                validity = monitorDriver.validity;
                driverImage = monitorDriver.driver_image;
            }
            // Joins listen mode and status time with one space: listen_mode "x" and status_time
            // "y" give "x y".
            String statusTextJavaLangStringListenModeListenMode = listenMode + " ";
            boolean validityInt0 = validity == 0;
            if ((dirtyFlags & 3) != 0) {
                if (validityInt0) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            statusTextJavaLangStringListenModeListenModeStatus_time = statusTextJavaLangStringListenModeListenMode + statusTime;
            // the validity label is only shown while validity is 0
            validityInt0ViewVISIBLEViewGONE = validityInt0 ? View.VISIBLE : View.GONE;
        } else {
            statusTextJavaLangStringListenModeListenModeStatus_time = null;
            validityInt0ViewVISIBLEViewGONE = 0;
        }
        if ((dirtyFlags & 3) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, statusTextJavaLangStringListenModeListenModeStatus_time);
            // Visibility is set directly on the view rather than through an adapter.
            this.validityText.setVisibility(validityInt0ViewVISIBLEViewGONE);
            // Called on each dirty pass, with a null image string when no driver is set.
            ImageLoader.loadImage(this.driverAvatar, driverImage, R.drawable.default_user);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.driverNameText, driverName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending while any bit is set, including bit 2 left by invalidateAll.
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
        // Always false, so the driver is supplied only through setMonitorDriver.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Changes inside a MonitorDriver are not observed.
        return false;
    }
}
