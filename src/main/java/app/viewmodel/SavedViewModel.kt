package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.chat.messages.PostItemBuilder
import app.util2.SnippetFormatter
import app.model.Channel
import app.model.LinkType
import app.model.User2
import app.ui.adapters.FeedAdapter
import app.util2.SystemMessageFactory
import com.zallano.Twist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import text.reference.ReferenceProviders

class SavedViewModel(application: Application) : AndroidViewModel(application) {

    data class State(
            val hasUnread: Boolean,
            val currentUserType: String,
            val channels: List<Channel>,
            val users: Map<Long, User2>,
            val items: List<FeedAdapter.AdapterItem>)

    private val cacheManager = Twist.getFileStore()
    private val sessionStore = Twist.getRealtimeClient()

    var pendingChannelId = -1L

    var channelId = -1L
    lateinit var channelRepository: SnippetFormatter
    lateinit var messageRepository: PostItemBuilder
    lateinit var chatRepository: SystemMessageFactory
    lateinit var userTypes: Map<LinkType, ReferenceProviders>

    val itemsChanged = MutableLiveData<Unit>()
    val readChanged = MutableLiveData<Unit>()
    val refreshChanged = MutableLiveData<Unit>()

    fun markAllRead() {
        savedIds.value?.toLongArray()?.also {
            val manager = Twist.getAppComponent(getApplication<Application>()).syncManager
            manager.markAllReadInSaved(channelId, it)
        }
    }

    val savedIds: MutableLiveData<Set<Long>> = MediatorLiveData<Set<Long>>().apply {
        val source2 = SourceObserver<Any?>(this@SavedViewModel, this)
        addSource(itemsChanged, source2)
        addSource(readChanged, source2)
    }

    val state: LiveData<State> = MediatorLiveData<State>().apply {
        val source1 = SetObserver<Any?>(this@SavedViewModel, this)
        addSource(itemsChanged, source1)
        addSource(refreshChanged, source1)
        addSource(savedIds, source1)
    }

    private class SetObserver<T>(
            private val viewModel: SavedViewModel,
            private val output: MediatorLiveData<State>) : Observer<T> {
        private var job: Job? = null

        override fun onChanged(v: T) {
            job?.cancel()
            job = viewModel.viewModelScope.launch {
                val savedIds = viewModel.savedIds.value
                if (savedIds != null) {
                    val workspaces = Twist.getAppComponent(viewModel.getApplication<Application>()).workspaces
                    val isLoaded = synchronized(workspaces) {
                        val loadState = workspaces.states[viewModel.channelId]
                        loadState != null && loadState.isSavedIdsLoaded && loadState.savedIds?.isEmpty() == true
                    }
                    if (isLoaded) {
                        val channelId = viewModel.channelId
                        output.value = withContext(Dispatchers.IO) {
                            SavedStateLoader.mapAsync(channelId, viewModel, savedIds)
                        }
                    }
                }
            }
        }
    }

    private class SourceObserver<T>(
            private val viewModel: SavedViewModel,
            private val output: MediatorLiveData<Set<Long>>) : Observer<T> {
        private var job: Job? = null

        override fun onChanged(v: T) {
            job?.cancel()
            job = viewModel.viewModelScope.launch {
                output.value = withContext(Dispatchers.IO) {
                    LoadUnreadSetSuspend(viewModel, null).invokeSuspend(Unit) as Set<Long>
                }
            }
        }
    }
}
