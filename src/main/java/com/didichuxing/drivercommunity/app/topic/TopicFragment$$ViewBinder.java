/*
 * Binds the four @Bind views of TopicFragment by resource id, using findRequiredView to look each
 * one up and castView to give it the field's type, and sets the same four fields to null on
 * unbind. The "field '...'" text names the field in the error ButterKnife raises when a view is
 * missing.
 */
package com.didichuxing.drivercommunity.app.topic;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.MoreListView;
import com.didichuxing.drivercommunity.view.WavePtrFrameLayout;

/**
 * Implements ButterKnife.ViewBinder directly, so unlike the activity binder there is no base
 * binder to call first.
 */
public class TopicFragment$$ViewBinder<T extends TopicFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.mTopicListView = (MoreListView) finder.castView((View) finder.findRequiredView(source, R.id.topic_listview, "field 'mTopicListView'"), R.id.topic_listview, "field 'mTopicListView'");
        target.ptrLayout = (WavePtrFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.topic_list_ptr, "field 'ptrLayout'"), R.id.topic_list_ptr, "field 'ptrLayout'");
        target.mEmptyView = (EmptyViewLayout) finder.castView((View) finder.findRequiredView(source, R.id.topic_list_empty_view, "field 'mEmptyView'"), R.id.topic_list_empty_view, "field 'mEmptyView'");
        target.mRLNoDatas = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mRLNoDatas'"), R.id.empty_layout, "field 'mRLNoDatas'");
    }

    @Override
    public void unbind(T target) {
        target.mTopicListView = null;
        target.ptrLayout = null;
        target.mEmptyView = null;
        target.mRLNoDatas = null;
    }
}
