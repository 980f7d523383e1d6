/*
 * Sends built ApiRequest calls through an OkHttp client with 30-second read and connect timeouts,
 * and turns each reply into an ApiResponse holding the status code and the body read as a string.
 * A failed or bodiless attempt is retried by calling execute again, with the request's retryCount
 * carrying the attempt number between calls. Another thread can stop an execution through the
 * volatile cancelled flag. Cancellation and device doze end the call with an exception instead of
 * a retry.
 */
package de;

import android.content.Context;
import android.os.PowerManager;

import app.util2.OkHttpUtilsKt;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.zallano.Twist;
import com.zallano.api.CancelException;
import com.zallano.api.DozeException;
import com.zallano.util.upload.IOUtils;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.AppLog;

public class ApiClient
{
	public final OkHttpClient client;
	/**
	 * Checked after each retry pause and on an I/O failure; when set, either check throws
	 * CancelException instead of making another attempt.
	 */
	public volatile boolean cancelled;

	public ApiClient()
	{
		OkHttpClient.Builder builder = OkHttpUtilsKt.newClientBuilder();
		builder.readTimeout(30L, TimeUnit.SECONDS);
		builder.connectTimeout(30L, TimeUnit.SECONDS);
		client = builder.build();
	}

	/**
	 * Returns null once three attempts have failed, and throws DozeException when an I/O failure
	 * happens in doze; a non-2xx response is logged and returned as it is, without a retry.
	 */
	public ApiResponse execute(ApiRequest request) throws CancelException, DozeException
	{
		// Cleared only on the first attempt, so a cancel set while a retry waits is kept.
		if (request.retryCount == 0)
			this.cancelled = false;

		String url = request.request.url().toString();
		ApiResponse response = null;
		ResponseBody body = null;

		// Attempts are numbered 0, 1 and 2, so at most three network calls happen before giving up
		// with null.
		if (request.retryCount >= 3)
			return null;

		// wait a little longer before each retry
		if (request.retryCount != 0)
		{
			try {
				// The pause grows linearly: 200 ms before the second attempt and 400 ms before the
				// third.
				Thread.sleep(request.retryCount * 200);
			} catch (InterruptedException e) {}

			if (cancelled)
				throw new CancelException(new IOException("Canceled"));
		}

		try {
			// Runs the call synchronously on the calling thread, through Firebase Performance's
			// wrapper so the request is measured.
			Response httpResponse = FirebasePerfOkHttpClient.execute(client.newCall(request.request));
			body = httpResponse.body();

			if (body != null)
			{
				// string() reads the whole body into memory; a reply with a null body leaves
				// response null, which leads to a retry.
				response = new ApiResponse(httpResponse.code(), body.string());
			}
		} catch (IOException e) {
			// A failure after a cancel is treated as caused by the cancel, so it is not retried.
			if (cancelled)
			{
				AppLog.info("ApiClient", "<-- " + url + " -- " + e.getLocalizedMessage());
				throw new CancelException(e);
			}

			// network access is blocked in doze mode unless the app is exempt from battery optimizations
			PowerManager powerManager = (PowerManager) Twist.getContext().getSystemService(Context.POWER_SERVICE);
			boolean isDozeMode = powerManager.isDeviceIdleMode()
				&& !powerManager.isIgnoringBatteryOptimizations("com.zallano");

			if (isDozeMode)
			{
				AppLog.info("ApiClient", "<-- " + url + " -- doze mode");
				throw new DozeException();
			}
		} finally {
			// Runs on every path, including the thrown exceptions, so the body is released even
			// when reading it failed.
			IOUtils.closeQuietly(body);
		}

		if (response == null)
		{
			// Reached after an I/O failure that was neither a cancel nor doze, or after a reply
			// without a body; the counter is raised on the same request object so the next call
			// waits longer.
			request.retryCount++;
			AppLog.warn("ApiClient", "<-- " + url + " -- nullable response, retry...");
			return execute(request);
		}

		if (!response.isSuccessful())
		{
			AppLog.warn("ApiClient", "<-- " + url + " -- " + response.code + " -- " + response.body);
		}

		return response;
	}
}
