/*
 * Binds the location list view and hooks the refresh button to the activity's refresh method once
 * the base binder has run. Unbinding clears only the list field.
 */
package com.didichuxing.drivercommunity.app.group;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;

public class GroupSharedLocationActivity$$ViewBinder<T extends GroupSharedLocationActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = (View) finder.findRequiredView(source, R.id.group_shared_location_rv, "field 'mLVGroupSharedLocation'");
        target.mLVGroupSharedLocation = finder.castView(view, R.id.group_shared_location_rv, "field 'mLVGroupSharedLocation'");
        // The refresh view is required but not stored. Its DebouncingOnClickListener ignores
        // clicks that arrive too close together, so a double tap does not send two requests.
        view = (View) finder.findRequiredView(source, R.id.refresh, "method 'refresh'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.refresh();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // The click listener set during bind stays on the refresh view; only the stored field is
        // released.
        target.mLVGroupSharedLocation = null;
    }
}
