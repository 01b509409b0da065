/*
 * Binds the process guide screen's views into its activity using ButterKnife's finder. bind first
 * lets the base binder bind the shared views. It then looks up each required view by id, casts it
 * into the matching field and puts a debounced click listener on the description text that calls
 * skipToDesc.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class ProcessGuideActivity$$ViewBinder<T extends com.didichuxing.drivercommunity.app.ProcessGuideActivity> extends
        com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.progress_guide_list, "field 'mLVGuide'");
    target.mLVGuide = finder.castView(view, R.id.progress_guide_list, "field 'mLVGuide'");
    view = finder.findRequiredView(source, R.id.progress_guide_description, "field 'mTVDescription' and method 'skipToDesc'");
    target.mTVDescription = finder.castView(view, R.id.progress_guide_description, "field 'mTVDescription'");
    // The same found view gets both the field and the click handler, and the debouncing listener
    // drops repeat clicks that arrive too close together.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.skipToDesc();
      }
    });
    view = finder.findRequiredView(source, R.id.contact, "field 'mTVContact'");
    target.mTVContact = finder.castView(view, R.id.contact, "field 'mTVContact'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mLLEmpty'");
    target.mLLEmpty = finder.castView(view, R.id.empty_view, "field 'mLLEmpty'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Cleared after the base unbind so the activity no longer holds these views.
    target.mLVGuide = null;
    target.mTVDescription = null;
    target.mTVContact = null;
    target.mLLEmpty = null;
  }
}
