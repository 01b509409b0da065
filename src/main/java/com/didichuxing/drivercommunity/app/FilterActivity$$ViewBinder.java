/*
 * Wires FilterActivity's layout into its fields and click handlers, and runs after the base binder
 * has bound its own views. bind looks up each required view by id, casts it to the field's type
 * and, for three ids, attaches a debouncing click listener that calls back into the activity.
 * unbind clears the same ten fields once the layout is released.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class FilterActivity$$ViewBinder<T extends FilterActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base class binds its own fields first, so the target is fully bound only once both
    // binders have run.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.search_filter_service, "field 'mRLService'");
    target.mRLService = finder.castView(view, R.id.search_filter_service, "field 'mRLService'");
    view = finder.findRequiredView(source, R.id.search_result_hour, "field 'mRLHour'");
    target.mRLHour = finder.castView(view, R.id.search_result_hour, "field 'mRLHour'");
    // This view fills a field and also gets a click handler, so one lookup serves both; the
    // message names both for the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.dirver_filter_layout, "field 'mLLDrvierFilter' and method 'view'");
    target.mLLDrvierFilter = finder.castView(view, R.id.dirver_filter_layout, "field 'mLLDrvierFilter'");
    // The debouncing listener passes on only one of several rapid taps, so a double tap calls the
    // handler once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.view();
      }
    });
    view = finder.findRequiredView(source, R.id.filter_content, "field 'mTVFilterContent'");
    target.mTVFilterContent = finder.castView(view, R.id.filter_content, "field 'mTVFilterContent'");
    view = finder.findRequiredView(source, R.id.title, "field 'mLLTitle'");
    target.mLLTitle = finder.castView(view, R.id.title, "field 'mLLTitle'");
    view = finder.findRequiredView(source, R.id.filter_type_text, "field 'mTypeSelect' and method 'showTypeWheel'");
    target.mTypeSelect = finder.castView(view, R.id.filter_type_text, "field 'mTypeSelect'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showTypeWheel();
      }
    });
    view = finder.findRequiredView(source, R.id.filter_city_layout, "field 'mGLFilterCity'");
    target.mGLFilterCity = finder.castView(view, R.id.filter_city_layout, "field 'mGLFilterCity'");
    view = finder.findRequiredView(source, R.id.score_layout, "field 'mLLScore'");
    target.mLLScore = finder.castView(view, R.id.score_layout, "field 'mLLScore'");
    view = finder.findRequiredView(source, R.id.a_score, "field 'mTVAScore'");
    target.mTVAScore = finder.castView(view, R.id.a_score, "field 'mTVAScore'");
    view = finder.findRequiredView(source, R.id.b_score, "field 'mTVBScore'");
    target.mTVBScore = finder.castView(view, R.id.b_score, "field 'mTVBScore'");
    // The filter button only triggers a method and is stored in no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.filter, "method 'filter'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.filter();
      }
    });
  }

  /**
   * Nulls exactly the fields set in bind, after the base class has cleared its own; the click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRLService = null;
    target.mRLHour = null;
    target.mLLDrvierFilter = null;
    target.mTVFilterContent = null;
    target.mLLTitle = null;
    target.mTypeSelect = null;
    target.mGLFilterCity = null;
    target.mLLScore = null;
    target.mTVAScore = null;
    target.mTVBScore = null;
  }
}
