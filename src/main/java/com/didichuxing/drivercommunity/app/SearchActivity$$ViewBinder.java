package com.didichuxing.drivercommunity.app;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;

/**
 * Binds SearchActivity's views and click handlers through ButterKnife's Finder. Each view is
 * looked up as required by id, cast, and stored in the field of the same role. Taps on clear,
 * cancel and search_layout are forwarded to the activity methods clear, cancel and view. The base
 * binder runs first in both bind and unbind. unbind nulls the six view fields and leaves the click
 * listeners on the views.
 */
public class SearchActivity$$ViewBinder<T extends SearchActivity> extends BaseActivity$$ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.search_edit, "field 'mETSearch'");
		target.mETSearch = finder.castView(view, R.id.search_edit, "field 'mETSearch'");
		view = finder.findRequiredView(source, R.id.search_lv, "field 'mLVSearch'");
		target.mLVSearch = finder.castView(view, R.id.search_lv, "field 'mLVSearch'");
		view = finder.findRequiredView(source, R.id.list_empty_view, "field 'mEmptyView'");
		target.mEmptyView = finder.castView(view, R.id.list_empty_view, "field 'mEmptyView'");
		view = finder.findRequiredView(source, R.id.search_type_tv, "field 'mTVType'");
		target.mTVType = finder.castView(view, R.id.search_type_tv, "field 'mTVType'");
		// The clear view is both stored in mTVClear and given a click handler, so one lookup
		// serves both.
		view = finder.findRequiredView(source, R.id.clear, "field 'mTVClear' and method 'clear'");
		target.mTVClear = finder.castView(view, R.id.clear, "field 'mTVClear'");
		// DebouncingOnClickListener drops a click that follows another too closely, so a quick
		// double tap runs clear only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clear();
			}
		});
		view = finder.findRequiredView(source, R.id.search_history_list, "field 'mLVHistory'");
		target.mLVHistory = finder.castView(view, R.id.search_history_list, "field 'mLVHistory'");
		// cancel and search_layout have no field in the activity; only their click handlers are
		// wired.
		view = finder.findRequiredView(source, R.id.cancel, "method 'cancel'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.cancel();
			}
		});
		view = finder.findRequiredView(source, R.id.search_layout, "method 'view'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.view();
			}
		});
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

		// Only fields are cleared here; handlers set in bind stay attached to their views.
		target.mETSearch = null;
		target.mLVSearch = null;
		target.mEmptyView = null;
		target.mTVType = null;
		target.mTVClear = null;
		target.mLVHistory = null;
	}
}
