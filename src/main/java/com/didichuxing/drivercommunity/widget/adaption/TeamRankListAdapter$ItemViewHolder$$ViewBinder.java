/*
 * Finds the six views of a ranking row by id and assigns them to an ItemViewHolder, and clears
 * them again on unbind. Each lookup uses findRequiredView, so a layout missing any of these ids
 * fails during bind, with the field name in the error text. castView then converts each view to
 * the declared type of its field.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class TeamRankListAdapter$ItemViewHolder$$ViewBinder<T extends TeamRankListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rank, "field 'rank'");
        target.rank = finder.castView(view, R.id.rank, "field 'rank'");
        view = finder.findRequiredView(source, R.id.rank_img, "field 'rankImg'");
        target.rankImg = finder.castView(view, R.id.rank_img, "field 'rankImg'");
        view = finder.findRequiredView(source, R.id.driver_name, "field 'name'");
        target.name = finder.castView(view, R.id.driver_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.driver_data, "field 'data'");
        target.data = finder.castView(view, R.id.driver_data, "field 'data'");
        view = finder.findRequiredView(source, R.id.trend, "field 'trend'");
        target.trend = finder.castView(view, R.id.trend, "field 'trend'");
        view = finder.findRequiredView(source, R.id.trend_count, "field 'trendCount'");
        target.trendCount = finder.castView(view, R.id.trend_count, "field 'trendCount'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field assigned in bind, so the holder no longer refers to the row's views.
        target.rank = null;
        target.rankImg = null;
        target.name = null;
        target.data = null;
        target.trend = null;
        target.trendCount = null;
    }
}
