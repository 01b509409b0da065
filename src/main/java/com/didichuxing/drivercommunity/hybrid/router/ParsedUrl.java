/*
 * Splits a URL into scheme, host, URL-decoded path, raw query and a Bundle of query parameters.
 * URLs containing '#' first go through normalize, which rebuilds them so the text between host and
 * '?' becomes one appended path segment rather than being cut off as a fragment. getBaseUrl joins
 * scheme, host and path without the query, which is the form routers compare against.
 */
package com.didichuxing.drivercommunity.hybrid.router;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.garmetro.wave.util.SystemUtils;

import java.util.Set;

public class ParsedUrl {
    public String scheme;
    public String host;
    public String path;
    public String query;
    public Bundle queryParams;

    private static String normalize(String url) {
        if (url.contains("#")) {
            int e = -1;
            String query = "";
            Uri uri = Uri.parse(url);
            int schemeHostlength = (uri.getScheme() + "://" + uri.getHost()).length();
            if (url.contains("?")) {
                e = url.indexOf("?");
                query = url.substring(e);
            } else {
                e = url.length();
            }
            String path = url.substring(schemeHostlength + 1, e);//加一的原因是中间有个斜杠
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(uri.getScheme())
                    .authority(uri.getHost())
                    .appendPath(SystemUtils.encodeUrl(path));
            return builder.build().toString() + query;
        }
        return url;
    }

    public static ParsedUrl parse(String url) {
        // Null or empty input returns null, so callers must check before using the result.
        if (TextUtils.isEmpty(url)) return null;
        url = normalize(url);
        Uri uri = Uri.parse(url);
        ParsedUrl parsedUrl = new ParsedUrl();
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = SystemUtils.decodeUrl(uri.getPath());
        String query = uri.getQuery();
        // 添加queryParams
        Set<String> paramSet = uri.getQueryParameterNames();
        if (paramSet != null) {
            Bundle queryParams = new Bundle();
            for (String s : paramSet) {
                // getQueryParameter returns only the first value, so a repeated name keeps just
                // its first occurrence.
                String value = uri.getQueryParameter(s);
                queryParams.putString(s, value);
            }
            parsedUrl.queryParams = queryParams;
        }
        parsedUrl.scheme = scheme;
        parsedUrl.host = host;
        parsedUrl.path = path;
        parsedUrl.query = query;
        return parsedUrl;
    }

    public String getBaseUrl() {
        return scheme + "://" + host + path;
    }
}
