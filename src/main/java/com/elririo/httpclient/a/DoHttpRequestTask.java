/*
 * Runs one request off the main thread through AsyncTask and reports back through the callback
 * `b`. Calling `a(HttpRequest)` starts `execute`, and `doInBackground` forwards to
 * `a(HttpRequest...)`, which passes the first request to `a.a`. The result goes to `onPostExecute`
 * and then to `b.a`. If that call throws, or no request was given, the exception is kept in `c`
 * and the task cancels itself. AsyncTask then runs `onCancelled` instead of `onPostExecute`, which
 * hands `c` to `b.a`.
 */
package com.elririo.httpclient.a;

import android.os.AsyncTask;

import com.elririo.httpclient.HttpRequest;
import com.elririo.httpclient.b;
import com.elririo.httpclient.d;
import com.elririo.httpclient.j;

/**
 * An AsyncTask that passes the request to the client and delivers the response, or the
 * exception on failure, to the caller-provided callback.
 */
public class DoHttpRequestTask extends AsyncTask<HttpRequest, Void, j> implements d {

    private b b;
    private com.elririo.httpclient.c a;

    // Set when an exception is thrown
    private Exception c;

    public DoHttpRequestTask(com.elririo.httpclient.c httpClient, b callback) {
        this.a = httpClient;
        this.b = callback;
    }

    protected j a(HttpRequest... httpRequests) {
        j httpResponse = null;
        // Only the first element is used, and any further requests are ignored.
        if (httpRequests != null && httpRequests.length > 0) {
            HttpRequest request = httpRequests[0];
            try {
                httpResponse = a.a(request);
            } catch (Exception e) {
                c = e;
                // Cancelling here makes sure that the stored exception, not a null response,
                // reaches the callback.
                this.cancel(true);
            }
        } else {
            c = new IllegalArgumentException(
                    "DoHttpRequestTask takes exactly one argument of type HttpRequest");
            this.cancel(true);
        }
        return httpResponse;
    }

    @Override
    public void a(HttpRequest httpRequest) {
        super.execute(httpRequest);
    }

    protected void a(j httpResponse) {
        b.a(httpResponse);
    }

    @Override
    protected j doInBackground(HttpRequest... httpRequests) {
        return a(httpRequests);
    }

    @Override
    protected void onCancelled() {
        // This also runs if the task is cancelled from outside, and in that case `c` may still be
        // null.
        b.a(c);
    }

    @Override
    protected void onPostExecute(j httpResponse) {
        a(httpResponse);
    }
}
