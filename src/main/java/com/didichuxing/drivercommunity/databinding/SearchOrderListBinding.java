/*
 * Binds a search order's id into a TextView, prefixed by a string resource. setSearchOrder and
 * invalidateAll mark bits in mDirtyFlags and request a rebind. executeBindings later reads and
 * clears those bits under the object's lock, and writes the text only when one of the two low bits
 * is set.
 */
package com.didichuxing.drivercommunity.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.SearchOrder;

public class SearchOrderListBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView orderIdText;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;
    private SearchOrder searchOrder;

    public SearchOrderListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings looks up two views: index 0 is the root LinearLayout and index 1 is the
        // order id TextView. Their tags are cleared after lookup.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.orderIdText = (TextView) bindings[1];
        this.orderIdText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static SearchOrderListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's tag is accepted. Any other tag, including null,
        // throws.
        if ("layout/search_order_list_0".equals(view.getTag())) {
            return new SearchOrderListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setSearchOrder(SearchOrder SearchOrder) {
        this.searchOrder = SearchOrder;
        synchronized (this) {
            // OR-ing keeps a pending full-rebind bit from invalidateAll.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String str;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        SearchOrder SearchOrder = this.searchOrder;
        // bit 1: search order changed, bit 2: full rebind
        if ((3 & dirtyFlags) != 0) {
            String str2;
            if (SearchOrder != null) {
                str2 = SearchOrder.order_id;
            } else {
                str2 = null;
            }
            // With a null order, str2 is null, and string concatenation yields the prefix followed
            // by "null".
            str = this.orderIdText.getResources().getString(R.string.search_order) + str2;
        } else {
            str = null;
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.orderIdText, str);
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
            // Assigning 2 drops other pending bits. Because executeBindings treats both low bits
            // alike, the text is still rewritten.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
