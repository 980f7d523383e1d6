/*
 * Builds a DownloadManager request for an attachment and publishes it through a LiveData.
 * DownloadRequestBuilder is invoked as a suspend function on a coroutine scope and passes its held
 * LiveData, view model and attachment to buildDownloadRequest. That function resolves the
 * attachment's public URL and turns it into a configured request that saves to the public
 * Downloads directory. It then assigns the request to the LiveData, or assigns null when no URL
 * resolves.
 */
package app.viewmodel

import android.app.DownloadManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import app.model.Attachment
import app.util.AppHelpers

private suspend fun AttachmentUrlViewModel.buildDownloadRequest(
    mutableDownloadRequest: MutableLiveData<DownloadManager.Request?>,
    attachment: Attachment
) {
    val publicUrl = resolvePublicUrl(attachment)
    val request = publicUrl?.run {
        // Every character outside the second argument is percent-encoded, so URL delimiters and
        // existing % escapes survive.
        val uri = Uri.parse(Uri.encode(this, "@#&=*+-_.,:!?()/~\'%"))
        DownloadManager.Request(uri).also { request ->
            request.setNotificationVisibility(1)
            request.setAllowedNetworkTypes(3)
            request.setAllowedOverRoaming(true)
            request.setTitle(attachment.title)
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, AppHelpers.getThumbnailUrl(attachment)
            )
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                request.allowScanningByMediaScanner()
            }
        }
    }
    mutableDownloadRequest.value = request
}

/** The download job that PermissionRequester launches once the storage permission is granted. */
class DownloadRequestBuilder(
    private val liveData: MutableLiveData<DownloadManager.Request?>,
    private val viewModel: AttachmentUrlViewModel,
    private val attachment: Attachment,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
        viewModel.buildDownloadRequest(liveData, attachment)
}
