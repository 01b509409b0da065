/*
 * Wires the eight view fields of the group QR-code screen after the base binder has run, and
 * clears them again on unbind. Each field is found by resource id in the source and cast to the
 * field's declared type, so a layout missing any of these ids fails at bind time instead of
 * leaving a null field.
 */
package com.didichuxing.drivercommunity.app.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;
import com.garmetro.wave.view.CircleImageView;

public class GroupQrcodeActivity$$ViewBinder<T extends GroupQrcodeActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs first so the fields owned by the base activity are bound before this screen's own
        // ones.
        super.bind(finder, target, source);
        View view;
        // The quoted text names the field, so the error ButterKnife raises for a missing required
        // view points at the right member.
        view = (View) finder.findRequiredView(source, R.id.group_name, "field 'mGroupName'");
        target.mGroupName = finder.castView(view, R.id.group_name, "field 'mGroupName'");
        view = (View) finder.findRequiredView(source, R.id.group_owner, "field 'mGroupOwner'");
        target.mGroupOwner = finder.castView(view, R.id.group_owner, "field 'mGroupOwner'");
        view = (View) finder.findRequiredView(source, R.id.group_qrcode, "field 'mGroupQrcode'");
        target.mGroupQrcode = finder.castView(view, R.id.group_qrcode, "field 'mGroupQrcode'");
        view = (View) finder.findRequiredView(source, R.id.expire_time, "field 'mExpireTime'");
        target.mExpireTime = finder.castView(view, R.id.expire_time, "field 'mExpireTime'");
        view = (View) finder.findRequiredView(source, R.id.invate_head, "field 'mInvateHead'");
        target.mInvateHead = finder.castView(view, R.id.invate_head, "field 'mInvateHead'");
        view = (View) finder.findRequiredView(source, R.id.invate_name, "field 'mInvateName'");
        target.mInvateName = finder.castView(view, R.id.invate_name, "field 'mInvateName'");
        view = (View) finder.findRequiredView(source, R.id.share_group_qrcode, "field 'mShareQrcode'");
        target.mShareQrcode = finder.castView(view, R.id.share_group_qrcode, "field 'mShareQrcode'");
        view = (View) finder.findRequiredView(source, R.id.share_expire_time, "field 'mShareExpireTime'");
        target.mShareExpireTime = finder.castView(view, R.id.share_expire_time, "field 'mShareExpireTime'");
    }

    @Override
    public void unbind(T target) {
        // Base fields are released first, then every view this binder set is nulled so the
        // activity stops holding on to views after unbind.
        super.unbind(target);
        target.mGroupName = null;
        target.mGroupOwner = null;
        target.mGroupQrcode = null;
        target.mExpireTime = null;
        target.mInvateHead = null;
        target.mInvateName = null;
        target.mShareQrcode = null;
        target.mShareExpireTime = null;
    }
}
