/*
 * Routes a URL string to a screen. Web and file URLs open in WaveBrowserActivity. Other absolute
 * URLs are matched first against keys registered with register, then against offline resource
 * files, and fall back to the browser when neither matches. Query parameters are parsed into
 * name/value pairs and copied into the Intent as string extras, followed by any Bundle the caller
 * passes. Router is one shared instance whose route table, context and offline configuration
 * persist across calls; setContext must be called before asset lookups, because they use that
 * stored context rather than the one passed to open.
 */
package com.didichuxing.drivercommunity.hybrid.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.didichuxing.drivercommunity.app.WaveBrowserActivity;
import com.didichuxing.drivercommunity.model.NameValuePair;
import com.garmetro.wave.util.UrlUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Router {

    /**
     * Eagerly created shared instance that getInstance returns.
     */
    private static final Router instance = new Router();

    /**
     * Used only for asset lookups in resolveLocalPath and independent of the Context passed to
     * open.
     */
    private Context context;

    /**
     * Tells resolveLocalPath where to look: a directory on disk for appcache and sdcard, or an
     * asset folder prefix for assets.
     */
    private OfflineResConfig offlineConfig;

    private final Map<String, RouteEntry> routes = new HashMap<String, RouteEntry>();

    /**
     * Holds either an activity class (from register) or a local path (from offline lookup), plus
     * the query parameters to pass on as extras.
     */
    private static class RouteEntry {

        private String url;
        private Class<? extends Activity> activityClass;
        private Map<String, String> params = new HashMap<String, String>();

        public Class<? extends Activity> getActivityClass() {
            return activityClass;
        }

        public void setActivityClass(Class<? extends Activity> activityClass) {
            this.activityClass = activityClass;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * An activity class wins over a url, and a url-only entry opens the browser with that url as
     * PARAM_URL. Parameters are added after PARAM_URL, so a query parameter with that same name
     * replaces it.
     */
    private Intent buildIntent(Context context, RouteEntry entry) {
        Intent intent = new Intent();
        if (entry.getActivityClass() != null) {
            intent.setClass(context, entry.getActivityClass());
        } else if (!TextUtils.isEmpty(entry.getUrl())) {
            intent.setClass(context, WaveBrowserActivity.class);
            intent.putExtra("PARAM_URL", entry.getUrl());
        }
        for (Map.Entry<String, String> param : entry.params.entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        return intent;
    }

    public static Router getInstance() {
        return instance;
    }

    private String resolveRouteKey(URI uri) {
        final String host = uri.getHost();
        final String path = uri.getPath();
        return host.replace('.', '/') + (path == null ? "" : path);
    }

    /**
     * Splits s into pairs at any of the separators and URL-decodes both parts with charset. A name
     * without '=' gets a null value and empty names are dropped: "a=1&b;=z&c=x+y" yields (a,"1"),
     * (b,null) and (c,"x y").
     */
    private java.util.List<NameValuePair> parseQuery(
            final String s,
            final String charset,
            final char... separators) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(s)) {
            return Collections.emptyList();
        }
        CharArrayBuffer buffer = new CharArrayBuffer(s.length());
        buffer.append(s);

        QueryTokenizer parser = QueryTokenizer.INSTANCE;

        BitSet delimSet = new BitSet();
        for (char separator : separators) {
            delimSet.set(separator);
        }

        QueryCursor cursor = new QueryCursor(
                0, buffer.length());
        final List<NameValuePair> list = new ArrayList<NameValuePair>();
        while (!cursor.atEnd()) {
            // a name ends at '=' or at a pair separator; a value ends only at a pair separator
            delimSet.set('=');
            final String name = parser.parseToken(buffer, cursor, delimSet);
            String value = null;
            if (!cursor.atEnd()) {
                final int valueDelim = buffer.charAt(cursor.getPos());
                // Steps past the delimiter that ended the name.
                cursor.updatePos(cursor.getPos() + 1);
                if (valueDelim == '=') {
                    delimSet.clear('=');
                    value = parser.parseValue(buffer, cursor, delimSet);
                    if (!cursor.atEnd()) {
                        // Steps past the pair separator so the next pass starts at the next name.
                        cursor.updatePos(cursor.getPos() + 1);
                    }
                }
            }
            if (!name.isEmpty()) {
                list.add(new NameValuePair(
                        URLDecoder.decode(name, charset),
                        value != null ? URLDecoder.decode(value, charset) : null));
            }
        }
        return list;
    }

    /**
     * Returns an empty list, never null, when there is no query or the charset is unsupported.
     */
    private List<NameValuePair> getQueryParams(URI uri, String charset) {
        String rawQuery = uri.getRawQuery();
        List<NameValuePair> result = Collections.emptyList();
        if (TextUtils.isEmpty(rawQuery)) {
            result = Collections.emptyList();
        } else {
            try {
                result = parseQuery(rawQuery, charset, '&', ';');
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean isAbsoluteUrl(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("file://")) {
                result = true;
            } else {
                URI uri;
                try {
                    uri = new URI(url);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return result;
                }
                result = uri.getHost() != null;
            }
        }
        return result;
    }

    /**
     * Looks up the query-free URL text first, then offline files under the host/path key, and
     * returns null when neither matches.
     */
    private RouteEntry findRoute(String url) {
        URI uri = URI.create(url);
        String uriWithoutQuery = url.split("\\?")[0];
        RouteEntry registered = routes.get(uriWithoutQuery);
        RouteEntry routeEntry = null;
        if (registered != null) {
            // Copies the registered entry so the query parameters below go onto a fresh object
            // instead of piling up on the shared table entry.
            routeEntry = new RouteEntry();
            routeEntry.setActivityClass(registered.getActivityClass());
            routeEntry.setUrl(registered.getUrl());
        }
        if (routeEntry == null) {
            String localPath = resolveLocalPath(resolveRouteKey(uri));
            if (!TextUtils.isEmpty(localPath)) {
                routeEntry = new RouteEntry();
                routeEntry.setUrl(localPath);
            }
        }
        if (routeEntry != null) {
            // When a name repeats, the last value wins, since each put replaces the earlier one.
            for (NameValuePair pair : getQueryParams(uri, "UTF-8")) {
                routeEntry.params.put(pair.getName(), pair.getValue());
            }
        }
        return routeEntry;
    }

    /**
     * Query parameters become extras next to the full URL; a URI syntax error only skips them.
     * Bundle extras are added last and override query extras with the same name.
     */
    private void openInBrowser(Context context, String url, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, WaveBrowserActivity.class);
        intent.putExtra("PARAM_URL", url);
        try {
            for (NameValuePair pair : getQueryParams(new URI(url), "UTF-8")) {
                intent.putExtra(pair.getName(), pair.getValue());
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a Context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns the found file's absolute path or an asset URL. Returns an empty string when nothing
     * matches or the config type is none of the three handled.
     */
    private String resolveLocalPath(String key) {
        String localPath = "";
        switch (offlineConfig.getType()) {
            case appcache:
            case sdcard:
                File baseDir = new File(offlineConfig.getPath(), "");
                File file = new File(offlineConfig.getPath(), key);
                try {
                    // The containment check runs before exists, so a key whose canonical path
                    // falls outside the base directory is not returned even if that file exists.
                    if (isInsideDir(baseDir, file) && file.exists()) {
                        localPath = file.getAbsolutePath();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case assets:
                // Asset keys are not canonicalised like files, so any '..' segment rejects the key
                // outright.
                if (hasParentSegment(key)) {
                    break;
                }
                // Key "news/list/index.html" splits into folder "news/list" and name "index.html";
                // a key without '/' lists the configured path itself.
                int index = key.lastIndexOf('/');
                String folder = index < 0 ? "" : key.substring(0, index);
                String name = key.substring(index + 1);

                AssetManager am = context.getAssets();
                try {
                    // The folder is appended directly to the configured path with no separator
                    // inserted.
                    String[] files = am.list(offlineConfig.getPath() + folder);
                    for (String file1 : files) {
                        if (file1.equals(name)) {
                            localPath = "file:///android_asset/" + offlineConfig.getPath() + key;
                            break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        return localPath;
    }

    /**
     * Compares canonical paths, which resolve '..' segments. The separator added to the prefix
     * keeps "/data/res2" from counting as inside "/data/res".
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    /**
     * Splits on both '/' and '\', so "a/../b" and "a\..\b" are caught, while a name such as "a..b"
     * is not.
     */
    private static boolean hasParentSegment(String key) {
        for (String segment : key.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Does nothing for empty or non-absolute URLs. File and web URLs go straight to the browser;
     * anything else goes through findRoute, with the browser as the fallback.
     */
    public void open(Context context, String url, Bundle bundle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isAbsoluteUrl(url)) {
            return;
        }
        if (url.startsWith("file://") || UrlUtils.isWebUrl(url)) {
            openInBrowser(context, url, bundle);
        } else {
            RouteEntry routeEntry = findRoute(url);
            if (routeEntry != null) {
                Intent intent = buildIntent(context, routeEntry);
                if (bundle != null) {
                    // Caller extras are added after the route parameters, so they win when a name
                    // clashes.
                    intent.putExtras(bundle);
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else {
                openInBrowser(context, url, bundle);
            }
        }
    }

    /**
     * routeKey must be the URL without its query, because findRoute compares it with the text
     * before '?'. Registering the same key again replaces the earlier activity.
     */
    public void register(String routeKey, Class<? extends Activity> activityClass) {
        RouteEntry routeEntry = new RouteEntry();
        routeEntry.setActivityClass(activityClass);
        routes.put(routeKey, routeEntry);
    }

    public static class RouteNotFoundException extends RuntimeException {
        public RouteNotFoundException(String message) {
            super(message);
        }
    }
}
