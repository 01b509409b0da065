/*
 * Fills the four view fields of a MonitorDriverAdapter row holder from its layout by id, and
 * empties them again. bind finds each view through the ButterKnife finder on the given source and
 * casts it to the field's type. unbind sets the same four fields back to null, so bind must run
 * before the holder's views are used.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.garmetro.wave.view.CircleImageView;

/**
 * Monitor Driver View Binder
 */
public class MonitorDriverAdapter$ViewHolder$$ViewBinder<T extends MonitorDriverAdapter.ViewHolder>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// The quoted field name only describes the view in the error raised when the lookup or
		// cast fails.
		target.mIVIcon = (CircleImageView) finder.castView(finder.findRequiredView(source, R.id.monitor_driver_icon, "field 'mIVIcon'"), R.id.monitor_driver_icon, "field 'mIVIcon'");
		target.mTVName = (TextView) finder.castView(finder.findRequiredView(source, R.id.monitor_driver_name, "field 'mTVName'"), R.id.monitor_driver_name, "field 'mTVName'");
		target.mTVContent = (TextView) finder.castView(finder.findRequiredView(source, R.id.monitor_driver_content, "field 'mTVContent'"), R.id.monitor_driver_content, "field 'mTVContent'");
		target.mTVError = (TextView) finder.castView(finder.findRequiredView(source, R.id.monitor_driver_error, "field 'mTVError'"), R.id.monitor_driver_error, "field 'mTVError'");
	}

	@Override
	public void unbind(T target) {
		target.mIVIcon = null;
		target.mTVName = null;
		target.mTVContent = null;
		target.mTVError = null;
	}
}
