/*
 * Binds the three views of the question-detail screen onto QADetailActivity's fields after the
 * base binder has bound its own, and clears them again on unbind. Each lookup is a required one,
 * so a layout missing any of these ids fails during binding instead of leaving a null field.
 */
package com.didichuxing.drivercommunity.app.wenda;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;

public class QADetailActivity$$ViewBinder<T extends QADetailActivity> extends
		BaseActivity$$ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// The base binder runs first so inherited fields are set before this subclass's fields;
		// unbind keeps the same order.
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.qa_lv, "field 'mLVQa'");
		target.mLVQa = finder.castView(view, R.id.qa_lv, "field 'mLVQa'");
		view = finder.findRequiredView(source, R.id.qa_detail_layout, "field 'mFLQADetail'");
		target.mFLQADetail = finder.castView(view, R.id.qa_detail_layout, "field 'mFLQADetail'");
		view = finder.findRequiredView(source, R.id.list_empty_view, "field 'mEmptyView'");
		target.mEmptyView = finder.castView(view, R.id.list_empty_view, "field 'mEmptyView'");
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

		target.mLVQa = null;
		target.mFLQADetail = null;
		target.mEmptyView = null;
	}
}
