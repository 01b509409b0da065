/*
 * Binds FeedbackActivity's type label, text box, character counter, add-image button, three
 * thumbnails and submit button to views found by id, after the parent binder handles the
 * BaseActivity part of the target. The type label, the add button and each thumbnail also get a
 * click listener that calls the matching activity method. Unbind clears the parent's fields first
 * and then these eight.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Parent fields are bound first so the base activity's views are in place before these.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.feedback_type_text, "field 'mTypeSelect' and method 'showTypeWheel'");
    target.mTypeSelect = finder.<TextView>castView(view, R.id.feedback_type_text, "field 'mTypeSelect'");
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap opens
    // one wheel dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showTypeWheel();
      }
    });
    view = finder.findRequiredView(source, R.id.feedback_edit, "field 'mEdit'");
    target.mEdit = finder.<EditText>castView(view, R.id.feedback_edit, "field 'mEdit'");
    view = finder.findRequiredView(source, R.id.feedback_text_count, "field 'mCount'");
    target.mCount = finder.<TextView>castView(view, R.id.feedback_text_count, "field 'mCount'");
    view = finder.findRequiredView(source, R.id.feedback_add_image, "field 'mImageAdd' and method 'addImage'");
    target.mImageAdd = finder.<ImageView>castView(view, R.id.feedback_add_image, "field 'mImageAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.addImage();
      }
    });
    // Tapping a thumbnail deletes the image in that slot; each of the three slots calls its own
    // delete method.
    view = finder.findRequiredView(source, R.id.feedback_image_1, "field 'mImage1' and method 'delImage1'");
    target.mImage1 = finder.<ImageView>castView(view, R.id.feedback_image_1, "field 'mImage1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.delImage1();
      }
    });
    view = finder.findRequiredView(source, R.id.feedback_image_2, "field 'mImage2' and method 'delImage2'");
    target.mImage2 = finder.<ImageView>castView(view, R.id.feedback_image_2, "field 'mImage2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.delImage2();
      }
    });
    view = finder.findRequiredView(source, R.id.feedback_image_3, "field 'mImage3' and method 'delImage3'");
    target.mImage3 = finder.<ImageView>castView(view, R.id.feedback_image_3, "field 'mImage3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.delImage3();
      }
    });
    // The submit button gets no listener here; the activity sets its own in onCreate.
    view = finder.findRequiredView(source, R.id.feedback_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.<Button>castView(view, R.id.feedback_submit, "field 'mBtnSubmit'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mTypeSelect = null;
    target.mEdit = null;
    target.mCount = null;
    target.mImageAdd = null;
    target.mImage1 = null;
    target.mImage2 = null;
    target.mImage3 = null;
    target.mBtnSubmit = null;
  }
}
