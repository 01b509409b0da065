/*
 * Trampoline for external VIEW links. It works out a target URL from the link. When the bottom
 * activity is MainActivity it opens that URL through the URL router; otherwise it starts
 * StartActivity with the URL in the app_link_extras extra. It finishes itself in every case.
 */
package com.didichuxing.drivercommunity.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.didichuxing.drivercommunity.WaveApplication;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.garmetro.wave.util.SystemUtils;

/**
 * 解析外部传入的url
 */
public class RouterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			openFromExternal();
		}

		finish();
	}

	/**
	 * 打开外部传入的链接
	 */
	private void openFromExternal() {
		Uri data = getIntent().getData();
		if (data == null)
			return;

		String uriStr = data.toString();
		if (!TextUtils.isEmpty(uriStr)) {
            uriStr = SystemUtils.decodeUrl(uriStr);
            mLogger.d(uriStr);
            // For the guyuyyb scheme, the url query parameter holds Base64 text that is decoded
            // into the target URL; a decoding failure abandons the link.
            if (uriStr.startsWith("guyuyyb://")) {
                String newUrl = data.getQueryParameter("url");
                mLogger.d(newUrl);
                try {
    				uriStr = new String(Base64.decode(newUrl, Base64.DEFAULT));
    			} catch (Exception e) {
    				e.printStackTrace();
    				return;
    			}
            } else {
            	// Any other link must carry redirect_url; without it nothing is opened.
            	uriStr = data.getQueryParameter("redirect_url");
                if (TextUtils.isEmpty(uriStr)) {
                    mLogger.d("redirect url is null.");
                    return;
                }
            }
		    
            mLogger.d("final url=" + uriStr);
            // The URL is opened directly only when the activity returned by getBottomActivity is a
            // MainActivity; otherwise the start screen is launched first with the URL passed
            // along.
            Activity topActivity = WaveApplication.getBottomActivity();
            if (topActivity != null && topActivity instanceof MainActivity) {
                UrlRouter.open(this, uriStr);
            } else { // 先启动首页
                Intent intent = new Intent(this, StartActivity.class);
                intent.putExtra("app_link_extras", uriStr);
                startActivity(intent);
            }
		}
	}
}
