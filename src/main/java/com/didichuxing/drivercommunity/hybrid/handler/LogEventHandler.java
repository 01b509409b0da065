/*
 * Bridge handler for analytics logging: after the BaseHandler processing runs, the JSON parameter
 * is parsed into a WaveLog whose event and label are passed to Analytics.trackEvent.
 */
package com.didichuxing.drivercommunity.hybrid.handler;

import android.app.Activity;

import com.didichuxing.drivercommunity.hybrid.jsbridge.JsCallback;
import com.didichuxing.drivercommunity.model.WaveLog;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.google.gson.Gson;

public class LogEventHandler extends BaseHandler {

	public LogEventHandler(Activity activity) {
		super(activity);
	}

	@Override
	public void handle2(String function, String param, JsCallback callback) {
		super.handle2(function, param, callback);
		WaveLog waveLog = new Gson().fromJson(param, WaveLog.class);
		Analytics.trackEvent(waveLog.event, waveLog.label);
	}
}
