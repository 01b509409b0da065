/*
 * Fills TopicActivity's topic list, pull-to-refresh frame, empty view and no-data layout by
 * resource id, after the parent binder has filled the fields BaseActivity declares. Unbind
 * reverses this by releasing the parent's fields and then nulling the same four. The id-to-field
 * pairs match the @Bind annotations on TopicActivity.
 */
package com.didichuxing.drivercommunity.app.topic;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;

public class TopicActivity$$ViewBinder<T extends TopicActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Runs the parent binder first so the inherited fields are set before this class's own
    // lookups.
    super.bind(finder, target, source);

    target.mTopicListView = finder.castView(finder.findRequiredView(source, R.id.topic_listview, "field 'mTopicListView'"), R.id.topic_listview, "field 'mTopicListView'");
    target.ptrLayout = finder.castView(finder.findRequiredView(source, R.id.topic_list_ptr, "field 'ptrLayout'"), R.id.topic_list_ptr, "field 'ptrLayout'");
    target.mEmptyView = finder.castView(finder.findRequiredView(source, R.id.topic_list_empty_view, "field 'mEmptyView'"), R.id.topic_list_empty_view, "field 'mEmptyView'");
    target.mRLNoDatas = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'mRLNoDatas'"), R.id.empty_layout, "field 'mRLNoDatas'");
  }

  @Override public void unbind(T target) {
    // Lets the parent release its fields as well; otherwise they would keep their views after
    // unbinding.
    super.unbind(target);

    target.mTopicListView = null;
    target.ptrLayout = null;
    target.mEmptyView = null;
    target.mRLNoDatas = null;
  }
}
