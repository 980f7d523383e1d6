/*
 * Creates a uniquely named .jpg file through FileUtils off the main thread, then passes a Uri for
 * it, or null if creation failed, to the optional callback on the main thread.
 */
package com.zallano.asynctasks

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import com.melnolor.androist.logger.error
import com.zallano.util.IdGenerator
import com.zallano.util.upload.FileUtils
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

class CreatePhotoFileTask(context: Context, private val callback: Callback<Uri?>?) : AsyncTask<Void?, Void?, Uri?>() {

    /**
     * Weak so the task does not keep the Context alive; if the Context has been collected,
     * doInBackground returns null.
     */
    private val contextRef: WeakReference<Context?>

    override fun doInBackground(vararg params: Void?): Uri? {
        val context: Context = contextRef.get() ?: return null
        var tempPhotoFile: File? = null
        val fileName: String = "${IdGenerator.randomUuid()}.jpg"
        try {
            tempPhotoFile = FileUtils.createExternalCacheFile(context, fileName)
        } catch (e: IOException) {
            // An IOException is logged and yields a null Uri instead of failing the task.
            error("FileUtils", null, e)
        }
        return if (tempPhotoFile != null) {
            FileUtils.getFileUri(context, tempPhotoFile)
        } else null
    }

    override fun onPostExecute(tempPhotoUri: Uri?) {
        if (callback != null) {
            callback.onResult(tempPhotoUri)
        }
    }

    init {
        contextRef = WeakReference(context)
    }
}
