/*
 * Binds the four views of a SpeechActivity layout to its fields and clears them again, on top of
 * what the base activity binder already handles. bind looks up each view by id as a required view
 * and casts it to the field's type. unbind sets the same four fields back to null.
 */
package com.didichuxing.drivercommunity.app.topic;

import android.view.View;

import com.didichuxing.drivercommunity.R;

public class SpeechActivity$$ViewBinder<T extends com.didichuxing.drivercommunity.app.topic.SpeechActivity> extends com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the base activity's own views are bound before these four.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.speech_input, "field 'mSpeechInput'");
    target.mSpeechInput = finder.castView(view, R.id.speech_input, "field 'mSpeechInput'");
    view = finder.findRequiredView(source, R.id.imagesView, "field 'mImagesView'");
    target.mImagesView = finder.castView(view, R.id.imagesView, "field 'mImagesView'");
    view = finder.findRequiredView(source, R.id.image_publish, "field 'mImagePublish'");
    target.mImagePublish = finder.castView(view, R.id.image_publish, "field 'mImagePublish'");
    view = finder.findRequiredView(source, R.id.speech_left_text, "field 'mLeftText'");
    target.mLeftText = finder.castView(view, R.id.speech_left_text, "field 'mLeftText'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // The parent clears its fields first, then these four references are dropped so the views are
    // not held after unbinding.
    target.mSpeechInput = null;
    target.mImagesView = null;
    target.mImagePublish = null;
    target.mLeftText = null;
  }
}
