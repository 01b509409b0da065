/*
 * Binds the hot-questions page's four views, the pull-to-refresh frame, the answer list, the
 * empty/error view and the no-data layout, onto QAHotFragment, and clears them on unbind. Every
 * lookup is required, so any missing id fails binding. onCreateView uses all four right after the
 * base class returns, so binding must be complete by then.
 */
package com.didichuxing.drivercommunity.app.wenda;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class QAHotFragment$$ViewBinder<T extends QAHotFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.list_msg_ptr, "field 'mPtrFrameLayout'");
		target.mPtrFrameLayout = finder.castView(view, R.id.list_msg_ptr, "field 'mPtrFrameLayout'");
		view = finder.findRequiredView(source, R.id.qa_lv, "field 'mLVQa'");
		target.mLVQa = finder.castView(view, R.id.qa_lv, "field 'mLVQa'");
		view = finder.findRequiredView(source, R.id.list_empty_view, "field 'mEmptyView'");
		target.mEmptyView = finder.castView(view, R.id.list_empty_view, "field 'mEmptyView'");
		view = finder.findRequiredView(source, R.id.empty_layout, "field 'mRLNoDatas'");
		target.mRLNoDatas = finder.castView(view, R.id.empty_layout, "field 'mRLNoDatas'");
	}

	@Override
	public void unbind(T target) {
		// Nulling the fields drops the fragment's references to the views.
		target.mPtrFrameLayout = null;
		target.mLVQa = null;
		target.mEmptyView = null;
		target.mRLNoDatas = null;
	}
}
