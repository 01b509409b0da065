/*
 * Wires DriverWorkbenchAdapter.ViewHolder to a workbench row: the icon, title, data and rank
 * fields are each looked up by id in source and cast to the field's type, and unbind clears all
 * four again.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class DriverWorkbenchAdapter$ViewHolder$$ViewBinder<T extends DriverWorkbenchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field name when an id is missing from the layout, and
     * castView fails the same way when a view's type does not match its field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.workbench_item_icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.workbench_item_icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.workbench_item_title, "field 'title'");
        target.title = finder.castView(view, R.id.workbench_item_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.workbench_item_data, "field 'data'");
        target.data = finder.castView(view, R.id.workbench_item_data, "field 'data'");
        view = finder.findRequiredView(source, R.id.workbench_item_rank, "field 'rank'");
        target.rank = finder.castView(view, R.id.workbench_item_rank, "field 'rank'");
    }

    /**
     * Drops all four view references so the holder no longer points at the row's views.
     */
    @Override
    public void unbind(T target) {
        target.icon = null;
        target.title = null;
        target.data = null;
        target.rank = null;
    }
}
