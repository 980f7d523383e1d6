/*
 * A WebView client that fetches intercepted requests through its own configured OkHttp client and
 * stops in-view navigation to http or https links.
 */
package com.zallano.util

import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class OkHttpWebViewClient : WebViewClient() {
    val client = OkHttpUtils.createClientBuilder().build()

    override fun shouldInterceptRequest(view: WebView, url: String) = try {
        val request = Request.Builder().url(url).build()
        val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
        val stream = response.body?.byteStream()
        // An empty MIME type and encoding are passed; any error returns null, so the WebView loads
        // the URL itself.
        WebResourceResponse("", "", stream)
    } catch (tr: Throwable) {
        null
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // True for any http or https URL, so the WebView does not navigate to it; other schemes
        // load normally.
        return url.toHttpUrlOrNull() != null
    }
}
