/*
 * Connects a MonitorAdapter row holder to its layout, two text views and arrow image. bind finds
 * each id in the source, fails if one is absent, and casts each view to its field type. unbind
 * drops all four references.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class MonitorAdapter$ViewHolder$$ViewBinder<T extends MonitorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.monitor_layout, "field 'mLLLayout'");
    target.mLLLayout = finder.castView(view, R.id.monitor_layout, "field 'mLLLayout'");
    view = finder.findRequiredView(source, R.id.monitor_content, "field 'mTVContent'");
    target.mTVContent = finder.castView(view, R.id.monitor_content, "field 'mTVContent'");
    view = finder.findRequiredView(source, R.id.monitor_count, "field 'mTVCount'");
    target.mTVCount = finder.castView(view, R.id.monitor_count, "field 'mTVCount'");
    view = finder.findRequiredView(source, R.id.monitor_arrow, "field 'mIVArrow'");
    target.mIVArrow = finder.castView(view, R.id.monitor_arrow, "field 'mIVArrow'");
  }

  @Override
  public void unbind(T target) {
    target.mLLLayout = null;
    target.mTVContent = null;
    target.mTVCount = null;
    target.mIVArrow = null;
  }
}
