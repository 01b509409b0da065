package com.didichuxing.drivercommunity.hybrid.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.didichuxing.drivercommunity.app.FilterActivity;
import com.didichuxing.drivercommunity.app.MonitorActivity;
import com.didichuxing.drivercommunity.app.ProcessGuideActivity;
import com.didichuxing.drivercommunity.app.RNIncomeActivity;
import com.didichuxing.drivercommunity.app.RegisterActivity;
import com.didichuxing.drivercommunity.app.WaveBrowserActivity;
import com.didichuxing.drivercommunity.app.group.GroupManagerActivity;
import com.didichuxing.drivercommunity.app.group.GroupSharedLocationActivity;
import com.didichuxing.drivercommunity.app.message.InviteDetailActivity;
import com.didichuxing.drivercommunity.app.sign.manager.SignStatusActivity;
import com.didichuxing.drivercommunity.net.ApiUrls;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlRouter {

    private final static Map<String, RouteTarget> routeTable = new HashMap<>();

    public static class RouteTarget {
        private Class<? extends Activity> activityClass;
        public Map<String, String> params = new HashMap<>();

        public RouteTarget(Class<? extends Activity> activityClass) {
            this.activityClass = activityClass;
        }

        public Class<? extends Activity> getActivityClass() {
            return activityClass;
        }
    }

    /**
     * Calling this again overwrites the same keys with new targets, so the table still holds the
     * same nine entries.
     */
    public static void registerRoutes() {
        routeTable.put("guyu://wave.garmetro.com/register", new RouteTarget(RegisterActivity.class));
        routeTable.put("guyu://wave.garmetro.com/sign", new RouteTarget(SignStatusActivity.class));
        routeTable.put("guyu://wave.garmetro.com/monitor", new RouteTarget(MonitorActivity.class));
        routeTable.put("guyu://wave.garmetro.com/filter", new RouteTarget(FilterActivity.class));
        //RN 收益页
        routeTable.put("rn://wave.garmetro.com/income", new RouteTarget(RNIncomeActivity.class));
        // This key ends with a slash, so it matches only URLs whose path keeps that trailing
        // slash.
        routeTable.put("guyu://wave.garmetro.com/driver/workflow/guide/", new RouteTarget(ProcessGuideActivity.class));
        routeTable.put("guyu://wave.garmetro.com/driver/group/home", new RouteTarget(GroupManagerActivity.class));
        routeTable.put("guyu://wave.garmetro.com/driver/group/location", new RouteTarget(GroupSharedLocationActivity.class));
        routeTable.put("guyu://wave.garmetro.com/driver/group/invite", new RouteTarget(InviteDetailActivity.class));
    }


    private static void launch(Context context, Bundle bundle, Intent intent) {
        // putExtras overwrites existing keys, so a caller Bundle key equal to PARAM_URL or to a
        // parsed query key replaces that value.
        if (bundle != null) intent.putExtras(bundle);
        // Starting an Activity from a non-Activity Context, such as an Application or Service,
        // needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void open(Context context, String url) {
        open(context, url, null);
    }

    /**
     * A URL that matches no prefix, fails the host check or has no route entry is dropped without
     * any error.
     */
    public static void open(Context context, String url, final Bundle bundle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (isWebUrl(url)) {
                openBrowser(context, url, bundle, false);
            }
        }
        // 这里的web URL比较特殊，它是用来跳转本地非路由静态页
        else if (url.startsWith("web://")) {
            // An empty result means the named .html file was not found in static_page, so nothing
            // opens.
            String targetUri = resolveWebUrl(context, url);
            if (!TextUtils.isEmpty(targetUri)) {
                openBrowser(context, targetUri, bundle, true);
            }
        } else if (url.startsWith("rn://") || url.startsWith("guyu://")) {
            ParsedUrl nativeUri = ParsedUrl.parse(url);
            if (nativeUri != null) {
                RouteTarget target = routeTable.get(nativeUri.getBaseUrl());
                if (target != null) {
                    // Only the caller's Bundle becomes extras here; the query parameters parsed
                    // into nativeUri are not passed on.
                    Intent intent = new Intent(context, target.getActivityClass());
                    launch(context, bundle, intent);
                }
            }
        }
    }

    private static void openBrowser(Context context, String targetUri, Bundle bundle, boolean hasWQueryParams) {
        Intent intent = new Intent(context, WaveBrowserActivity.class);
        intent.putExtra("PARAM_URL", targetUri);
        if (hasWQueryParams)
            intent.putExtras(parseQuery(targetUri));
        launch(context, bundle, intent);
    }

    public static boolean isWebUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("file://")) {
                return true;
            }
            URI uri;
            try {
                uri = new URI(url);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return false;
            }
            return uri.getHost() != null;
        }
        return false;
    }

    // 解析url中的query内容
    private static Bundle parseQuery(String url) {
        // Example: "p.html?a=1&b=true&c" yields a="1" as a String and b=true as a boolean, and c
        // is skipped because it has no '='. Values are not URL-decoded. If an exception is thrown,
        // the pairs collected so far are still returned.
        Bundle bundle = new Bundle();
        int start = url.indexOf("?");
        try {
            if (start != -1) {
                String queryString = url.substring(start + 1, url.length());
                if (!queryString.isEmpty()) {
                    String[] params = queryString.split("&");
                    for (String str : params) {
                        int e = str.indexOf("=");
                        if (e < 0) continue;
                        String key = str.substring(0, e);
                        String value = str.substring(e + 1);
                        // Only the exact lowercase strings "true" and "false" become booleans;
                        // every other value stays a String.
                        switch (value) {
                            case "true":
                                bundle.putBoolean(key, true);
                                break;
                            case "false":
                                bundle.putBoolean(key, false);
                                break;
                            default:
                                bundle.putString(key, value);
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return bundle;
    }

    // 解析符合正则表达式的子串
    private static String resolveWebUrl(Context context, String url) {
        String target = "";
        String source = url;

        String filename = "";
        String regex = ".+?\\.html";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        if (matcher.find()) {
            filename = matcher.group();
        }

        // This keeps only the last path segment, here "b.html". When nothing matched, filename and
        // file are both empty.
        String file = filename.substring(filename.lastIndexOf("/") + 1, filename.length());
        AssetManager assetManager = context.getAssets();
        try {
            // list returns only the names directly inside static_page, so a file in a subfolder
            // never matches.
            String[] files = assetManager.list("static_page");
            int len = files.length;
            for (int i = 0; i < len; i++) {
                if (files[i].equals(file)) {
                    target = url.replace("web://wave.garmetro.com/web_app/", ApiUrls.getStaticPageUrl());
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return target;
    }
}
