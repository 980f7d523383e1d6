/*
 * Builds OkHttp clients that carry Twist's default headers, and downloads a URL into a file by
 * suspending on an enqueued call.
 */
package app.util2

import com.zallano.Twist
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

val defaultClientConfig: OkHttpClient.Builder.() -> OkHttpClient.Builder = {
    Twist.addDefaultHeaders(this)
    this
}

fun newClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder().defaultClientConfig()

@Throws(IOException::class)
suspend fun OkHttpClient.download(url: String, file: File) {
    val request = Request.Builder().url(url).build()
    // Any failure of the call is rethrown as an IOException naming the URL.
    val response = runCatching {
        val call = newCall(request)
        suspendCancellableCoroutine<Response> { continuation ->
            call.enqueue(ResponseCallback(continuation))
            continuation.invokeOnCancellation(CancelCallAction(call))
        }
    }.onFailure { error ->
        throw IOException("Can't download file: $url.", error)
    }.getOrThrow()

    // A non-2xx response is closed before throwing, so its connection is released.
    if (!response.isSuccessful) {
        response.close()
        throw IOException("Can't download file: $url. HTTP ${response.code}")
    }

    // Create file parent directories
    file.parentFile?.mkdirs()

    // The body is streamed straight into the file, overwriting any existing content; use closes
    // both streams even if the copy fails.
    requireNotNull(response.body).byteStream().use { input ->
        file.outputStream().use { output ->
            input.copyTo(output)
        }
    }
}
