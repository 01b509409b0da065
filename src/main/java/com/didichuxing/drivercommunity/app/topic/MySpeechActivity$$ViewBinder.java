/*
 * ButterKnife binder for MySpeechActivity. bind first lets the base binder bind its fields, then
 * looks up the required list view and empty-state view by id and casts them to MoreListView and
 * EmptyViewLayout. unbind reverses this by clearing both fields after the base unbind. A missing
 * view or a wrong type is reported by the finder using the field name given in the description
 * string.
 */
package com.didichuxing.drivercommunity.app.topic;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.MoreListView;

public class MySpeechActivity$$ViewBinder<T extends com.didichuxing.drivercommunity.app.topic.MySpeechActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.topic_detail_listview, "field 'mSpeechListView'");
    target.mSpeechListView = (MoreListView) finder.castView(view, R.id.topic_detail_listview, "field 'mSpeechListView'");
    view = finder.findRequiredView(source, R.id.topic_detail_list_empty_view, "field 'mEmptyView'");
    target.mEmptyView = (EmptyViewLayout) finder.castView(view, R.id.topic_detail_list_empty_view, "field 'mEmptyView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSpeechListView = null;
    target.mEmptyView = null;
  }
}
