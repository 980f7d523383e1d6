/*
 * OkHttp interceptor that sets the User-Agent header of each request to the fixed userAgent value,
 * replacing any existing one. It then passes the rebuilt request down the chain and returns that
 * call's response.
 */
package com.zallano.util;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public class UserAgentInterceptor implements Interceptor {

    public final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The cast assumes OkHttp's own chain class. Any other Chain implementation throws
        // ClassCastException.
        final RealInterceptorChain realChain = (RealInterceptorChain) chain;
        final Request originalRequest = realChain.request();
        // Throws NullPointerException at once if the request is null.
        Objects.requireNonNull(originalRequest);
        final Request.Builder requestBuilder = originalRequest.newBuilder();
        requestBuilder.header("User-Agent", userAgent);
        final Request request = requestBuilder.build();
        return realChain.proceed(request);
    }
}
