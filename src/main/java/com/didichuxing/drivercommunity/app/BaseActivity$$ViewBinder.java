/*
 * Fills the title-bar view fields of a BaseActivity from a view source and wires two of those
 * views to the activity's tap handlers. Each lookup goes through findRequiredView, which fails
 * when the id is absent, and then castView to the field's type. The middle text and middle image
 * both get click listeners that call titleTextClick and titleImageClick, which feed the same tap
 * counter in BaseActivity. unbind clears the same eleven fields that bind sets. BaseActivity
 * reaches bind through ButterKnife.bind at the end of setContentView and reaches unbind in
 * onDestroy.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTitleRightText = finder.castView((View) finder.findRequiredView(source, R.id.right_text, "field 'mTitleRightText'"), R.id.right_text, "field 'mTitleRightText'");
        target.mTitleLeftText = finder.castView((View) finder.findRequiredView(source, R.id.left_text, "field 'mTitleLeftText'"), R.id.left_text, "field 'mTitleLeftText'");
        target.mTitleLeftView = finder.castView((View) finder.findRequiredView(source, R.id.left_button, "field 'mTitleLeftView'"), R.id.left_button, "field 'mTitleLeftView'");
        target.mTitleLeftView2 = finder.castView((View) finder.findRequiredView(source, R.id.left_button2, "field 'mTitleLeftView2'"), R.id.left_button2, "field 'mTitleLeftView2'");
        // The middle text view is kept in a local because it is both stored in a field and given a
        // listener. The description names both uses, so a missing id reports both.
        View view = finder.findRequiredView(source, R.id.middle_text, "field 'mTitleTextView' and method 'titleTextClick'");
        target.mTitleTextView = finder.castView(view, R.id.middle_text, "field 'mTitleTextView'");
        // The debouncing listener keeps a rapid repeated click from reaching the activity as a
        // second call; each delivered click counts once toward the seven-tap switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.titleTextClick();
            }
        });
        target.mTitleRightView = finder.castView((View) finder.findRequiredView(source, R.id.right_button, "field 'mTitleRightView'"), R.id.right_button, "field 'mTitleRightView'");
        target.mTitleRightCount = finder.castView((View) finder.findRequiredView(source, R.id.right_notice_info, "field 'mTitleRightCount'"), R.id.right_notice_info, "field 'mTitleRightCount'");
        target.mSubTitleTextView = finder.castView((View) finder.findRequiredView(source, R.id.middle_sub_text, "field 'mSubTitleTextView'"), R.id.middle_sub_text, "field 'mSubTitleTextView'");
        target.mTxtDebugInfo = finder.castView((View) finder.findRequiredView(source, R.id.txt_debug_info, "field 'mTxtDebugInfo'"), R.id.txt_debug_info, "field 'mTxtDebugInfo'");
        // The same local is reused for the middle image, which also serves as a field and as a
        // click target.
        view = finder.findRequiredView(source, R.id.middle_image, "field 'mTitleImage' and method 'titleImageClick'");
        target.mTitleImage = finder.castView(view, R.id.middle_image, "field 'mTitleImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.titleImageClick();
            }
        });
        target.mTitleTextLayout = finder.castView((View) finder.findRequiredView(source, R.id.middle_layout, "field 'mTitleTextLayout'"), R.id.middle_layout, "field 'mTitleTextLayout'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listeners set in bind stay on the views
        // themselves.
        target.mTitleRightText = null;
        target.mTitleLeftText = null;
        target.mTitleLeftView = null;
        target.mTitleLeftView2 = null;
        target.mTitleTextView = null;
        target.mTitleRightView = null;
        target.mTitleRightCount = null;
        target.mSubTitleTextView = null;
        target.mTxtDebugInfo = null;
        target.mTitleImage = null;
        target.mTitleTextLayout = null;
    }
}
