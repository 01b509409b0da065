/*
 * Executes Volley requests through the Apache HttpClient. performRequest turns a Volley request
 * into a GET, POST, PUT or DELETE, copies headers onto it and sets the read timeout. It then sends
 * the request through one DefaultHttpClient, created on first use and shared by every later call.
 * That client routes http on port 80 through plain sockets and https on 443 through
 * SslSocketFactory, using the trust mode given to the constructor.
 */
package com.garmetro.wave.net.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.HttpStack;
import com.garmetro.wave.request.volley.MultipartRequest;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * @describe Volley的Http客户端
 */
public class VolleyHttpStack implements HttpStack {
    // 是否使用预置的证书
    private boolean useBundledCert = false;

    /**
     * Created inside the synchronized block in performRequest, so concurrent first calls build
     * only one client.
     */
    private HttpClient mClient;


    public VolleyHttpStack(boolean useBundledCert) {
        this.useBundledCert = useBundledCert;
    }

    /**
     * @describe 创建请求对象
     */
    static HttpUriRequest buildHttpRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws AuthFailureError {
        HttpUriRequest httpRequest = null;
        switch (request.getMethod()) {
            case Method.DEPRECATED_GET_OR_POST: {
                // This is the deprecated way that needs to be handled for backwards
                // compatibility. If the request's post body is null, then the assumption
                // is that the request is GET. Otherwise, it is assumed that the request
                // is a POST.
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    // Create a POST request.
                    HttpPost postRequest = new HttpPost(request.getUrl());
                    // This deprecated path uses getPostBody and getPostBodyContentType, not the
                    // getBody and getBodyContentType read by the POST and PUT cases.
                    postRequest.addHeader(HTTP.CONTENT_TYPE, request.getPostBodyContentType());
                    HttpEntity entity = new ByteArrayEntity(postBody);
                    postRequest.setEntity(entity);
                    httpRequest = postRequest;
                } else {
                    // Create a request
                    httpRequest = new HttpGet(request.getUrl());
                }
                break;
            }
            case Method.GET: {
                // Create a request
                httpRequest = new HttpGet(request.getUrl());
                break;
            }
            case Method.DELETE: {
                httpRequest = new HttpDelete(request.getUrl());
                break;
            }
            case Method.POST: {
                HttpPost postRequest = new HttpPost(request.getUrl());
                postRequest.addHeader(HTTP.CONTENT_TYPE, request.getBodyContentType());
                // For a MultipartRequest the multipart entity is set first, and setBodyEntity then
                // replaces it whenever getBody() is non-null. The multipart entity is therefore
                // sent only when the body is null.
                setEntityFromRequest(postRequest, request);
                setBodyEntity(postRequest, request);
                httpRequest = postRequest;
                break;
            }
            case Method.PUT: {
                HttpPut putRequest = new HttpPut(request.getUrl());
                putRequest.addHeader(HTTP.CONTENT_TYPE, request.getBodyContentType());
                setEntityFromRequest(putRequest, request);
                setBodyEntity(putRequest, request);
                httpRequest = putRequest;
                break;
            }
            default:
                // Any method value other than the five cases above throws here, before anything is
                // sent.
                throw new IllegalStateException("Unknown request method.");
        }
        return httpRequest;
    }

    private static void setBodyEntity(HttpEntityEnclosingRequestBase entityEnclosingRequestBase, Request<?> request)
            throws AuthFailureError {
        byte[] body = request.getBody();
        // A null body leaves any entity already set in place, while an empty array still sets a
        // zero-length entity.
        if (body != null) {
            HttpEntity entity = new ByteArrayEntity(body);
            entityEnclosingRequestBase.setEntity(entity);
        }
    }

    private static void setHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
        for (final String key : headers.keySet()) {
            httpRequest.setHeader(key, headers.get(key));
        }
    }

    private static void setEntityFromRequest(HttpEntityEnclosingRequestBase httpRequest, Request<?> request) {
        if (request instanceof MultipartRequest) {
            MultipartRequest mRequest = (MultipartRequest) request;
            httpRequest.setEntity(mRequest.getEntity());
        }
    }

    /**
     * Subclass hook, called after headers are set and before the timeout is applied and the
     * request sent; it does nothing by default.
     */
    protected void onPrepare(HttpUriRequest httpUriRequest) {
    }

    @Override
    public HttpResponse performRequest(
            Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        HttpUriRequest httpUriRequest = buildHttpRequest(request, additionalHeaders);
        // setHeader replaces a header of the same name, so a key found in both maps keeps the
        // request's own value, which is applied second.
        setHeaders(httpUriRequest, additionalHeaders);
        setHeaders(httpUriRequest, request.getHeaders());
        onPrepare(httpUriRequest);
        HttpParams httpParams = httpUriRequest.getParams();
        // The read timeout is the Volley request's timeout in milliseconds. On the first call
        // these same parameters also build the connection manager and client, so that request's
        // settings become the client's defaults.
        HttpConnectionParams.setSoTimeout(httpParams, request.getTimeoutMs());

        HttpClient client;
        synchronized (this) {
            if (mClient == null) {
                SchemeRegistry schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme("http", new PlainSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", new SslSocketFactory(useBundledCert), 443));
                // ThreadSafeClientConnManager lets the shared client serve several threads at
                // once.
                ClientConnectionManager mg = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

                mClient = new DefaultHttpClient(mg, httpParams);
            }
            client = mClient;
        }
        // execute() runs outside the lock, so requests proceed in parallel; the response is
        // returned with its entity unread for Volley to consume.
        HttpResponse response = client.execute(httpUriRequest);
        return response;
    }

}
