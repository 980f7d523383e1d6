/*
 * Builds intents to view or download an attachment, and first resolves hosted-file URLs to their
 * redirect targets. Each public method returns a new LiveData and sets its value once, from a
 * coroutine in viewModelScope. The value is null when the URL cannot be resolved. resolvePublicUrl
 * returns other URLs unchanged and returns null without authentication. Otherwise it sends a HEAD
 * request that does not follow redirects and reads the Location header. Images skip resolution and
 * open in the in-app viewer.
 */
package com.zallano.viewmodel

import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.net.toUri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melnolor.androist.logger.error
import com.zallano.Twist
import app.engine.Engine
import app.model.toAppModel
import com.zallano.model.Attachment
import com.zallano.ui.activities.ImageViewerActivity
import com.zallano.ui.activities.RouterActivity
import com.zallano.util.AttachmentUtils
import com.zallano.util.UrlUtils
import com.zallano.util.parseAddress
import com.zallano.util.putArguments
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

private const val TAG = "AttachmentUrlViewModel"

class AttachmentUrlViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Only used to check authentication before hosted URLs are resolved.
     */
    private val engine: Engine = (application.applicationContext as Twist).engine

    /**
     * Returns the URL to open the attachment with. Hosted files are resolved to the target of their redirect,
     * which needs an authenticated engine; otherwise null is returned.
     */
    private suspend fun resolvePublicUrl(attachment: Attachment): String? {
        val uri = attachment.url

        // URLs outside the hosted-file prefix need no redirect lookup and are returned as they
        // are.
        if (!uri.startsWith("https://files.example")) { return uri }
        // Without authentication the redirect cannot be resolved, so the callers emit a null
        // intent or request.
        if (!engine.isAuthenticated()) { return null }

        // The callback-based OkHttp call is bridged into a suspend function on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<String?> { continuation ->
                // Redirects are not followed so that the Location header can be read.
                val builder = OkHttpClient.Builder()
                        .readTimeout(30, TimeUnit.SECONDS)
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .followRedirects(false)
                        .followSslRedirects(false)
                // The app's shared client setup is applied to the builder before it is built, so
                // the request gets the same configuration as other calls.
                Twist.setUpHttpClient(builder)
                val client = builder.build()

                // HEAD is enough because only the response headers are read.
                val request = Request.Builder()
                        .url(uri)
                        .head()
                        .build()

                val call = client.newCall(request)

                // Cancelling the coroutine, for example when viewModelScope is cleared, also
                // cancels the call in flight.
                continuation.invokeOnCancellation { call.cancel() }

                call.enqueue(object: Callback {
                    override fun onResponse(call: Call, response: Response) {
                        // A response that is not a redirect is logged and resolves to null.
                        if (!response.isRedirect) {
                            error(TAG, null, Throwable("response isn't redirect: $uri"))
                            continuation.resume(null)
                            return
                        }

                        val location = response.header("Location")

                        if (location == null) {
                            error(TAG, null, Throwable("location header not found: $uri"))
                            continuation.resume(null)
                            return
                        }

                        // Each callback path resumes the continuation exactly once, and only this
                        // path gives a non-null result.
                        continuation.resume(location)
                    }

                    // Network failures are logged and resolve to null instead of throwing into the
                    // coroutine.
                    override fun onFailure(call: Call, e: IOException) {
                        error(TAG, null, Throwable("filed to resolve redirect: $uri", e))
                        continuation.resume(null)
                    }
                })
            }
        }
    }

    /**
     * Emits null when the URL cannot be resolved, otherwise a DownloadManager request ready to
     * enqueue.
     */
    fun createDownloadAttachmentIntent(attachment: Attachment): LiveData<DownloadManager.Request?> {
        return MutableLiveData<DownloadManager.Request?>().apply {
            viewModelScope.launch {
                val urlString = resolvePublicUrl(attachment)
                // Uri.encode keeps the listed URL characters and existing percent escapes and
                // encodes the rest, so a space becomes %20 while "/", "?" and "%2F" stay as they
                // are.
                value = (if (urlString == null) null else DownloadManager.Request(Uri.parse(Uri.encode(urlString, "@#&=*+-_.,:!?()/~'%"))).apply {
                    setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
                    setAllowedOverRoaming(true)
                    setTitle(attachment.title)
                    // The file goes to the public Downloads directory, named by
                    // AttachmentUtils.getFileName.
                    setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, AttachmentUtils.getFileName(attachment))
                    // Below Android Q, media scanning has to be requested explicitly through the
                    // deprecated call.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        @Suppress("DEPRECATION")
                        allowScanningByMediaScanner()
                    }
                })
            }
        }
    }

    fun createViewAttachmentIntent(attachment: Attachment): LiveData<Intent?> {
        return MutableLiveData<Intent?>().apply {
            viewModelScope.launch {
                // Images open in ImageViewerActivity, which receives the attachment as an app
                // model, and no URL is resolved.
                if (AttachmentUtils.isImage(attachment)) {
                    value = (Intent(getApplication<Application>(), ImageViewerActivity::class.java)
                        .apply { putArguments(Pair("extras.attachment", attachment.toAppModel())) })
                } else {
                    // A null resolved URL sets the value to null, so observers can tell that no
                    // intent is available.
                    resolvePublicUrl(attachment)?.let { urlString ->
                        urlString.toUri().let { uri ->
                            value = (if (UrlUtils.isTwistUrl(uri)) {
                                @Suppress("RedundantLambdaArrow")
                                parseAddress(uri)?.let { address -> RouterActivity.createIntent(getApplication<Application>(), address) } ?: Intent(Intent.ACTION_VIEW, uri)
                            } else Intent(Intent.ACTION_VIEW, uri))
                        }
                    } ?: run { value = null }
                }
            }
        }
    }

}
