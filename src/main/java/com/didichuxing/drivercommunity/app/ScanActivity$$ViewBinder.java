/*
 * Looks up the view with id zxingview as a required view, casts it and stores it in the target's
 * mQRCodeView after the base binder runs. unbind sets that field back to null after the base
 * unbind.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.zxing.ZXingView;

public class ScanActivity$$ViewBinder<T extends ScanActivity> extends BaseActivity$$ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.zxingview, "field 'mQRCodeView'");
		target.mQRCodeView = finder.castView(view, R.id.zxingview, "field 'mQRCodeView'");
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

		target.mQRCodeView = null;
	}
}
