/*
 * Binds a SearchDriverAdapter row holder's logo image and name label to the search_logo and
 * search_name views, and clears both fields in unbind.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.garmetro.wave.view.CircleImageView;

/**
 * Search Driver View Binder
 */
public class SearchDriverAdapter$ViewHolder$$ViewBinder<T extends SearchDriverAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mIVLogo = (CircleImageView) finder.castView(finder.findRequiredView(source, R.id.search_logo, "field 'mIVLogo'"), R.id.search_logo, "field 'mIVLogo'");
        // The space in R.id. search_name is legal Java and still refers to the search_name id.
        target.mTVName = (TextView) finder.castView(finder.findRequiredView(source, R.id.search_name, "field 'mTVName'"), R.id. search_name, "field 'mTVName'");
    }

    @Override
    public void unbind(T target) {
        target.mIVLogo = null;
        target.mTVName = null;
    }
}
