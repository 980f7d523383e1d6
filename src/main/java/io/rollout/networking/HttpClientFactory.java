package io.rollout.networking;

import io.rollout.client.Settings;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;

/**
 * HTTP clients for the SDK: a plain one, and one without a read timeout for the push stream.
 */
public class HttpClientFactory {
    private final Settings settings;

    public HttpClientFactory(Settings settings) {
        this.settings = settings;
    }

    public OkHttpClient client() {
        return new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    }

    public OkHttpClient pushClient() {
        return new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(0, TimeUnit.SECONDS).build();
    }
}
