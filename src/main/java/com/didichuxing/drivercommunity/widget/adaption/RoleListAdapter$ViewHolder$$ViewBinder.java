/*
 * Binds a RoleListAdapter row holder's name label and selection image to the role_name and
 * role_select views in its layout, and nulls both fields in unbind. Each lookup is required, so a
 * layout lacking either id fails at bind.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class RoleListAdapter$ViewHolder$$ViewBinder<T extends RoleListAdapter.ViewHolder>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		target.roleName = (TextView) finder.castView(finder.findRequiredView(source, R.id.role_name, "field 'roleName'"), R.id.role_name, "field 'roleName'");
		target.select = (ImageView) finder.castView(finder.findRequiredView(source, R.id.role_select, "field 'select'"), R.id.role_select, "field 'select'");
	}

	@Override
	public void unbind(T target) {
		target.roleName = null;
		target.select = null;
	}
}
