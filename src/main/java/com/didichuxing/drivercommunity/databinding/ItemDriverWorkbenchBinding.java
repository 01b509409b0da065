/*
 * Binds a MetricData to the item_driver_workbench layout: its metricData string goes to a
 * NumberTextView, and its extra and metricDesc strings go to two plain text views. The layout also
 * has a vertical line image, reached by id through sViewsWithIds and exposed as a field but never
 * written here. setMetricData stores the object, sets dirty bit 1 and schedules a rebind.
 * executeBindings() copies the three strings only when bit 1 or 2 was set.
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
import com.didichuxing.drivercommunity.model.Workbench.MetricData;
import com.garmetro.wave.view.NumberTextView;

public class ItemDriverWorkbenchBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to the binding slot it fills, for views located by id. It is filled once in
     * the static block.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final NumberTextView metricValueText;
    public final TextView extraText;
    public final TextView metricDescText;
    private long mDirtyFlags = -1;
    private final RelativeLayout rootLayout;
    public final ImageView verticalLine;
    private MetricData metricData;

    static {
        // The vertical line lands in slot 4 of the five-slot array built in the constructor.
        sViewsWithIds.put(R.id.workbench_item_vertical_line, 4);
    }

    public ItemDriverWorkbenchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 is the root, 1 the description, 2 the value, 3 the extra text and 4 the
        // vertical line found by id.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.metricValueText = (NumberTextView) bindings[2];
        this.metricValueText.setTag(null);
        this.extraText = (TextView) bindings[3];
        this.extraText.setTag(null);
        this.metricDescText = (TextView) bindings[1];
        this.metricDescText.setTag(null);
        // There is no setTag(null) here. Only views written in executeBindings() have their tag cleared.
        this.verticalLine = (ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static ItemDriverWorkbenchBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_driver_workbench_0".equals(view.getTag())) {
            return new ItemDriverWorkbenchBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setMetricData(MetricData metricData) {
        this.metricData = metricData;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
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
        String metricDesc = null;
        String extra = null;
        MetricData metricData = this.metricData;
        if (!((dirtyFlags & 3) == 0 || metricData == null)) {
            metricDesc = metricData.metricDesc;
            extra = metricData.extra;
        }
        String metricValue = null;
        // Same guard as above. The value is read separately but from the same local, so all three
        // strings describe one MetricData.
        if (!((dirtyFlags & 3) == 0 || metricData == null)) {
            metricValue = metricData.metricData;
        }
        if ((dirtyFlags & 3) != 0) {
            // The NumberTextView is set through the plain TextView adapter and receives the metric
            // value as a string.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.metricValueText, metricValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.extraText, extra);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.metricDescText, metricDesc);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero from construction until a pass clears the flags, and again after each setter
            // call.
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
        // Rejects every variable id, so use setMetricData.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
