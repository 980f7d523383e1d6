/*
 * Runs an API request synchronously with 30-second connect and read timeouts, retrying by
 * recursion when no response body was read. The request's requestCount tracks attempts. The first
 * call resets the shared cancelled flag, retries sleep 200 ms times the attempt number, and a call
 * at count 3 returns null. IO errors become CancelException when cancelled, and DozeException when
 * the device is idle and the app is not exempt from battery optimizations. Any other IO error
 * leads to a retry.
 */
package com.zallano.api;

import android.content.Context;
import android.os.PowerManager;

import com.melnolor.androist.logger.LoggerKt;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.zallano.Twist;
import com.zallano.util.OkHttpUtils;
import com.zallano.util.upload.IOUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiClient {
    public final OkHttpClient httpClient;

    /**
     * volatile so that a write from another thread is seen here between attempts and after an IO
     * error.
     */
    public volatile boolean cancelled;

    public ApiClient() {
        OkHttpClient.Builder builder = OkHttpUtils.createClientBuilder();
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

    public ApiResponse execute(ApiRequest apiRequest) throws CancelException, DozeException {
        if (apiRequest.requestCount == 0) {
            cancelled = false;
        }

        Request request = apiRequest.request;
        String url = request.url().encodedPath();

        ApiResponse result = null;
        ResponseBody body = null;
        try {
            // Count 3 means three attempts have already failed, so null is returned without
            // logging.
            if (apiRequest.requestCount >= 3) {
                return null;
            }

            if (apiRequest.requestCount != 0) {
                try {
                    // Backoff example: the second attempt (count 1) waits 200 ms, the third (count
                    // 2) waits 400 ms.
                    Thread.sleep(200 * apiRequest.requestCount);
                } catch (InterruptedException e) {
                    // we need to continue with the request if sleep is interrupted
                }
                // A cancel that came while waiting ends the request instead of sending it again.
                if (cancelled) {
                    throw new CancelException(new IOException("Canceled"));
                }
            }

            Response response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));
            if ((body = response.body()) != null) {
                // A response without a body leaves result null, which counts as a failure and is
                // retried.
                result = new ApiResponse(response.code(), body.string());
            }
        } catch (IOException e) {
            if (cancelled) {
                LoggerKt.info("ApiClient", "<-- " + url + " -- " + e.getLocalizedMessage());
                throw new CancelException(e);
            }

            PowerManager powerManager = (PowerManager) Twist.getInstance().getSystemService(Context.POWER_SERVICE);
            if (powerManager.isDeviceIdleMode() &&
                    !powerManager.isIgnoringBatteryOptimizations("com.zallano")) {
                LoggerKt.info("ApiClient", "<-- " + url + " -- doze mode");
                throw new DozeException();
            }
        } finally {
            // Runs on every path, including the early null return and thrown exceptions.
            IOUtils.closeQuietly(body);
        }

        if (result == null) {
            apiRequest.requestCount += 1;
            LoggerKt.warnWithoutThrowable("ApiClient", "<-- " + url + " -- nullable response, retry...");
            return execute(apiRequest);
        } else if (!result.isSuccessful()) {
            // Non-2xx responses are logged but still returned to the caller, not retried.
            LoggerKt.warnWithoutThrowable("ApiClient", "<-- " + url + " -- " + result.code + " -- " + result.body);
        }
        return result;
    }
}
