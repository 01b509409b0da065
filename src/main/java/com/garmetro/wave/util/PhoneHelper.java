/*
 * Starts the system dialer with a number already filled in, and declares a checked exception type
 * for contact-reading failures.
 */
package com.garmetro.wave.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class PhoneHelper {
	public static class ReadContactException extends Exception {
		public ReadContactException() {
			super();
		}

		public ReadContactException(String detailMessage) {
			super(detailMessage);
		}
	}

	/**
	 * Holder instance
	 */
	private static PhoneHelper instance = null;

	/**
	 * 打开拨号界面并填入电话号码
	 * 
	 * @param phoneNumber 电话号码
	 * @param context 上下文
	 */
	public static void dialPhone(Context context, String phoneNumber) {
		// ACTION_DIAL only opens the dialer and places no call, so no call permission is needed.
		// Empty or null numbers do nothing.
		if (!TextUtils.isEmpty(phoneNumber)) {
			Uri uri = Uri.parse("tel:" + phoneNumber);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			// NEW_TASK lets a non-Activity context, such as the application context, start the
			// dialer.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
