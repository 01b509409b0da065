package com.didichuxing.drivercommunity.devmode;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * In the test server mode, sends the login SDK's requests to the test server's address, with their
 * paths kept. The SDK's RPC layer loads it through META-INF/services.
 */
public class TestServerInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        DevModePreferences prefs = DevModePreferences.getInstance();
        if (prefs.getServerMode() == DevModePreferences.MODE_TEST) {
            HttpUrl server = HttpUrl.parse(prefs.getTestServerUrl());
            request = request.newBuilder().url(request.httpUrl().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build();
        }
        return chain.proceed(request);
    }
}
