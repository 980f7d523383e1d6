package app.util2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HeaderInterceptor implements kn.u_2 {

    public final kn.s_2 headers;

    public HeaderInterceptor(kn.s_2 headers) {
        this.headers = headers;
    }

    // Rebuilds the request with the configured headers added and proceeds with it.
    @Override
    public kn.d0_2 a(kn.u_2.a_2 chain) {
        pn.g_2 realChain = (pn.g_2) chain;
        kn.z_2 originalRequest = realChain.f;
        new LinkedHashMap<>();
        kn.t_2 url = originalRequest.b;
        String method = originalRequest.c;
        kn.c0_2 body = originalRequest.e;
        Map tags = originalRequest.f.isEmpty() ? new LinkedHashMap<>() : zj.g0.k0(originalRequest.f);
        kn.s_2.a_2 headersBuilder = originalRequest.d.j();
        // Each configured name and value goes through the header checks before it is added, in the
        // configured order.
        for (kotlin.Pair<String, String> pair : this.headers) {
            String key = (String) pair.a;
            String headerValue = (String) pair.b;
            kn.s_2.b_2 headerChecks = kn.s_2.b;
            headerChecks.a(key);
            headerChecks.b(headerValue, key);
            headersBuilder.a(key, headerValue);
        }
        // The url is checked only after the header loop, so a bad header fails first.
        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        kn.s_2 headers = headersBuilder.c();
        byte[] emptyBytes = ln.c_2.a;
        // The tags are copied into a new unmodifiable map. An empty tag set uses zj.y_2.a instead.
        return realChain.b(new kn.z_2(url, method, headers, body, tags.isEmpty() ? zj.y_2.a : Collections.unmodifiableMap(new LinkedHashMap<>(tags))));
    }
}
