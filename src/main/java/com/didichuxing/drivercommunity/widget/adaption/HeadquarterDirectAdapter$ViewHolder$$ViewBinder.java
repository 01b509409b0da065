/*
 * Wires HeadquarterDirectAdapter.ViewHolder to a category row, binding the topic and topic count
 * views by id and clearing both on unbind.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class HeadquarterDirectAdapter$ViewHolder$$ViewBinder<T extends HeadquarterDirectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Either lookup fails with the quoted field name when its id is missing from the layout or its
     * view has the wrong type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_headquarter_topic, "field 'mTVTitle'");
        target.mTVTitle = finder.castView(view, R.id.item_headquarter_topic, "field 'mTVTitle'");
        view = finder.findRequiredView(source, R.id.item_headquarter_topic_count, "field 'mTVCount'");
        target.mTVCount = finder.castView(view, R.id.item_headquarter_topic_count, "field 'mTVCount'");
    }

    @Override
    public void unbind(T target) {
        target.mTVTitle = null;
        target.mTVCount = null;
    }
}
