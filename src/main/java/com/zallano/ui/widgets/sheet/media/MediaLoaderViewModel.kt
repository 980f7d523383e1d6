/*
 * Loads the device's images and videos from MediaStore off the main thread and exposes them as a
 * single LiveData state. The liveData block first emits Loading, then runs two queries, one for
 * images and one for videos, each ordered newest-modified first. It merges the two results, sorts
 * the merged list by each item's date and emits it as Values. The block starts when the LiveData
 * gains an active observer.
 */
package com.zallano.ui.widgets.sheet.media

import android.app.Application
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaLoaderViewModel(application: Application) : AndroidViewModel(application) {

    sealed class State {
        object Loading : State()
        data class Values(val media: List<Media>) : State()
    }

    /**
     * The block is cancelled if the LiveData stays without active observers for 5000 ms. It is
     * restarted from the beginning if it had not finished, so Loading may be emitted again.
     */
    val mediaState: LiveData<State> = liveData(timeoutInMs = 5000L) {
        emit(State.Loading)
        // Both queries run on the IO dispatcher so the content resolver never blocks the main
        // thread. A null cursor becomes an empty list, so a failed query leaves only the other
        // media type.
        val media = withContext(Dispatchers.IO) {
            val images: List<Media> = application.contentResolver.query(
                Media.Image.contentUri,
                Media.Image.projection,
                null,
                null,
                "${MediaStore.Images.ImageColumns.DATE_MODIFIED} DESC"
            )?.use { cursor ->
                mutableListOf<Media>().apply {
                    // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                    // loop adds nothing. Each row is read into a Media.Image, and use closes the
                    // cursor afterwards.
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        this += Media.Image(cursor)
                        cursor.moveToNext()
                    }
                }
            } ?: emptyList()
            val videos: List<Media> = application.contentResolver.query(
                Media.Video.contentUri,
                Media.Video.projection,
                null,
                null,
                "${MediaStore.Video.VideoColumns.DATE_MODIFIED} DESC"
            )?.use { cursor ->
                mutableListOf<Media>().apply {
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        this += Media.Video(cursor)
                        cursor.moveToNext()
                    }
                }
            } ?: emptyList()
            (images + videos).sortedByDescending { it.date }
        }
        // The two lists are each sorted within themselves, so the merge is sorted again by date.
        // For example, images dated 200 and 100 and a video dated 300 come out as the video, then
        // the image at 200, then the image at 100.
        emit(State.Values(media))
    }

    /** [mediaState] under the name the media sheet observes. */
    val media: LiveData<State> get() = mediaState
}
