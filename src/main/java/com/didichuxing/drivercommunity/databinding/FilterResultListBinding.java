/*
 * Fills the filter_result_list layout with the four strings of a FilteringResult. The constructor
 * maps the root and text views, tags the root with this binding and calls invalidateAll, so the
 * first rebind runs before any result is set. setFilteringResult stores the result and schedules a
 * rebind. executeBindings() takes and clears the flags under the lock, then writes every text view
 * in one step, using null text when no result is set.
 */
package com.didichuxing.drivercommunity.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.drivercommunity.model.FilteringResult;

/**
 * Binds a FilteringResult to four text views in the filter_result_list layout. All view writes
 * happen in executeBindings(), driven by the bits in mDirtyFlags.
 */
public class FilterResultListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView finishFlowText;
    /**
     * Bit 1 is set by setFilteringResult and bit 2 by invalidateAll. executeBindings() touches the views only
     * when one of them (mask 3) is set. The -1 start value is replaced by 2 in the constructor.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    public final TextView driverNameText;
    public final TextView serveScoreText;
    public final TextView chargeTimeText;
    private FilteringResult filteringResult;

    public FilterResultListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 is the root LinearLayout and 1 to 4 are the text views cast below.
        // sViewsWithIds is null, so no view is found by id.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.finishFlowText = (TextView) bindings[4];
        this.finishFlowText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.driverNameText = (TextView) bindings[1];
        this.driverNameText.setTag(null);
        this.serveScoreText = (TextView) bindings[2];
        this.serveScoreText.setTag(null);
        this.chargeTimeText = (TextView) bindings[3];
        this.chargeTimeText.setTag(null);
        setRootTag(root);
        // Starts with flags 2, so a rebind that runs before any result is set writes null text to
        // all four views.
        invalidateAll();
    }

    public static FilterResultListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, null included, reaches the exception, which names the tag it found.
        if ("layout/filter_result_list_0".equals(view.getTag())) {
            return new FilterResultListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setFilteringResult(FilteringResult filteringResult) {
        this.filteringResult = filteringResult;
        synchronized (this) {
            // The field is assigned before the flag is raised under the lock, so executeBindings() sees the new
            // object once it sees bit 1.
            this.mDirtyFlags |= 1;
        }
        // Listeners hear of the change here, while the views are written later, when requestRebind
        // leads to executeBindings().
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String finish_flow = null;
        String driver_name = null;
        String serve_score = null;
        String charge_time = null;
        FilteringResult filteringResult = this.filteringResult;
        // Example: flags 1 with a result copies all four strings. Flags 2 with no result leaves
        // them null, and the block below still writes them.
        if (!((dirtyFlags & 3) == 0 || filteringResult == null)) {
            finish_flow = filteringResult.finish_flow;
            driver_name = filteringResult.driver_name;
            serve_score = filteringResult.serve_score;
            charge_time = filteringResult.charge_time;
        }
        if ((dirtyFlags & 3) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.finishFlowText, finish_flow);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.driverNameText, driver_name);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.serveScoreText, serve_score);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.chargeTimeText, charge_time);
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
            // Overwrites rather than ORs, so a pending bit 1 is dropped, but mask 3 still lets the
            // next pass run and reread the result.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so a result can only arrive through setFilteringResult.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
