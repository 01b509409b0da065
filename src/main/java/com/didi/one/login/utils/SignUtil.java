package com.didi.one.login.utils;

import com.garmetro.wave.util.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signatures of the SDK's requests: upper-case MD5 hex digests.
 */
public class SignUtil {

    private static final String SECRET = "SIGN_SECRET_PLACEHOLDER";

    public static String urlEncode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5Upper(String text) {
        return Md5Util.md5(text);
    }

    /**
     * The digest of the secret, then each k=v in key order, then the secret again.
     */
    public static String signParams(Map<String, String> params) {
        StringBuilder text = new StringBuilder(SECRET);
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5Upper(text.append(SECRET).toString());
    }

    public static String signWithSecret(String text) {
        return md5Upper(text + SECRET);
    }
}
