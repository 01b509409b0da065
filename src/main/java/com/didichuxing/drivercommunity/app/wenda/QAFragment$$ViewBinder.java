/*
 * Binds the question-and-answer tab pager onto QAFragment's mViewPager and clears it on unbind;
 * the lookup is required, so a missing id fails binding.
 */
package com.didichuxing.drivercommunity.app.wenda;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class QAFragment$$ViewBinder<T extends QAFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.driver_report_viewpager, "field 'mViewPager'");
		target.mViewPager = finder.castView(view, R.id.driver_report_viewpager, "field 'mViewPager'");
	}

	@Override
	public void unbind(T target) {
		target.mViewPager = null;
	}
}
