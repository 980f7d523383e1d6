package app.network.okhttp;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import e6.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

import kn.d0_2;
import kn.e_2;
import kn.f0;
import kn.x_2;
import kn.z_2;

import o5.f_2;

/**
 * Glide fetcher for an InputStream. c and f are invoked for the enqueued call: c on an
 * IOException, f with a response.
 */
public class OkHttpFetcher implements DataFetcher<InputStream>, e_2 {

    public final kn.d_2.a_2 callFactory;
    public final f_2 glideUrl;
    public InputStream stream;
    public f0 responseBody;
    public DataFetcher.DataCallback<? super InputStream> callback;
    /**
     * Volatile so that cancel, which may run on another thread, sees the call set in loadData.
     */
    public volatile kn.d_2 call;

    public OkHttpFetcher(kn.d_2.a_2 callFactory, f_2 glideUrl) {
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
    public void c(kn.d_2 call, IOException e) {
        Log.isLoggable("OkHttpFetcher", Log.DEBUG);

        callback.onLoadFailed(e);
    }

    @Override
    public void cancel() {
        // Read once into a local so the null check and cancel use the same call. It is null until
        // loadData runs.
        kn.d_2 local = call;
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
        z_2.a_2 requestBuilder = new z_2.a_2().f(glideUrl.d());

        for (Map.Entry<String, String> headerEntry : glideUrl.b.a().entrySet()) {
            requestBuilder.a(headerEntry.getKey(), headerEntry.getValue());
        }

        z_2 request = requestBuilder.b();
        // Set before enqueueing, because c or f may run as soon as the call is queued.
        this.callback = callback;

        call = ((x_2) callFactory).a(request);
    // Enqueued through the Firebase Performance wrapper so the request is monitored. Results
    // arrive on c or f.
    FirebasePerfOkHttpClient.enqueue (call, this);

    }

    @Override
    public void f(kn.d_2 call, d0_2 response) {
        // Kept even for an error status so that cleanup can close it.
        responseBody = response.B;
        // Any 2xx status code counts as success.
        if (response.d >= 200 && response.d <= 299) {
            Objects.requireNonNull(responseBody, "Argument must not be null");
            long contentLength = responseBody.c();
            // Wraps the body bytes together with their content length. Cleanup closes this stream.
            stream = new c_2(responseBody.a(), contentLength);
            callback.onDataReady(stream);
        } else {
            // A status outside 200 to 299, such as 404, fails with the response's c and d values.
            callback.onLoadFailed(new HttpException(response.c, response.d));
        }
    }
}
