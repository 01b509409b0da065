/*
 * Turns a reflective call on an RPC service interface into an OkHttp request and turns the
 * response into the call's result. The public invoke takes the cached per-service OkHttpClient,
 * clones it, and applies timeout and certificate properties. The protected invoke then builds the
 * request with createRequest and either runs it on the calling thread or queues it with a
 * callback. createRequest assembles the URL, headers, cookies and serialized body, and
 * deserializeResponse converts the response body. Every client shares one Dispatcher, and each
 * request is tagged with the target id, so cancel(id) can reach a call from any service.
 */
package com.didi.sdk.net.rpc.http;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.didi.sdk.logger.Logger;
import com.didi.sdk.logger.LoggerFactory;
import com.didi.sdk.io.Deserializer;
import com.didi.sdk.io.FormSerializer;
import com.didi.sdk.io.Serializer;
import com.didi.sdk.io.TypedDeserializer;
import com.didi.sdk.io.TypedSerializer;
import com.didi.sdk.net.ssl.AllowAllHostnameVerifier;
import com.didi.sdk.net.UserAgent;
import com.didi.sdk.net.http.HttpMethod;
import com.didi.sdk.net.rpc.AbstractRpcServiceInvocationHandler;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcException;
import com.didi.sdk.net.rpc.RpcService;
import com.didi.sdk.net.rpc.RpcServiceInvocationTarget;
import com.didi.sdk.net.rpc.RpcTimeoutException;
import com.didi.sdk.net.rpc.annotation.Deserialization;
import com.didi.sdk.net.rpc.annotation.HttpDelete;
import com.didi.sdk.net.rpc.annotation.HttpPost;
import com.didi.sdk.net.rpc.annotation.HttpPut;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.Serialization;
import com.didi.sdk.net.rpc.annotation.TargetThread;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.http.annotation.Delete;
import com.didi.sdk.net.rpc.http.annotation.Head;
import com.didi.sdk.net.rpc.http.annotation.Patch;
import com.didi.sdk.net.rpc.http.annotation.Post;
import com.didi.sdk.net.rpc.http.annotation.Put;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okio.Buffer;
import okio.BufferedSink;

class InvocationHandler extends AbstractRpcServiceInvocationHandler {

    /**
     * Fallback returned by calculateAvailableCacheSize when the filesystem query fails: 32 * 1024
     * * 1024 = 33,554,432 bytes.
     */
    private static final long DEFAULT_CACHE_SIZE = 32 * 1024 * 1024; // Bytes

