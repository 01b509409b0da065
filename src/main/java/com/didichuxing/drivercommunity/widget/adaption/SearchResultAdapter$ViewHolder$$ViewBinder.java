/*
 * Binds the four labels of a SearchResultAdapter row holder to the name, service, time and flow
 * views of its row layout, the ids its @Bind annotations declare. bind looks each one up as
 * required and casts it to TextView. unbind nulls all four, which leaves the holder unusable until
 * it is bound again.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

/**
 * Search Result View Binder.
 */
public class SearchResultAdapter$ViewHolder$$ViewBinder<T extends SearchResultAdapter.ViewHolder>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		target.mTVName = (TextView) finder.castView(finder.findRequiredView(source, R.id.name, "field 'mTVName'"), R.id.name, "field 'mTVName'");
		target.mTVService = (TextView) finder.castView(finder.findRequiredView(source, R.id.service, "field 'mTVService'"), R.id.service, "field 'mTVService'");
		target.mTVTime = (TextView) finder.castView(finder.findRequiredView(source, R.id.time, "field 'mTVTime'"), R.id.time, "field 'mTVTime'");
		target.mTVFlow = (TextView) finder.castView(finder.findRequiredView(source, R.id.flow, "field 'mTVFlow'"), R.id.flow, "field 'mTVFlow'");
	}

	@Override
	public void unbind(T target) {
		target.mTVName = null;
		target.mTVService = null;
		target.mTVTime = null;
		target.mTVFlow = null;
	}
}
