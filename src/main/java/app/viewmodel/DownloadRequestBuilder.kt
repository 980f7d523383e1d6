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
        val uri = Uri.parse(Uri.encode(this, "@#&=*+-_.,:!?()/~\'%"))
        DownloadManager.Request(uri).also { request ->
            request.setNotificationVisibility(1)
            request.setAllowedNetworkTypes(3)
            request.setAllowedOverRoaming(true)
            request.setTitle(attachment.title)
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, AppHelpers.getThumbnailUrl(attachment)
            )
            if (Build.VERSION.SDK_INT < 29) {
                request.allowScanningByMediaScanner()
            }
        }
    }
    mutableDownloadRequest.value = request
}
