/*
 * OkHttp interceptor that stamps a fixed set of headers onto each request passing through it
 * before handing it down the chain. The header set is chosen at construction and shared by all
 * calls.
 */
package app.util2;

public final class HeaderInterceptor implements okhttp3.Interceptor {

    public final okhttp3.Headers headers;

    public HeaderInterceptor(okhttp3.Headers headers) {
        this.headers = headers;
    }

    // Rebuilds the request with the configured headers added and proceeds with it.
    @Override
    public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws java.io.IOException {
        okhttp3.Request originalRequest = chain.request();
        okhttp3.HttpUrl url = originalRequest.url();
        String method = originalRequest.method();
        okhttp3.RequestBody body = originalRequest.body();
        okhttp3.Headers.Builder headersBuilder = originalRequest.headers().newBuilder();
        for (kotlin.Pair<? extends String, ? extends String> pair : this.headers) {
            String key = pair.getFirst();
            String headerValue = pair.getSecond();
            // Headers.Builder.add appends, so a name the request already carries ends up with both
            // values instead of being replaced.
            headersBuilder.add(key, headerValue);
        }
        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        okhttp3.Headers headers = headersBuilder.build();
        // The rebuilt request keeps the original's tags.
        return chain.proceed(originalRequest.newBuilder().url(url).method(method, body).headers(headers).build());
    }
}
