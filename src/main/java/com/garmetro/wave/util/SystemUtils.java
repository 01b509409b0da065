/*
 * Static helpers for device and environment queries, runtime permissions, URL strings and
 * launching installs. Storage, camera and version checks swallow their errors and return a neutral
 * value, false or "". isXiaomiDevice also drives the scheduler choice in AlarmSchedulerFactory.
 */
package com.garmetro.wave.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.garmetro.wave.base.BaseApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SystemUtils {
	/**
	 * True only when external storage reports a usable state and more than 20 MB is free there.
	 */
	public static boolean hasEnoughStorage() {
		boolean isEnough = false;
		if (isExternalStorageAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();

			// Both factors are long, so the product doesn't overflow int. For example, 6000 free
			// blocks of 4096 bytes give 24,576,000 bytes, which integer division turns into 23 MB,
			// so the result is true.
			long totalSize = availableBlocks * blockSize / (1024 * 1024); // MB
			if (totalSize > 20) {
				isEnough = true;
			}
		}
		return isEnough;
	}

	/**
	 * Null or empty input, or a decoding error, yields "" rather than null. encodeUrl follows the
	 * same rule.
	 */
	public static String decodeUrl(String url) {
		String result = "";
		if (!TextUtils.isEmpty(url)) {
			try {
				result = URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException exception) {
				exception.printStackTrace();
			}
		}
		return result;
	}

	public static String encodeUrl(String url) {
		String result = "";
		if (!TextUtils.isEmpty(url)) {
			try {
				result = URLEncoder.encode(url, "UTF-8");
			} catch (UnsupportedEncodingException exception) {
				exception.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Actually opens the default camera and round-trips its parameters, so any failure counts as
	 * unavailable. That includes a device with no back camera, where open returns null and the
	 * next call throws.
	 */
	public static boolean isCameraAvailable() { // 与相机是否可用有关系  以及相机设置参数是否可用有关系
		boolean isCameraAvailable = true;
		Camera camera = null;
		try {
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			camera.setParameters(parameters);
		} catch (Exception e) {
			isCameraAvailable = false;
		}
		// Releasing in every case frees the camera for other users, since only one client can hold
		// it.
		if (camera != null) {
			camera.release();
		}
		return isCameraAvailable;
	}

	public static boolean isExternalStorageAvailable() {
		try {
			String state = Environment.getExternalStorageState();
			// "checking" and read-only media also count as available, so a true result does not
			// promise that writing is possible.
			if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state) || 
				"checking".equalsIgnoreCase(state) || 
				Environment.MEDIA_MOUNTED_READ_ONLY.equalsIgnoreCase(state)) {
				return true;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns "" if the package lookup fails.
	 */
	public static String getAppVersionName() {
		Context context = com.garmetro.wave.base.BaseApplication.getAppContext();
		String packageName = getPackageName(context);
		String versionName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	public static boolean hasPermission(Context context, String permission) {
		String[] stringArray = new String[1];
		stringArray[0] = permission;
		return hasPermissions(context, stringArray);
	}

	/**
	 * Missing permissions are requested with request code 15, and context
	 * must then be an Activity for the cast.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		// Every missing permission is collected, so an empty varargs call returns true and
		// requests nothing.
		List<String> requestPermissionList;
		boolean isAllPermsGranted = true;
		requestPermissionList = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				isAllPermsGranted = false;
				requestPermissionList.add(permission);
			}
		}
		// The request is asynchronous: this call returns false before the user answers, and the
		// outcome arrives later to the Activity.
		if (requestPermissionList.size() > 0) {
			ActivityCompat.requestPermissions((Activity) context, requestPermissionList
							.toArray(new String[requestPermissionList.size()]), 15);
		}
		return isAllPermsGranted;
	}

	public static boolean isHttpUrl(String url) {
		return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
	}

	/**
	 * Adds "&" if the URL already has a query, otherwise "?". For example, "a?x=1" with "y=2"
	 * gives "a?x=1&y=2". Neither part is encoded, and url must be non-null.
	 */
	public static String appendQuery(String url, String appendQuery) {
		if (url.contains("?")) {
			url = url + "&";
		} else {
			url = url + "?";
		}
		return url + appendQuery;
	}

	public static String getOsVersion() {
		return   Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		String model = Build.MODEL;
		return TextUtils.isEmpty(model) ? "" : model;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static void installApk(Context context, String filePath) {
		// The authority is the package name plus ".fileprovider" and must match a provider
		// declared in the manifest. Read permission is granted so the installer can open the
		// content URI.
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Returns everything after the last "/": "/a/b/c.apk" gives "c.apk". With no slash,
	 * lastIndexOf is -1, so the whole path is returned.
	 */
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf("/") + 1);
	}

	public static boolean isXiaomiDevice() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The manufacturer match ignores case, but the model prefix only matches "MI" or "mi", not
		// mixed case such as "Mi".
		return "xiaomi".equalsIgnoreCase(manufacturer) || model.startsWith("MI")
				|| model.startsWith("mi");
	}
}
