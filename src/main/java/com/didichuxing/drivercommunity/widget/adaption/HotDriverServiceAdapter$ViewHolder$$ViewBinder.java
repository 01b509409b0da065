/*
 * Looks up the six views of a driver-service row by id in source, failing if any is absent. The
 * views are the logo, name, scale, tag flow, detail text and label strip. Each is cast to the type
 * of its field in HotDriverServiceAdapter.ViewHolder. unbind nulls all six fields again.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.flowlayout.TagFlowLayout;

public class HotDriverServiceAdapter$ViewHolder$$ViewBinder<T extends HotDriverServiceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.company_logo, "field 'mCompanyLogo'");
    target.mCompanyLogo = finder.castView(view, R.id.company_logo, "field 'mCompanyLogo'");
    view = (View) finder.findRequiredView(source, R.id.company_name, "field 'mCompanyName'");
    target.mCompanyName = finder.castView(view, R.id.company_name, "field 'mCompanyName'");
    view = (View) finder.findRequiredView(source, R.id.company_scale, "field 'mCompanyScale'");
    target.mCompanyScale = finder.castView(view, R.id.company_scale, "field 'mCompanyScale'");
    view = (View) finder.findRequiredView(source, R.id.company_tags, "field 'mCompanyTags'");
    // mCompanyTags must be a TagFlowLayout and mLabelView a LinearLayout; a view of another type
    // at these ids makes castView fail.
    target.mCompanyTags = finder.castView(view, R.id.company_tags, "field 'mCompanyTags'");
    view = (View) finder.findRequiredView(source, R.id.company_detail, "field 'mCompanyDetail'");
    target.mCompanyDetail = finder.castView(view, R.id.company_detail, "field 'mCompanyDetail'");
    view = (View) finder.findRequiredView(source, R.id.company_label, "field 'mLabelView'");
    target.mLabelView = finder.castView(view, R.id.company_label, "field 'mLabelView'");
  }

  @Override
  public void unbind(T target) {
    target.mCompanyLogo = null;
    target.mCompanyName = null;
    target.mCompanyScale = null;
    target.mCompanyTags = null;
    target.mCompanyDetail = null;
    target.mLabelView = null;
  }
}
