/*
 * Captures one call to an RpcService method: the context, target uri, a copy of the properties,
 * the method and its raw arguments. The constructor sorts each non-null argument into body, path,
 * query, cookie or matrix maps by its parameter annotations, and keeps other arguments that are
 * not callbacks in a separate list. Every map is built once in the constructor through unwrap, and
 * the getters hand out those maps afterwards. Only the uri can change after construction, through
 * the setters. Each instance takes a distinct increasing id from a counter shared by all
 * instances.
 */
package com.didi.sdk.net.rpc;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.sdk.net.rpc.annotation.BodyParameter;
import com.didi.sdk.net.rpc.annotation.CookieParameter;
import com.didi.sdk.net.rpc.annotation.MatrixParameter;
import com.didi.sdk.net.rpc.annotation.PathParameter;
import com.didi.sdk.net.rpc.annotation.QueryParameter;
import com.google.gson.Gson;
import com.google.gson.JsonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class RpcServiceInvocationTarget {

    /**
     * incrementAndGet is atomic, so instances built on different threads still get distinct ids,
     * starting at 1.
     */
    private static final AtomicLong sCounter = new AtomicLong();

    private final long mId = sCounter.incrementAndGet();
    private final Gson mGson = new Gson();
    private final Context mContext;
    private final Map<String, String> mProperties;
    private final Class<? extends RpcService> mClazz;
    private final Method mMethod;
    private final Object[] mArgs;
    private final List<Object> mUnannotatedArgs;
    private final Map<String, Object> mBodyParams;
    private final Map<String, Object> mPathParams;
    private final Map<String, Object> mQueryParams;
    private final Map<String, Object> mCookieParams;
    private final Map<String, Object> mMatrixParams;
    private Uri mUri;

    public RpcServiceInvocationTarget(final Context context, final Uri uri
            , final Map<String, String> properties, final Class<? extends RpcService> clazz
            , final Method method, final Object[] args) {
        mContext = context;
        mUri = uri;
        // Copying means later changes to the caller's map are not seen here; a null map throws
        // NullPointerException.
        mProperties = new HashMap<>(properties);

        mClazz = clazz;
        mMethod = method;
        mArgs = args;
        mUnannotatedArgs = new ArrayList<>();

        // Holds one annotation array per declared parameter; the loop reads args with the same
        // index, so args needs at least one element per parameter.
        Annotation[][] annotations = method.getParameterAnnotations();

        List<Map.Entry<String, Object>> pathParams = new ArrayList<>();
        List<Map.Entry<String, Object>> queryParams = new ArrayList<>();
        List<Map.Entry<String, Object>> matrixParams = new ArrayList<>();
        List<Map.Entry<String, Object>> bodyParams = new ArrayList<>();
        List<Map.Entry<String, Object>> cookieParams = new ArrayList<>();

        if (annotations != null && annotations.length > 0) {
            for (int i = 0; i < annotations.length; i++) {
                Object arg = args[i];
                // Null, org.json's JSONObject.NULL and Gson's JsonNull are skipped entirely, so
                // they end up in no map and not among the unannotated arguments.
                if (null == arg || JSONObject.NULL == arg || JsonNull.INSTANCE == arg) {
                    continue;
                }
                Annotation[] argAnnotations = annotations[i];
                if (argAnnotations == null || argAnnotations.length <= 0) {
                    // Unannotated RpcCallback arguments are dropped, and other unannotated
                    // arguments are kept in declaration order.
                    if (!(arg instanceof RpcCallback<?>)) {
                        mUnannotatedArgs.add(arg);
                        continue;
                    }
                    continue;
                }
                // An argument with several recognised annotations is added to each matching list;
                // annotations of any other type are ignored.
                for (Annotation annotation : argAnnotations) {
                    Class<? extends Annotation> type = annotation.annotationType();
                    String name;
                    if (QueryParameter.class.equals(type)) {
                        name = ((QueryParameter) annotation).value();
                        queryParams.add(new AbstractMap.SimpleEntry<String, Object>(name, arg));
                    } else if (BodyParameter.class.equals(type)) {
                        name = ((BodyParameter) annotation).value();
                        bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, arg));
                    } else if (PathParameter.class.equals(type)) {
                        name = ((PathParameter) annotation).value();
                        pathParams.add(new AbstractMap.SimpleEntry<String, Object>(name, arg));
                    } else if (MatrixParameter.class.equals(type)) {
                        name = ((MatrixParameter) annotation).value();
                        matrixParams.add(new AbstractMap.SimpleEntry<String, Object>(name, arg));
                    } else if (CookieParameter.class.equals(type)) {
                        name = ((CookieParameter) annotation).value();
                        cookieParams.add(new AbstractMap.SimpleEntry<String, Object>(name, arg));
                    }
                }
            }

        }

        mBodyParams = unwrap(bodyParams);
        mPathParams = unwrap(pathParams);
        mQueryParams = unwrap(queryParams);
        mCookieParams = unwrap(cookieParams);
        mMatrixParams = unwrap(matrixParams);
    }

    /**
     * Turns collected (name, value) pairs into a map in one of three ways: no pairs gives an empty
     * sorted map; a single pair with an empty or null name spreads that value's fields into a
     * sorted map; otherwise names keep their order and repeated names collect their values into a
     * List.
     */
    private Map<String, Object> unwrap(final List<Map.Entry<String, Object>> input) {
        final Map<String, Object> result;

        if (input.isEmpty()) {
            result = new TreeMap<>();
        } else if (1 == input.size() && TextUtils.isEmpty(input.get(0).getKey())) {
            Map.Entry<String, Object> entry = input.get(0);
            Object value = entry.getValue();

            if (value instanceof Map) {
                // A Map value is copied into a TreeMap, so its keys come out sorted.
                result = new TreeMap<>((Map) value);
            } else {
                result = new TreeMap<>();

                try {
                    // Any other value is written to JSON by Gson and parsed back, e.g. an object
                    // with fields b=2 and a=1 gives {a=1, b=2}; nested objects come back as
                    // org.json values. JSON that is not an object, such as a plain string or
                    // number, throws JSONException, and the map stays empty.
                    JSONObject json = new JSONObject(mGson.toJson(value));
                    Iterator<String> iterator = json.keys();

                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        result.put(key, json.get(key));
                    }
                } catch (JSONException ignored) {
                }
            }
        } else {
            result = new LinkedHashMap<>();

            for (final Map.Entry<String, Object> entry : input) {
                final String name = entry.getKey();

                // Example: pairs (id,1), (id,2), (id,3) give id=1, then [1, 2], then the list is
                // copied and extended to [1, 2, 3].
                if (result.containsKey(name)) {
                    final Object tmp = result.get(name);
                    final List<Object> values;
                    // A first value that is already a List is copied, and the later values are
                    // added to the copy.
                    if (tmp instanceof List<?>) {
                        //noinspection unchecked
                        values = new ArrayList<>((List<Object>) tmp);
                    } else {
                        values = new ArrayList<>();
                        values.add(tmp);
                    }
                    values.add(entry.getValue());
                    result.put(name, values);
                } else {
                    // The first value for a name is stored as is, so a name used once never gets
                    // wrapped in a List.
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }

        return result;
    }

    /**
     * Returns the array given to the constructor itself, nulls and callbacks included.
     */
    public Object[] getArguments() {
        return mArgs;
    }

    /**
     * This getter and the other map getters return the map built in the constructor itself, so a
     * change made by one caller is seen by every later reader.
     */
    public Map<String, Object> getBodyParameters() {
        return mBodyParams;
    }

    public Context getContext() {
        return mContext;
    }

    public Map<String, Object> getCookieParameters() {
        return mCookieParams;
    }

    public long getId() {
        return mId;
    }

    public Map<String, Object> getMatrixParameters() {
        return mMatrixParams;
    }

    public Method getMethod() {
        return mMethod;
    }

    public Map<String, Object> getPathParameters() {
        return mPathParams;
    }

    public Map<String, String> getProperties() {
        return mProperties;
    }

    public Map<String, Object> getQueryParameters() {
        return mQueryParams;
    }

    public Class<? extends RpcService> getServiceClass() {
        return mClazz;
    }

    /**
     * Builds a new array on each call, so changing it does not affect this target.
     */
    public Object[] getUnannotatedArguments() {
        return mUnannotatedArgs.toArray();
    }

    public Uri getUri() {
        return mUri;
    }

    /**
     * Replaces the target uri.
     *
     * @param uri new Uri, must not be null
     */
    @Deprecated
    public void setUri(final Uri uri) {
        if (null == uri) {
            throw new IllegalArgumentException("uri wasn't supposed to be null");
        }
        mUri = uri;
    }

    /**
     * Parses the given string and replaces the target uri with it.
     *
     * @param uri new Uri, must not be null
     */
    @Deprecated
    public void setUri(final String uri) {
        if (null == uri) {
            throw new IllegalArgumentException("uri wasn't supposed to be null");
        }
        // Delegates to the Uri overload, so the replacement happens in one place.
        setUri(Uri.parse(uri));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(mUri.toString()).append(" ");
        builder.append(mProperties.toString()).append(" ");
        builder.append(mClazz.getName()).append(".");
        builder.append(mMethod.getName()).append("(").append(Arrays.toString(mArgs)).append(")");

        return builder.toString();
    }

}
