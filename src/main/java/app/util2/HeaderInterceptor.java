package app.util2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HeaderInterceptor implements okhttp3.Interceptor {

    public final okhttp3.Headers headers;

    public HeaderInterceptor(okhttp3.Headers headers) {
        this.headers = headers;
    }

    // Rebuilds the request with the configured headers added and proceeds with it.
    @Override
    public okhttp3.Response a(okhttp3.Interceptor.a_2 chain) {
        pn.g_2 realChain = (pn.g_2) chain;
        okhttp3.Request originalRequest = realChain.f;
        new LinkedHashMap<>();
        okhttp3.HttpUrl url = originalRequest.b;
        String method = originalRequest.c;
        okhttp3.RequestBody body = originalRequest.e;
        Map tags = originalRequest.f.isEmpty() ? new LinkedHashMap<>() : kotlin.collections.MapsKt.toMutableMap(originalRequest.f);
        okhttp3.Headers.a_2 headersBuilder = originalRequest.d.j();
        // Each configured name and value goes through the header checks before it is added, in the
        // configured order.
        for (kotlin.Pair<String, String> pair : this.headers) {
            String key = (String) pair.a;
            String headerValue = (String) pair.b;
            okhttp3.Headers.b_2 headerChecks = okhttp3.Headers.b;
            headerChecks.a(key);
            headerChecks.b(headerValue, key);
            headersBuilder.a(key, headerValue);
        }
        // The url is checked only after the header loop, so a bad header fails first.
        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        okhttp3.Headers headers = headersBuilder.c();
        byte[] emptyBytes = okhttp3.internal.Util.a;
        // The tags are copied into a new unmodifiable map. An empty tag set uses kotlin.collections.MapsKt.a instead.
        return realChain.b(new okhttp3.Request(url, method, headers, body, tags.isEmpty() ? kotlin.collections.MapsKt.a : Collections.unmodifiableMap(new LinkedHashMap<>(tags))));
    }
}
