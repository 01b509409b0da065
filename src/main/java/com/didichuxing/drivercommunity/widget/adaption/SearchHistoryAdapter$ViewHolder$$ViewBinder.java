/*
 * Binds the single name label of a SearchHistoryAdapter row holder to the view with id
 * search_name, found as required and cast to TextView, and clears that field again in unbind.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

/**
 * Search History View Binder
 */
public class SearchHistoryAdapter$ViewHolder$$ViewBinder<T extends SearchHistoryAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mTVName = (TextView) finder.castView(finder.findRequiredView(source, R.id.search_name, "field 'mTVName'"), R.id.search_name, "field 'mTVName'");
    }

    @Override
    public void unbind(T target) {
        target.mTVName = null;
    }
}
