/*
 * Binds the four views that TopicDetailListActivity declares with @Bind, after the base activity
 * binder has bound its own views, and sets those fields back to null on unbind. Each view is
 * looked up by resource id with findRequiredView and cast to the field's type with castView. The
 * "field '...'" text names the field in the error ButterKnife raises when a view is missing or has
 * the wrong type.
 */
package com.didichuxing.drivercommunity.app.topic;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.MoreListView;
import com.didichuxing.drivercommunity.view.WavePtrFrameLayout;

public class TopicDetailListActivity$$ViewBinder<T extends TopicDetailListActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the inherited fields are set before this class's fields.
        super.bind(finder, target, source);
        target.mSpeechListView = (MoreListView) finder.castView((View) finder.findRequiredView(source, R.id.topic_detail_listview, "field 'mSpeechListView'"), R.id.topic_detail_listview, "field 'mSpeechListView'");
        target.ptrLayout = (WavePtrFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.topic_detail_list_ptr, "field 'ptrLayout'"), R.id.topic_detail_list_ptr, "field 'ptrLayout'");
        target.mEmptyView = (EmptyViewLayout) finder.castView((View) finder.findRequiredView(source, R.id.topic_detail_list_empty_view, "field 'mEmptyView'"), R.id.topic_detail_list_empty_view, "field 'mEmptyView'");
        target.mBtnSendSpeech = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_send_speech, "field 'mBtnSendSpeech'"), R.id.btn_send_speech, "field 'mBtnSendSpeech'");
    }

    @Override
    public void unbind(T target) {
        // The base fields are released first, and then this class's four fields are set to null so
        // the activity no longer holds its views.
        super.unbind(target);
        target.mSpeechListView = null;
        target.ptrLayout = null;
        target.mEmptyView = null;
        target.mBtnSendSpeech = null;
    }
}
