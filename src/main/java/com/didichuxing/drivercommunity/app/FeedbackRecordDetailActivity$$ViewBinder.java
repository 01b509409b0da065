/*
 * Fills the detail activity's empty view and answer list from required layout ids after the base
 * binder runs. Unbind nulls both fields. A missing id fails binding with the quoted field
 * description.
 */
package com.didichuxing.drivercommunity.app;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class FeedbackRecordDetailActivity$$ViewBinder<T extends FeedbackRecordDetailActivity> extends BaseActivity$$ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, T target, Object source) {
		super.bind(finder, target, source);
		target.mEmptyView = finder.castView(finder.findRequiredView(source, 
				R.id.record_detail_empty_view, "field 'mEmptyView'"), R.id.record_detail_empty_view, "field 'mEmptyView'");
		target.mRecordListView = finder.castView(finder.findRequiredView(source, 
				R.id.record_detail_listview, "field 'mRecordListView'"), R.id.record_detail_listview, "field 'mRecordListView'");
	}

	@Override public void unbind(T target) {
		super.unbind(target);
		target.mEmptyView = null;
		target.mRecordListView = null;
	}
}