    /**
     * Installed together with DEFAULT_X509_TRUST_MANAGER only when the
     * rpc.certificate.verification property is "disable".
     */
    private static final HostnameVerifier ALLOW_ALL_HOSTNAME_VERIFIER = new AllowAllHostnameVerifier();
    // Accepts every certificate; only installed when verification is explicitly disabled
    private static final X509TrustManager DEFAULT_X509_TRUST_MANAGER = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
            // Do nothing
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
            // Do nothing
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };
    /**
     * Target properties whose names are in this set are copied into request headers. Any other
     * name must start with "X-" or "x-" to be copied. The lookup is case-sensitive, so "accept" is
     * not matched.
     */
    private static final Set<String> STANDARD_HTTP_HEADERS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "Accept", "Accept-Charset", "Accept-Encoding", "Accept-Language",
            "Authorization", "Cache-Control", "Content-Disposition", "Content-Encoding",
            "Content-Length", "Content-Location", "Content-Transfer-Encoding", "Content-Type",
            "Cookie", "Date", "Etag", "Expires",
            "Host", "If-Match", "If-Modified-Since", "If-None-Match",
            "If-Unmodified-Since", "Last-Modified", "Set-Cookie", "User-Agent",
            "Vary", "WWW-Authenticate"
    )));

    private static final Logger sLogger = LoggerFactory.getLogger(InvocationHandler.class);

    /**
     * A single dispatcher backs the client of every service, so cancel(id) finds calls no matter
     * which service issued them.
     */
    private static final Dispatcher sDispatcher = new Dispatcher(THREAD_POOL_EXECUTOR);

    /**
     * Holds one base client per service class, built lazily by getOkHttpClient. invoke clones it
     * before changing any per-call setting, so the cached instance keeps its shared configuration.
     */
    private static final Map<Class<? extends RpcService>, OkHttpClient> sServiceClientMapping =
            new ConcurrentHashMap<>();

    private final UserAgent mUserAgent;
    private final Handler mMainHandler;

    /**
     * The User-Agent is built once per handler. The main-looper handler is used to deliver
     * callbacks whose thread type is MAIN.
     */
    public InvocationHandler(Context context) {
        super(context, "http", "https");
        mUserAgent = new WebUserAgent(context);
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns the free bytes on the filesystem holding path. Below API 18 it multiplies the
     * available block count by the block size in long arithmetic, e.g. 1000 blocks * 4096 =
     * 4,096,000. From API 18 on it calls getAvailableBytes reflectively. Any exception, such as a
     * missing path, leaves the 32 MiB default in place.
     */
    static long calculateAvailableCacheSize(File path) {
        long size = DEFAULT_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(path.getAbsolutePath());
            long blockCount;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockCount = statFs.getAvailableBlocks();
                size = blockCount * statFs.getBlockSize();
            } else {
                Method getAvailableBytes = statFs.getClass().getMethod("getAvailableBytes");
                size = (Long) getAvailableBytes.invoke(statFs);
            }
        } catch (Exception e) {
            // Ignored
        }
        return size;
    }

    /**
     * For MAIN, the failure is posted to the main looper and runs later on the UI thread. For any
     * other thread type, it is delivered directly on the current thread, which for queued calls is
     * the dispatcher's worker. request.tag() carries the target id, so the callback can tell which
     * call failed.
     */
    private void callbackOnFailure(final RpcCallback<Object> callback,
                                   final Request request,
                                   final ThreadType threadType,
                                   final Exception exception) {
        switch (threadType) {
            case MAIN: {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request.tag(), exception);
                    }
                });
                break;
            }
            default: {
                callback.onFailure(request.tag(), exception);
                break;
            }
        }
    }

    /**
     * Uses the same thread rule as callbackOnFailure: MAIN is posted to the main looper, and any
     * other type is called inline with the request's tag and the result.
     */
    private void callbackOnSuccess(final RpcCallback<Object> callback,
                                   final Request request,
                                   final ThreadType threadType,
                                   final Object result) {
        switch (threadType) {
            case MAIN: {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(request.tag(), result);
                    }
                });
                break;
            }
            default: {
                callback.onSuccess(request.tag(), result);
                break;
            }
        }
    }

    /**
     * Annotations are checked in a fixed order: POST, PUT, DELETE, HEAD, then PATCH. The first one
     * present wins, so a method carrying both Post and Put becomes POST. POST, PUT and DELETE
     * accept either annotation family. A method with none of them is sent as GET.
     */
    private HttpMethod getHttpMethod(RpcServiceInvocationTarget target) {
        Method method = target.getMethod();
        HttpMethod httpMethod;
        if (method.isAnnotationPresent(HttpPost.class) || method.isAnnotationPresent(Post.class)) {
            httpMethod = HttpMethod.POST;
        } else if (method.isAnnotationPresent(HttpPut.class) || method.isAnnotationPresent(Put.class)) {
            httpMethod = HttpMethod.PUT;
        } else if (method.isAnnotationPresent(HttpDelete.class) || method.isAnnotationPresent(Delete.class)) {
            httpMethod = HttpMethod.DELETE;
        } else if (method.isAnnotationPresent(Head.class)) {
            httpMethod = HttpMethod.HEAD;
        } else if (method.isAnnotationPresent(Patch.class)) {
            httpMethod = HttpMethod.PATCH;
        } else {
            httpMethod = HttpMethod.GET;
        }
        return httpMethod;
    }

    /**
     * A callback is recognized only as the last argument. Otherwise the result is null, which
     * makes invoke run the request synchronously.
     */
    static RpcCallback<Object> getRpcCallback(RpcServiceInvocationTarget target) {
        RpcCallback<Object> callback;
        Object[] arguments = target.getArguments();
        if (arguments == null || arguments.length <= 0
                || !(arguments[arguments.length - 1] instanceof RpcCallback)) {
            callback = null;
        } else {
            callback = (RpcCallback<Object>) arguments[arguments.length - 1];
        }
        return callback;
    }

    /**
     * Defaults to MAIN. The value of a TargetThread annotation is used only when the last argument
     * is an RpcCallback and the last parameter carries that annotation. For example, a callback
     * parameter annotated TargetThread with a non-MAIN value is delivered inline instead of being
     * posted.
     */
    static ThreadType getTargetThreadType(RpcServiceInvocationTarget target) {
        ThreadType callbackThreadType;
        Object[] arguments = target.getArguments();
        if (arguments == null || arguments.length <= 0) {
            callbackThreadType = ThreadType.MAIN;
        } else {
            Object lastArgument = arguments[arguments.length - 1];
            if (!(lastArgument instanceof RpcCallback)) {
                callbackThreadType = ThreadType.MAIN;
            } else {
                Annotation[][] argumentAnnotationArrays
                        = target.getMethod().getParameterAnnotations();
                if (argumentAnnotationArrays == null || argumentAnnotationArrays.length <= 0) {
                    callbackThreadType = ThreadType.MAIN;
                } else {
                    Annotation[] lastArgumentAnnotations
                            = argumentAnnotationArrays[argumentAnnotationArrays.length - 1];
                    if (lastArgumentAnnotations == null
                            || lastArgumentAnnotations.length <= 0) {
                        callbackThreadType = ThreadType.MAIN;
                    } else {
                        callbackThreadType = ThreadType.MAIN;
                        for (Annotation annotation : lastArgumentAnnotations) {
                            if (TargetThread.class.equals(annotation.annotationType())) {
                                callbackThreadType = ((TargetThread) annotation).value();
                                break;
                            }
                        }
                    }
                }
            }
        }

        return callbackThreadType;
    }

    /**
     * Cancels queued or running calls whose request tag equals id; createRequest sets that tag to
     * the target id.
     */
    @Override
    public void cancel(Object id) {
        sDispatcher.cancel(id);
    }

    /**
     * The URL starts from the target URI, then gets the class-level Path and the method-level
     * Path, in that order. After that come path placeholders and query parameters. Headers are
     * added next, then cookies, then an optional serialized body. isAsyncRequest tells it that the
     * last argument is a callback, which changes the threshold for building a body.
     */
    Request createRequest(RpcServiceInvocationTarget target, boolean isAsyncRequest)
            throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        Class<?> serviceClass = target.getServiceClass();
        Method method = target.getMethod();
        Object[] arguments = target.getArguments();
        Uri uri = target.getUri();

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(uri.getScheme());
        uriBuilder.encodedAuthority(uri.getEncodedAuthority());
        uriBuilder.encodedPath(uri.getEncodedPath());
        uriBuilder.encodedQuery(uri.getEncodedQuery());

        if (serviceClass.isAnnotationPresent(Path.class)) {
            Path path = serviceClass.getAnnotation(Path.class);
            // Leading slashes are stripped before appending, so "/v1" and "v1" produce the same
            // path.
            uriBuilder.appendEncodedPath(path.value().replaceAll("^/+", ""));
        }

        if (method.isAnnotationPresent(Path.class)) {
            Path path = method.getAnnotation(Path.class);
            uriBuilder.appendEncodedPath(path.value().replaceAll("^/+", ""));
        }

        Uri exitedUri = uriBuilder.build();
        String encodedPath = exitedUri.getEncodedPath();
        // Substitution runs only when the path contains both braces. Each path parameter replaces
        // every "{key}" occurrence; for example, "/users/{id}" with id=42 becomes "/users/42".
        // quoteReplacement keeps "$" and "\" in values literal. Placeholders with no matching
        // parameter stay as they are.
        if (-1 != encodedPath.indexOf("{") && -1 != encodedPath.indexOf("}")) {
            String resolvedPath = exitedUri.getEncodedPath();
            for (Map.Entry<String, Object> entry : target.getPathParameters().entrySet()) {
                resolvedPath = resolvedPath.replaceAll(
                        "\\{" + entry.getKey() + "\\}",
                        java.util.regex.Matcher.quoteReplacement(String.valueOf(entry.getValue())));
            }
            uriBuilder.encodedPath(resolvedPath);
        }

        // The Uri is converted to an OkHttp HttpUrl so that query parameters can be appended with
        // OkHttp's encoding, keeping any query already in the base URI.
        HttpUrl.Builder httpUrlBuilder = HttpUrl.parse(
                uriBuilder.build().toString()
        ).newBuilder();

        // Add query parameters
        Request.Builder requestBuilder = new Request.Builder();
        for (Map.Entry<String, Object> arg : target.getQueryParameters().entrySet()) {
            // String.valueOf turns a null value into the text "null".
            httpUrlBuilder.addQueryParameter(arg.getKey(), String.valueOf(arg.getValue()));
        }

        // These defaults are set before the property loop. header() replaces an existing value, so
        // a property named Accept-Language or User-Agent overrides them.
        requestBuilder.header("Accept-Language", Locale.getDefault().getLanguage());
        requestBuilder.header("User-Agent", String.valueOf(getUserAgent()));

        // Add additional headers from target properties
        for (Map.Entry<String, String> property : target.getProperties().entrySet()) {
            String name = property.getKey();
            String value = property.getValue();
            // Empty names or values are skipped. Non-header properties such as
            // "rpc.http.read.timeout" fail the name test and are not sent.
            boolean shouldAddProperty =
                    !TextUtils.isEmpty(name)
                            && !TextUtils.isEmpty(value)
                            && (STANDARD_HTTP_HEADERS.contains(name)
                            || name.startsWith("X-")
                            || name.startsWith("x-"));
            if (shouldAddProperty) {
                requestBuilder.header(name, value);
            }
        }

        // Add cookie parameters
        StringBuilder strBuilder = new StringBuilder();
        // Each name and value is URL-encoded as UTF-8 and joined with "; " in the map's iteration
        // order. For example, a=1 and b="x y" give "a=1; b=x+y".
        Iterator<Map.Entry<String, Object>> iter =
                target.getCookieParameters().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            try {
                strBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                strBuilder.append("=");
                strBuilder.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Do nothing
            }
            if (iter.hasNext()) {
                strBuilder.append("; ");
            }
        }
        // When cookie parameters exist, this Cookie header replaces one copied from the
        // properties, since "Cookie" is in the standard header set.
        if (strBuilder.length() > 0) {
            requestBuilder.header("Cookie", strBuilder.toString());
        }

        HttpMethod httpMethod = getHttpMethod(target);

        // Build request body
        RequestBody requestBody = null;
        // A body is built only for methods that permit one and only when there are arguments
        // beyond the callback. For a queued call the last argument is the callback, so at least
        // two arguments are needed; a POST whose only argument is the callback has no body.
        if (httpMethod.permitsRequestBody() && arguments != null && arguments.length > (isAsyncRequest ? 1 : 0)) {
            Serializer serializer;
            final MediaType contentType;
            if (method.isAnnotationPresent(Serialization.class)) {
                Serialization serialization = method.getAnnotation(Serialization.class);
                Class<?> serializerClass = serialization.value();
                // A TypedSerializer is constructed with (Type, Object[]) and receives the
                // unannotated arguments. If that fails, it falls back to (Type). If neither
                // constructor exists, the NoSuchMethodException propagates and the public invoke
                // wraps it in RpcException UNKNOWN. Other serializer classes need a no-arg
                // constructor and send no content type.
                if (TypedSerializer.class.isAssignableFrom(serializerClass)) {
                    // Body parameters are always serialized as a Map<String, Object>.
                    Type serializerType = new TypeToken<Map<String, Object>>() {
                    }.getType();
                    try {
                        serializer = (Serializer) serializerClass
                                .getConstructor(Type.class, Object[].class)
                                .newInstance(serializerType, target.getUnannotatedArguments());
                    } catch (NoSuchMethodException e) {
                        sLogger.debug("Constructor <init>(java.lang.reflect.Type, java.lang.Object[])" +
                                " of " + serializerClass + " not found", e);
                        try {
                            serializer = (Serializer) serializerClass
                                    .getConstructor(Type.class)
                                    .newInstance(serializerType);
                        } catch (NoSuchMethodException e1) {
                            sLogger.debug("Constructor <init>(java.lang.reflect.Type) of " +
                                    serializerClass + " not found", e1);
                            throw e1;
                        }
                    }
                    contentType = MediaType.parse(((TypedSerializer) serializer).getMimeType());
                } else {
                    serializer = (Serializer) serializerClass.newInstance();
                    contentType = null;
                }
            } else {
                // Without a Serialization annotation, body parameters are form-serialized, and the
                // serializer's MIME type becomes the Content-Type.
                serializer = new FormSerializer(
                        new TypeToken<Map<String, Object>>() {
                        }.getType()
                );
                contentType = MediaType.parse(((TypedSerializer) serializer).getMimeType());
            }

            InputStream bodyStream = serializer.serialize(target.getBodyParameters());
            try {
                // The whole body is read into memory so contentLength is known in advance and the
                // source stream can be closed right here. writeTo writes a clone, so the body can
                // be written more than once, for example on a retry or by a BODY-level logging
                // interceptor, without draining the buffer.
                final Buffer buffer =
                        new Buffer().readFrom(bodyStream);

                requestBody = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return contentType;
                    }

                    @Override
                    public long contentLength() {
                        return buffer.size();
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        sink.write(buffer.clone(), buffer.size());
                    }
                };
            } finally {
                try {
                    // Closed in finally, so the stream is released even if reading it throws.
                    bodyStream.close();
                } catch (IOException e) {
                    // Do nothing
                }
            }
        }

        // requestBody stays null for GET and HEAD, and for body-permitting methods that have no
        // arguments beyond the callback.
        requestBuilder.method(httpMethod.name(), requestBody);

        // The tag is the target id, which links the request to cancel(id) and to the value passed
        // to callbacks.
        return requestBuilder
                .url(httpUrlBuilder.build())
                .tag(target.getId())
                .build();
    }

    /**
     * For a void or Void type the body is not read and null is returned. Otherwise the
     * deserializer class comes from the method's Deserialization annotation. A TypedDeserializer
     * is constructed with (Type, Object[]), falling back to (Type) without logging. Any other
     * deserializer class is created with its no-arg constructor. The body stream is closed in
     * finally on every path. The type passed in is the callback's type for queued calls and the
     * method's generic return type for synchronous ones.
     */
    public Object deserializeResponse(RpcServiceInvocationTarget target, Response response, Type type)
            throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Object result;

        if (void.class.equals(type) || Void.class.equals(type)) {
            result = null;
        } else {
            Deserialization deserialization = target.getMethod().getAnnotation(Deserialization.class);
            Class<?> deserializerClass = deserialization.value();
            InputStream bodyStream = response.body().byteStream();
            try {
                if (TypedDeserializer.class.isAssignableFrom(deserializerClass)) {
                    Deserializer deserializer;
                    try {
                        deserializer = ((Class<? extends Deserializer>) deserializerClass)
                                .getConstructor(Type.class, Object[].class)
                                .newInstance(type, target.getUnannotatedArguments());
                    } catch (NoSuchMethodException e) {
                        deserializer = ((Class<? extends Deserializer>) deserializerClass)
                                .getConstructor(Type.class)
                                .newInstance(type);
                    }
                    result = deserializer.deserialize(bodyStream);
                } else {
                    result = ((Class<? extends Deserializer>) deserializerClass)
                            .newInstance()
                            .deserialize(bodyStream);
                }
            } finally {
                try {
                    bodyStream.close();
                } catch (IOException e) {
                    // Do nothing
                }
            }
        }

        return result;
    }

    /**
     * Builds a client on the first request for each service class and caches it. Every client uses
     * the system-wide default cookie handler and the shared dispatcher. It also gets a logging
     * interceptor, at BODY level when trace is enabled, BASIC when only debug is enabled, and none
     * otherwise. Interceptors listed for ServiceLoader under the context's class loader are added
     * after the logger. A failure while loading them is logged, and the client is still cached.
     */
    OkHttpClient getOkHttpClient(RpcServiceInvocationTarget target) {
        Class<? extends RpcService> serviceClass = target.getServiceClass();
        OkHttpClient client;
        if (sServiceClientMapping.containsKey(serviceClass)) {
            client = sServiceClientMapping.get(serviceClass);
        } else {
            synchronized (sServiceClientMapping) {
                client = new OkHttpClient();

                // Set cookie manager
                client.setCookieHandler(CookieManager.getDefault());

                // Set dispatcher
                client.setDispatcher(sDispatcher);

                // Add logging interceptor
                if (sLogger.isDebugEnabled()) {
                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                    if (sLogger.isTraceEnabled()) {
                        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    } else {
                        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                    }
                    client.interceptors().add(interceptor);
                }

                // Load interceptors from META-INF/services
                try {
                    ServiceLoader<Interceptor> interceptors =
                            ServiceLoader.load(Interceptor.class, getContext().getClassLoader());
                    for (Interceptor interceptor : interceptors) {
                        if (interceptor != null) {
                            client.interceptors().add(interceptor);
                        }
                    }
                } catch (Exception e) {
                    sLogger.error(e.getMessage(), e);
                }

                sServiceClientMapping.put(serviceClass, client);
            }
        }

        return client;
    }

    @Override
    public UserAgent getUserAgent() {
        return mUserAgent;
    }

    @Override
    public Object invoke(RpcServiceInvocationTarget target)
            throws RpcException, RpcTimeoutException, KeyManagementException, NoSuchAlgorithmException {
        String scheme = target.getUri().getScheme();
        Map<String, String> properties = target.getProperties();
        // Cloned so that per-call timeouts and SSL settings never change the cached per-service
        // client.
        OkHttpClient okHttpClient = getOkHttpClient(target).clone();

        // Set timeout properties
        if (properties.containsKey("rpc.http.connection.timeout")) {
            String value = properties.get("rpc.http.connection.timeout");
            try {
                long millis = Long.parseLong(value);
                okHttpClient.setConnectTimeout(millis, TimeUnit.MILLISECONDS);
            } catch (NumberFormatException e) {
                sLogger.error("Illegal value of property %s: %s", "rpc.http.connection.timeout", value);
            }
        }
        if (properties.containsKey("rpc.http.read.timeout")) {
            String value = properties.get("rpc.http.read.timeout");
            try {
                long millis = Long.parseLong(value);
                okHttpClient.setReadTimeout(millis, TimeUnit.MILLISECONDS);
            } catch (NumberFormatException e) {
                sLogger.error("Illegal value of property %s: %s", "rpc.http.read.timeout", value);
            }
        }
        if (properties.containsKey("rpc.http.write.timeout")) {
            String value = properties.get("rpc.http.write.timeout");
            try {
                long millis = Long.parseLong(value);
                okHttpClient.setWriteTimeout(millis, TimeUnit.MILLISECONDS);
            } catch (NumberFormatException e) {
                sLogger.error("Illegal value of property %s: %s", "rpc.http.write.timeout", value);
            }
        }

        // Takes effect only for https URIs whose rpc.certificate.verification property is exactly
        // "disable". It then installs the accept-everything trust manager and the allow-all
        // hostname verifier on a further clone.
        if ("https".equalsIgnoreCase(scheme)) {
            if ("disable".equals(properties.get("rpc.certificate.verification"))) {
                sLogger.debug("Turn off certificate verification");
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{DEFAULT_X509_TRUST_MANAGER}, new SecureRandom());
                okHttpClient = okHttpClient.clone();
                okHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
                okHttpClient.setHostnameVerifier(ALLOW_ALL_HOSTNAME_VERIFIER);
            }
        }

        Object result;
        try {
            // RuntimeException, RpcException and RpcTimeoutException pass through unchanged. Other
            // checked exceptions, such as I/O or reflection failures, become RpcException UNKNOWN
            // with the original exception as the cause.
            result = invoke(okHttpClient, target);
        } catch (RuntimeException | RpcException | RpcTimeoutException e) {
            throw e;
        } catch (Exception e) {
            throw new RpcException(RpcException.UNKNOWN, e.getMessage(), e);
        }

        return result;
    }

    /**
     * With a trailing callback, the request is queued and the method returns at once: null for a
     * void method, otherwise the request tag, i.e. the target id, which can later be passed to
     * cancel. Without a callback, it blocks on execute, deserializes to the method's generic
     * return type, and throws RpcException with the HTTP status code and message for a non-2xx
     * response.
     */
    protected Object invoke(final OkHttpClient client, final RpcServiceInvocationTarget target)
            throws RpcException, IOException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        final Class<?> returnValueType = target.getMethod().getReturnType();
        final ThreadType threadType = getTargetThreadType(target);
        final RpcCallback<Object> callback = getRpcCallback(target);

        Object result;
        boolean isAsyncRequest = callback != null;
        final Request request = createRequest(target, isAsyncRequest);
        if (isAsyncRequest) {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    callbackOnFailure(callback, request, threadType, e);
                }

                @Override
                public void onResponse(Response response)
                        throws IOException {
                    // For queued calls, the callback's declared type drives deserialization, not
                    // the method's return type.
                    Type genericType = callback.getType();
                    try {
                        // The non-2xx exception is thrown into the catch below, so the callback
                        // receives it through onFailure with the status code.
                        if (!response.isSuccessful()) {
                            throw new RpcException(response.code(), response.message());
                        }
                        Object result = deserializeResponse(target, response, genericType);
                        // A null result for a non-void type is reported as a failure instead of
                        // being passed to onSuccess.
                        if (result == null && !void.class.equals(genericType) && !Void.class.equals(genericType)) {
                            callbackOnFailure(callback, request, threadType,
                                    new RpcException(RpcException.UNKNOWN,
                                            "Initialize " + genericType.getClass().getName() + " failed"));
                        } else {
                            callbackOnSuccess(callback, request, threadType, result);
                        }
                    } catch (Exception e) {
                        callbackOnFailure(callback, request, threadType, e);
                    } finally {
                        // The response body is closed in finally whether delivery succeeded,
                        // failed or threw.
                        ResponseBody body = response.body();
                        if (body != null) {
                            try {
                                body.close();
                            } catch (IOException e) {
                                // Do nothing
                            }
                        }
                    }
                }
            });
            if (void.class.isAssignableFrom(returnValueType)
                    || Void.class.isAssignableFrom(returnValueType)) {
                result = null;
            } else {
                result = request.tag();
            }
        } else {
            // execute blocks the calling thread until the response arrives or a timeout occurs.
            Response response =
                    client.newCall(request)
                            .execute();
            try {
                if (response.isSuccessful()) {
                    result = deserializeResponse(target, response, target.getMethod().getGenericReturnType());
                } else {
                    throw new RpcException(response.code(), response.message());
                }
            } finally {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        body.close();
                    } catch (IOException e) {
                        // Do nothing
                    }
                }
            }
        }

        return result;
    }
}
