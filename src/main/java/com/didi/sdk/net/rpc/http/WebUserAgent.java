/*
 * Builds a User-Agent string: "Android/<release>", then "<package>/<versionName>" when the package
 * lookup succeeds, then " name/value" for each extra property. For example, with property k=v the
 * result ends in " k/v".
 */
package com.didi.sdk.net.rpc.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.net.UserAgent;

import java.util.HashMap;
import java.util.Map;

class WebUserAgent implements UserAgent {

    private final Map<String, String> mProperties = new HashMap<>();

    private final String mPackageName;

    private final PackageManager mPackageManager;

    WebUserAgent(Context context) {
        mPackageName = context.getPackageName();
        mPackageManager = context.getPackageManager();
    }

    public String getProperty(String name) {
        return mProperties.get(name);
    }

    public boolean hasProperty(String name) {
        return mProperties.containsKey(name);
    }

    /**
     * An empty name throws. An empty or null value removes the property, so no stored entry ever
     * has an empty value.
     */
    public void setProperty(String name, String value) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Empty property name");
        }
        if (TextUtils.isEmpty(value)) {
            mProperties.remove(name);
        } else {
            mProperties.put(name, value);
        }
    }

    /**
     * The string is rebuilt on every call, so it reflects property changes made after
     * construction.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Android/").append(Build.VERSION.RELEASE);

        try {
            String version = mPackageManager.getPackageInfo(mPackageName, 0).versionName;
            sb.append(" ").append(mPackageName).append("/").append(version);
        } catch (PackageManager.NameNotFoundException e) {
            // Ignored
        }

        for (Map.Entry<String, String> entry : mProperties.entrySet()) {
            sb.append(" ").append(entry.getKey()).append("/").append(entry.getValue());
        }

        return sb.toString();
    }
}
