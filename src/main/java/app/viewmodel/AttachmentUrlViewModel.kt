/*
 * Turns an attachment into a link or an Intent that opens it. URLs starting with the files prefix
 * are resolved by a HEAD request on the IO dispatcher, and only while the session reports a
 * network. Other URLs pass through unchanged. createViewAttachmentIntent resolves in
 * viewModelScope and posts a single Intent, or null, to the LiveData it returns.
 */
package app.viewmodel

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.model.Attachment
import app.util.AppHelpers
import app.util2.TwistUrls
import com.zallano.util.putArguments as putExtras
import app.util3.AppUtils
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.zallano.Twist
import com.zallano.ui.activities.ImageViewerActivity
import com.zallano.ui.activities.RouterActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

class AttachmentUrlViewModel(application: Application) : AndroidViewModel(application) {

  private val session = (application.applicationContext as Twist).engine

  suspend fun resolvePublicUrl(attachment: Attachment): String? {
    return if (attachment.url.startsWith("https://files.example")) {
      if (session.isNetworkConnected()) {
        withContext(Dispatchers.IO) { fetchRedirectUrl(attachment.url) }
      } else {
        // Offline gives null, so createViewAttachmentIntent posts a null Intent.
        null
      }
    } else {
      attachment.url
    }
  }

  /**
   * Sends a HEAD request for [url] and resumes with the result reported by [PublicUrlCallback].
   */
  private suspend fun fetchRedirectUrl(url: String): String? =
    suspendCancellableCoroutine { continuation ->
      val unit = TimeUnit.SECONDS
      val builder = OkHttpClient.Builder()
      builder.readTimeout(30L, unit)
      builder.connectTimeout(30L, unit)
      // With redirects off, OkHttp hands the callback the first response rather than the redirect
      // target's.
      builder.followRedirects(false)
      builder.followSslRedirects(false)
      Twist.configureHttpClient(builder)
      val client = builder.build()

      val request = Request.Builder()
        .url(url)
        .method("HEAD", null)
        .build()
      val call = client.newCall(request)

      // Registered before enqueue, so a cancellation during the request reaches the handler with
      // this call.
      continuation.invokeOnCancellation(CancelOnErrorHandler(call) as (Throwable?) -> Unit)
      FirebasePerfOkHttpClient.enqueue(call, RedirectResolveCallback(url, continuation))
    }

  fun createViewAttachmentIntent(attachment: Attachment): LiveData<Intent?> {
    val liveData = MutableLiveData<Intent?>()

    viewModelScope.launch {
      when {
        // Images skip URL resolution entirely and open in the image viewer with the attachment as
        // an extra.
        AppHelpers.isImage(attachment) -> Intent(
          getApplication<Application>(),
          ImageViewerActivity::class.java
        ).apply { putExtras("extras.attachment" to attachment) }

        else -> {
          val publicUrl = resolvePublicUrl(attachment)
          when (publicUrl) {
            // No resolved URL means no Intent.
            null -> null
            else -> Uri.parse(publicUrl).takeIf { TwistUrls.isTwistUrl(it) }
              ?.let { url -> AppUtils.parseAppUri(url) }
              ?.let { address -> RouterActivity.createIntent(getApplication<Application>(), address) }
              ?: Intent(Intent.ACTION_VIEW, Uri.parse(publicUrl))
          }
        }
      }.let<Intent?, Unit> { intent -> liveData.value = intent }
    }

    // Returned before the coroutine finishes, so observers see the value later, and each call
    // creates a new LiveData.
    return liveData
  }
}
