/*
 * Shows a SearchHistory entry's content string in the search_history_list layout. The layout's
 * logo image is found by id and exposed, but only the content text is written. setSearchHistory
 * stores the entry, raises bit 1 and requests a rebind. executeBindings() clears the flags under
 * the lock and sets the text when bit 1 or 2 was set, using null if no entry is set.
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
import com.didichuxing.drivercommunity.model.SearchHistory;

public class SearchHistoryListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final TextView contentText;
    private long mDirtyFlags = -1;
    public final ImageView logoImage;
    private final LinearLayout rootLayout;
    private SearchHistory searchHistory;

    static {
        // The search logo is found by id into slot 2 and is never written in executeBindings().
        sViewsWithIds.put(R.id.search_logo, 2);
    }

    public SearchHistoryListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root, 1 the content text and 2 the logo mapped by id in the static
        // block.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The logo keeps its tag, since this binding never writes it.
        this.logoImage = (ImageView) bindings[2];
        this.contentText = (TextView) bindings[1];
        this.contentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static SearchHistoryListBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/search_history_list_0".equals(view.getTag())) {
            return new SearchHistoryListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setSearchHistory(SearchHistory searchHistory) {
        this.searchHistory = searchHistory;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Callbacks are told of the change, and the text itself waits for the scheduled pass.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Zeroed under the lock, so a setter call during the pass re-dirties the binding and
            // schedules another.
            this.mDirtyFlags = 0;
        }
        String content = null;
        SearchHistory searchHistory = this.searchHistory;
        // Bit 2 with no entry leaves content null, which is then written as the text.
        if (!((dirtyFlags & 3) == 0 || searchHistory == null)) {
            content = searchHistory.content;
        }
        if ((dirtyFlags & 3) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, content);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero from the -1 start value onward until a pass clears it.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the -1 start value with the initial bit 2, which executeBindings() treats as dirty.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, so use setSearchHistory.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
