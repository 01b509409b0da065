/*
 * Copies three views from the inflated layout into the activity's bound fields after the base
 * binder has filled its own fields. Unbind clears the same three fields so the activity stops
 * holding them. Each lookup is required, so a layout that lacks any of these ids fails binding
 * with the quoted field description.
 */
package com.didichuxing.drivercommunity.app;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class FeedbackRecordActivity$$ViewBinder<T extends FeedbackRecordActivity> extends BaseActivity$$ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, T target, Object source) {
		super.bind(finder, target, source);
		target.ptrLayout = finder.castView(finder.findRequiredView(source, 
				R.id.feedback_record_list_ptr, "field 'ptrLayout'"), R.id.feedback_record_list_ptr, "field 'ptrLayout'");
		target.mListView = finder.castView(finder.findRequiredView(source, 
				R.id.list_record, "field 'mListView'"), R.id.list_record, "field 'mListView'");
		target.mEmptyView = finder.castView(finder.findRequiredView(source, 
				R.id.feedback_record_empty_view, "field 'mEmptyView'"), R.id.feedback_record_empty_view, "field 'mEmptyView'");
	}

	@Override public void unbind(T target) {
		super.unbind(target);
		target.ptrLayout = null;
		target.mListView = null;
		target.mEmptyView = null;
	}
}
