/*
 * Exposes loaded media as LiveData. It first emits Loading, then runs MediaLoadContinuation on the
 * IO dispatcher and emits Values holding the resulting list.
 */
package app.media

import kotlinx.coroutines.Dispatchers
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.liveData
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope

class MediaLoaderViewModel(application: Application) : AndroidViewModel(application) {

  sealed class MediaState {
    object Loading : MediaState()
    data class Values(val media: List<MediaItem>) : MediaState()
  }

  /**
   * The liveData builder starts this block once the LiveData gains an active observer.
   */
  val media: LiveData<MediaState> = liveData {
    emit(MediaState.Loading)
    @Suppress("UNCHECKED_CAST")
    val items = withContext(Dispatchers.IO, MediaLoadContinuation(application, null) as suspend CoroutineScope.() -> List<MediaItem>)
    emit(MediaState.Values(items))
  }

}
