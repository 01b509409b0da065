/*
 * Connects the invite dialog's layout to GroupInviteDialogFragment. bind finds the text view and
 * two clickable views in the dialog content and stores the text view in the fragment. It sends
 * clicks to the fragment's close and goDetail methods, and unbind clears the stored text view.
 */
package com.didichuxing.drivercommunity.app.group;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;

public class GroupInviteDialogFragment$$ViewBinder<T extends GroupInviteDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_ad_splash, "field 'content'");
    target.content = finder.castView(view, R.id.txt_ad_splash, "field 'content'");
    view = finder.findRequiredView(source, R.id.btn_close, "method 'close'");
    // DebouncingOnClickListener drops rapid repeat clicks and forwards a single click to doClick,
    // which calls into the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.ad_splash_bg, "method 'goDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDetail();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.content = null;
  }
}
