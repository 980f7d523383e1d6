package app.network.okhttp;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Glide fetcher for an InputStream. onFailure and onResponse are invoked for the enqueued call:
 * onFailure on an IOException, onResponse with a response.
 */
public class OkHttpFetcher implements DataFetcher<InputStream>, Callback {

    public final Call.Factory callFactory;
    public final GlideUrl glideUrl;
    public InputStream stream;
    public ResponseBody responseBody;
    public DataFetcher.DataCallback<? super InputStream> callback;
    /**
     * Volatile so that cancel, which may run on another thread, sees the call set in loadData.
     */
    public volatile Call call;

    public OkHttpFetcher(Call.Factory callFactory, GlideUrl glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        // An IOException while closing the stream is ignored, so the response body is still
        // closed.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
        callback = null;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.isLoggable("OkHttpFetcher", Log.DEBUG);

        callback.onLoadFailed(e);
    }

    @Override
    public void cancel() {
        // Read once into a local so the null check and cancel use the same call. It is null until
        // loadData runs.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());

        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }

        Request request = requestBuilder.build();
        // Set before enqueueing, because onFailure or onResponse may run as soon as the call is queued.
        this.callback = callback;

        call = ((OkHttpClient) callFactory).newCall(request);
    // Enqueued through the Firebase Performance wrapper so the request is monitored. Results
    // arrive on onFailure or onResponse.
    FirebasePerfOkHttpClient.enqueue (call, this);

    }

    @Override
    public void onResponse(Call call, Response response) {
        // Kept even for an error status so that cleanup can close it.
        responseBody = response.body();
        // Any 2xx status code counts as success.
        if (response.code() >= 200 && response.code() <= 299) {
            Objects.requireNonNull(responseBody, "Argument must not be null");
            long contentLength = responseBody.contentLength();
            // Wraps the body bytes together with their content length. Cleanup closes this stream.
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            // A status outside 200 to 299, such as 404, fails with the response's code() and message() values.
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }
}
