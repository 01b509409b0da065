/*
 * Binds the three views of MessageListFragment by id. bind looks up each view in the source and
 * casts it to its field's type, then assigns it to the fragment's package-visible field. unbind
 * clears the same three fields.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.MoreListView;
import com.didichuxing.drivercommunity.view.WavePtrFrameLayout;

public class MessageListFragment$$ViewBinder<T extends MessageListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description when the id is missing, and
        // castView reports the same description when the type does not match, so a layout mismatch
        // names the field.
        view = finder.findRequiredView(source, R.id.message_list_ptr, "field 'ptrLayout'");
        target.ptrLayout = (WavePtrFrameLayout) finder.castView(view, R.id.message_list_ptr, "field 'ptrLayout'");
        view = finder.findRequiredView(source, R.id.list_message, "field 'mListView'");
        target.mListView = (MoreListView) finder.castView(view, R.id.list_message, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mEmptyView = (EmptyViewLayout) finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    }

    /**
     * Dropping these references lets the fragment outlive its views without holding them.
     */
    @Override    public void unbind(T target) {
        target.ptrLayout = null;
        target.mListView = null;
        target.mEmptyView = null;
    }
}
