/*
 * Registration page in the hybrid browser. It registers bridge handlers for setting and getting
 * user info, for a toast and for the initial config. It also hides the loading indicator on each
 * resume and turns page tracking on.
 */
package com.didichuxing.drivercommunity.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.didichuxing.drivercommunity.hybrid.handler.ConfigHandler;
import com.didichuxing.drivercommunity.hybrid.handler.ToastHandler;
import com.didichuxing.drivercommunity.hybrid.handler.UserInfoHandler;

import java.util.List;

/**
 * 注册
 */

public class RegisterActivity extends WaveBrowserActivity{

	/**
	 * 判断微信是否可用
	 */
	private boolean isWeixinAvailable(Context context) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		// Scans every installed package for the WeChat package name; a null list counts as not
		// installed.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				if (pinfo.get(i).packageName
						.equals("com.tencent.mm"))
					return true;
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideLoading();
	}

	@Override
	protected void registerBridgeHandlers() {
		mLogger.d("registerHandler");
		registerHandler("setUserInfo", new UserInfoHandler(this));
		registerHandler("getUserInfo", new UserInfoHandler(this));
		// The WeChat check runs once, when the handlers are registered, so the config handler
		// keeps that answer.
		registerHandler("getInitConfig",
				new ConfigHandler(this, isWeixinAvailable(this)));
		registerHandler("toastMessage", new ToastHandler(this));
	}

	@Override
	protected boolean trackPage() {
		return true;
	}
}
