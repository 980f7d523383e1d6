/*
 * Builds OkHttp clients through the app's shared setup and downloads a URL into a file. The
 * download suspends until the response arrives, and Firebase Performance traces the call.
 */
package com.zallano.util

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.zallano.Twist
import java.io.File
import java.io.IOException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object OkHttpUtils {
    val setupClientBuilder: OkHttpClient.Builder.() -> OkHttpClient.Builder = {
        Twist.configureOkHttpClient(this)
        this
    }

    @JvmStatic fun createClientBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder().let { setupClientBuilder(it) }
    }

    suspend fun download(client: OkHttpClient, url: String, file: File) {
        val request = Request.Builder().url(url).build()
        val response = try {
            val call = client.newCall(request)
            // Cancelling the coroutine cancels the HTTP call; any failure before a response,
            // cancellation included, is rethrown as an IOException naming the URL.
            suspendCancellableCoroutine<Response> { continuation ->
                FirebasePerfOkHttpClient.enqueue(call, AwaitCallback(continuation))
                continuation.invokeOnCancellation { runCatching { call.cancel() } }
            }
        } catch (e: Throwable) {
            throw IOException("Can't download file: $url.", e)
        }
        // Creates missing parent folders so that opening the output stream does not fail.
        file.parentFile?.mkdirs()
        // Copies the body in DEFAULT_BUFFER_SIZE chunks until read returns -1, overwriting any
        // existing file.
        requireNotNull(response.body).byteStream().use { input ->
            file.outputStream().use {
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var read = input.read(buffer)
                while (read >= 0) {
                    it.write(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
        }
    }
}
