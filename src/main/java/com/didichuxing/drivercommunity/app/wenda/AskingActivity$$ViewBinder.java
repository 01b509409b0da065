/*
 * ButterKnife binder for AskingActivity: bind lets the base binder bind its own views first, then
 * finds four required views by id, casts each into the matching activity field, and wires the
 * search view to call search() through a debouncing click listener. unbind mirrors this by
 * clearing those four fields after the base unbind runs. The quoted strings describe each binding
 * for the finder's error reporting.
 */
package com.didichuxing.drivercommunity.app.wenda;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;

public class AskingActivity$$ViewBinder<T extends AskingActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws instead of returning null, so a layout without any of these ids
        // fails binding at that point.
        view = finder.findRequiredView(source, R.id.selected, "field 'mRVSelected'");
        target.mRVSelected = finder.castView(view, R.id.selected, "field 'mRVSelected'");
        view = finder.findRequiredView(source, R.id.selected_count, "field 'mCount'");
        target.mCount = finder.castView(view, R.id.selected_count, "field 'mCount'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'mTVEmpty'");
        target.mTVEmpty = finder.castView(view, R.id.empty_view, "field 'mTVEmpty'");
        view = finder.findRequiredView(source, R.id.words_limit, "field 'mETWordsLimit'");
        target.mETWordsLimit = finder.castView(view, R.id.words_limit, "field 'mETWordsLimit'");
        view = finder.findRequiredView(source, R.id.search, "method 'search'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.search();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The base unbind runs first, then the fields bound above are set to null in the same
        // order.
        super.unbind(target);

        target.mRVSelected = null;
        target.mCount = null;
        target.mTVEmpty = null;
        target.mETWordsLimit = null;
    }
}
