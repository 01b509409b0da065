/*
 * Wires ApplicationAdapter.ViewHolder to its row: each of the three fields is looked up by id in
 * source and cast to the field's type, and unbind clears them again.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class ApplicationAdapter$ViewHolder$$ViewBinder<T extends ApplicationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field name when an id is missing from the layout, and
     * castView fails the same way when a view's type does not match its field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.application_icon, "field 'mIVIcon'");
        target.mIVIcon = finder.castView(view, R.id.application_icon, "field 'mIVIcon'");
        view = finder.findRequiredView(source, R.id.application_name, "field 'mTVName'");
        target.mTVName = finder.castView(view, R.id.application_name, "field 'mTVName'");
        view = finder.findRequiredView(source, R.id.new_message, "field 'mIVNew'");
        target.mIVNew = finder.castView(view, R.id.new_message, "field 'mIVNew'");
    }

    /**
     * Drops the view references so the holder no longer points at the row's views.
     */
    @Override
    public void unbind(T target) {
        target.mIVIcon = null;
        target.mTVName = null;
        target.mIVNew = null;
    }
}
