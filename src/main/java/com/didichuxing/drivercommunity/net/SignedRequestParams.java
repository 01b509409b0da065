/*
 * On each getParamMap call, copies the call's own params and adds the ticket, uid, app version and
 * channel, then signs the result if useSignature is set. Values the call sets itself win over the
 * common ones. The signature covers every key added before it, so it has to be computed last.
 */
package com.didichuxing.drivercommunity.net;

import android.text.TextUtils;

import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.garmetro.wave.request.url.ApiRequest;
import com.garmetro.wave.util.ChannelUtil;
import com.garmetro.wave.util.Md5Util;
import com.garmetro.wave.util.SystemUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * An API call's parameters, with the common ones every call sends and, where useSignature asks for it,
 * "sign": the MD5 of all parameters sorted by key, as k=v joined by &.
 */
public class SignedRequestParams extends ApiRequest {

    /**
     * Looked up once on first use and shared by every request in the process.
     */
    private static String channel;

    protected SignedRequestParams(String baseUrl, String path) {
        super(baseUrl, path);
    }

    public static SignedRequestParams create(String path) {
        return create(ApiUrls.getApiBaseUrl(), path);
    }

    public static SignedRequestParams create(String baseUrl, String path) {
        return new SignedRequestParams(baseUrl, path);
    }

    @Override
    public HashMap<String, String> getParamMap() {
        // Works on a copy, so repeated calls don't pile common keys or an old sign into params.
        HashMap<String, String> map = new HashMap<>(params);
        putCommon(map, "ticket", GlobalInfoPrefs.getInstance().getTicket());
        putCommon(map, "uid", GlobalInfoPrefs.getInstance().getUid());
        putCommon(map, "appversion", SystemUtils.getAppVersionName());
        if (channel == null) {
            channel = ChannelUtil.getChannel();
        }
        putCommon(map, "channel", channel);
        if (useSignature) {
            StringBuilder text = new StringBuilder();
            // TreeMap sorts keys in String order: {uid=7, channel=x} signs "channel=x&uid=7".
            // Values are joined raw, not URL-encoded.
            for (Map.Entry<String, String> e : new TreeMap<>(map).entrySet()) {
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            map.put("sign", Md5Util.md5(text.toString()));
        }
        return map;
    }

    private static void putCommon(HashMap<String, String> map, String key, String value) {
        // A key the call already set is kept. A null or empty value is skipped, so it is neither
        // sent nor signed.
        if (!map.containsKey(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
