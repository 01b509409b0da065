/*
 * Wires FeedbackRecordAdapter.ViewHolder to a feedback record row: the title, time and answer
 * fields are each looked up by id in source and cast to the field's type, and unbind clears them
 * again.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class FeedbackRecordAdapter$ViewHolder$$ViewBinder<T extends FeedbackRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field name when an id is missing from the layout, and
     * castView fails the same way when a view's type does not match its field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.record_title, "field 'mRecordTitle'");
        target.mRecordTitle = finder.castView(view, R.id.record_title, "field 'mRecordTitle'");
        view = finder.findRequiredView(source, R.id.record_time, "field 'mRecordTime'");
        target.mRecordTime = finder.castView(view, R.id.record_time, "field 'mRecordTime'");
        view = finder.findRequiredView(source, R.id.record_answer, "field 'mRecordAnswer'");
        target.mRecordAnswer = finder.castView(view, R.id.record_answer, "field 'mRecordAnswer'");
    }

    /**
     * Drops the three view references so the holder no longer points at the row's views.
     */
    @Override
    public void unbind(T target) {
        target.mRecordTitle = null;
        target.mRecordTime = null;
        target.mRecordAnswer = null;
    }
}
