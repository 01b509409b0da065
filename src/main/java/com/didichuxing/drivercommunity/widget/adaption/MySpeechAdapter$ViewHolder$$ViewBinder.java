/*
 * Connects the seven views of a speech row to a MySpeechAdapter.ViewHolder: user head and name,
 * content text, the multi-image grid, the single image, time and topic. bind finds each required
 * id inside source and casts the view to the field's type. unbind clears all seven fields.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class MySpeechAdapter$ViewHolder$$ViewBinder<T extends MySpeechAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id, or a view whose type does not match its field, stops the bind with a failure
   * that names the field from the quoted description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_head, "field 'mUserHead'");
    target.mUserHead = finder.castView(view, R.id.user_head, "field 'mUserHead'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.speech_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.speech_content, "field 'mContent'");
    // speech_imgs fills a GridView field and speech_img an ImageView field. Both must exist in the
    // layout, although bindItem shows at most one of them.
    view = finder.findRequiredView(source, R.id.speech_imgs, "field 'mSpeechImgsView'");
    target.mSpeechImgsView = finder.castView(view, R.id.speech_imgs, "field 'mSpeechImgsView'");
    view = finder.findRequiredView(source, R.id.speech_img, "field 'mSpeechImg'");
    target.mSpeechImg = finder.castView(view, R.id.speech_img, "field 'mSpeechImg'");
    view = finder.findRequiredView(source, R.id.speech_time, "field 'mSpeechTime'");
    target.mSpeechTime = finder.castView(view, R.id.speech_time, "field 'mSpeechTime'");
    view = finder.findRequiredView(source, R.id.speech_topic, "field 'mSpeechTopic'");
    target.mSpeechTopic = finder.castView(view, R.id.speech_topic, "field 'mSpeechTopic'");
  }

  @Override public void unbind(T target) {
    target.mUserHead = null;
    target.mUserName = null;
    target.mContent = null;
    target.mSpeechImgsView = null;
    target.mSpeechImg = null;
    target.mSpeechTime = null;
    target.mSpeechTopic = null;
  }
}
