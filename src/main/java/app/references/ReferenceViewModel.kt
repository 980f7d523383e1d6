/*
 * Drives a reference-suggestion popup. A link kind and query go into typeHandler, which stores the
 * query in at most one of three query LiveData fields. Each field feeds its own MediatorLiveData,
 * which cancels the previous search and runs a new one off the main thread. The merged results
 * LiveData then shows either the fixed three-entry menu or the output of the search whose query is
 * non-null. configure should run first, since it fills allUsers and sets the two ids that gate the
 * other two searches.
 */
package app.references

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.chat.messages.ContextHolder2
import app.database.ChatRepository
import app.engine.Engine
import app.model.LinkType
import app.model.Reference
import app.model.User2
import app.ui.adapters.ReferencePopupAdapter
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.util.composer.core.ReferenceComposer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReferenceViewModel(application: Application) : AndroidViewModel(application), ReferenceComposer.ReferenceListener {

    /**
     * The cast throws if the application context is not a Twist, so this view model only works
     * inside that application.
     */
    val session: Engine = (application.applicationContext as Twist).appComponent
    @JvmField val store: ChatRepository = Twist.getFileStore()
    @JvmField val resources = ContextHolder2(application)

    /**
     * Stays -1 until configure runs; the thread search is skipped while it is -1.
     */
    var workspaceId = -1L
    /**
     * Stays -1 until configure runs; both the ChannelSearch and the thread search are skipped
     * while it is -1.
     */
    var channelId = -1L

    /**
     * Non-null only after a GENERAL call, and the merged observer gives it priority over every
     * search result.
     */
    val defaultResults = MutableLiveData<List<ReferencePopupAdapter.AdapterItem>?>(null)
    val postQuery = MutableLiveData<String?>(null)
    val allUsers = MutableLiveData<List<User2>?>(null)
    val userResults: LiveData<List<ReferencePopupAdapter.AdapterItem>?>
    val userQuery = MutableLiveData<String?>(null)
    val postResults: LiveData<List<ReferencePopupAdapter.AdapterItem>?>
    val threadQuery = MutableLiveData<String?>(null)
    val threadResults: LiveData<List<ReferencePopupAdapter.AdapterItem>?>
    val typeHandler: (LinkType, String?) -> Unit
    /**
     * Returns the same lambda as typeHandler, so both names reach one handler.
     */
    val queryListener get() = typeHandler
    val results: LiveData<List<ReferencePopupAdapter.AdapterItem>?>

    override var reference: ReferenceComposer.ReferenceData? = null

    /**
     * Returns the given list itself when no sort is needed and a new list otherwise; sortedWith is
     * stable, so equal items keep their input order.
     */
    fun <T> sortIfNeeded(items: List<T>, needsSorting: Boolean, comparator: Comparator<T>): List<T> {
        return if (needsSorting) {
            items.sortedWith(comparator)
        } else {
            items
        }
    }

    /**
     * Used as an ascending sort key, this puts prefix matches first: matchRank("Anna", "an") is -1
     * and matchRank("Hannah", "an") is 1, while a null needle gives 0 so every item ties.
     */
    fun matchRank(string: String, needle: String?): Int {
        if (needle == null) {
            return 0
        }
        if (string.startsWith(needle, ignoreCase = true)) {
            return -1
        }
        return 1
    }

    // The callers hand the user id first and the workspace second; the fields keep them in that order (ChannelSearch
    // and the thread search read the second as the workspace).
    fun configure(userId: Long, workspaceId: Long, user: Map<Long, User2>, channels: LongArray?) {
        this.workspaceId = userId
        this.channelId = workspaceId
        // Filtering runs on Dispatchers.Default, which is why the list is published with
        // postValue; an empty channels array leaves no users, while null keeps every user that is
        // not removed.
        viewModelScope.launch(Dispatchers.Default) {
            val result = mutableListOf<User2>()
            user.values.forEach { user ->
                if (!user.isRemoved && (channels == null || channels.contains(user.id))) {
                    result.add(user)
                }
            }
            allUsers.postValue(result)
        }
    }

    //region LiveData bindings
    init {
        // Each result source restarts its search whenever one of its inputs changes
        var userResultsJob: Job? = null
        val userPopupDataS: MediatorLiveData<List<ReferencePopupAdapter.AdapterItem>?> = MediatorLiveData()
        // Shared by postQuery and allUsers, so a change to either restarts the user search;
        // cancelling the old job makes its withContext throw on return, so an older query cannot
        // overwrite a newer result.
        val userQueryObserver = Observer<Any?> {
            userResultsJob?.cancel()
            userResultsJob = viewModelScope.launch {
                // Nothing is emitted until configure has published allUsers.
                allUsers.value?.let { queryIds ->
                    userPopupDataS.value =
                        withContext(Dispatchers.Default,
                            UserSearch(postQuery.value,
                                queryIds, this@ReferenceViewModel, null
                            ) as suspend CoroutineScope.() -> List<ReferencePopupAdapter.AdapterItem>?
                        )
                }
            }
        }
        userPopupDataS.addSource(postQuery, userQueryObserver)
        userPopupDataS.addSource(allUsers, userQueryObserver)
        userResults = userPopupDataS

        var postResultsJob: Job? = null
        val postResultS: MediatorLiveData<List<ReferencePopupAdapter.AdapterItem>?> = MediatorLiveData()
        val postQueryObserver = Observer<Any?> {
            postResultsJob?.cancel()
            postResultsJob = viewModelScope.launch {
                // ChannelSearch runs with userQuery only after configure has set channelId.
                if (channelId != -1L) {
                    postResultS.value =
                        withContext(Dispatchers.IO,
                            ChannelSearch(userQuery.value, this@ReferenceViewModel, channelId, null) as suspend CoroutineScope.() -> List<ReferencePopupAdapter.AdapterItem>?)
                }
            }
        }
        postResultS.addSource(userQuery, postQueryObserver)
        postResults = postResultS

        var threadResultsJob: Job? = null
        val pinResultS: MediatorLiveData<List<ReferencePopupAdapter.AdapterItem>?> = MediatorLiveData()
        val pinQueryObserver = Observer<Any?> {
            threadResultsJob?.cancel()
            threadResultsJob = viewModelScope.launch {
                // PostSearchCoroutine is a suspending block that is handed straight to
                // withContext, and it needs both ids set.
                if (workspaceId != -1L && channelId != -1L) {
                    pinResultS.value =
                        withContext(Dispatchers.IO,
                            PostSearchCoroutine(
                                threadQuery.value,
                                this@ReferenceViewModel,
                                channelId,
                                workspaceId
                            ))
                }
            }
        }
        pinResultS.addSource(threadQuery, pinQueryObserver)
        threadResults = pinResultS

        // Each kind sets one query field and nulls the others, which keeps the merged observer's
        // choice unambiguous.
        typeHandler = { type, query ->
            when (type) {
                LinkType.GENERAL -> {
                    defaultResults.value = buildList {
                        add(ReferencePopupAdapter.AdapterItem(
                            0, Reference(LinkType.CHANNEL),
                            resources.context.getString(R.string.reference_channel_title),
                            null, false, null,
                            R.drawable.ic_channel_public, null))
                        add(ReferencePopupAdapter.AdapterItem(
                            0, Reference(LinkType.POST),
                            resources.context.getString(R.string.reference_post_title),
                            null,
                            false, null,
                            R.drawable.ic_thread, null))
                        add(ReferencePopupAdapter.AdapterItem(
                            0, Reference(LinkType.USER),
                            resources.context.getString(R.string.reference_user_title),
                            null, false, null,
                            R.drawable.ic_composer_mention, null))
                    }
                    // Clearing the queries also fires the search observers, so each search reruns
                    // with a null query once its ids are set.
                    postQuery.value = null
                    userQuery.value = null
                    threadQuery.value = null
                }
                // postQuery feeds the UserSearch mediator, so a POST query shows userResults.
                LinkType.POST -> {
                    postQuery.value = query
                    defaultResults.value = null
                    userQuery.value = null
                    threadQuery.value = null
                }
                // userQuery feeds the ChannelSearch mediator, so a USER query shows postResults.
                LinkType.USER -> {
                    userQuery.value = query
                    defaultResults.value = null
                    postQuery.value = null
                    threadQuery.value = null
                }
                // threadQuery feeds the PostSearchCoroutine mediator, so a CHANNEL query shows
                // threadResults.
                LinkType.CHANNEL -> {
                    threadQuery.value = query
                    defaultResults.value = null
                    postQuery.value = null
                    userQuery.value = null
                }
            }
        }

        val popupDataS: MediatorLiveData<List<ReferencePopupAdapter.AdapterItem>?> = MediatorLiveData()
        val sourceObserver = Observer<Any?> {
            // Checks run in order. For example, after a USER call with "al", defaultResults is
            // null and userQuery is "al", so every later postResults emission is copied through.
            // When every field is null, no branch matches and the popup keeps its last list.
            when {
                defaultResults.value != null -> popupDataS.value = defaultResults.value
                postQuery.value != null -> popupDataS.value = userResults.value
                userQuery.value != null -> popupDataS.value = postResults.value
                threadQuery.value != null -> popupDataS.value = threadResults.value
            }
        }
        // MediatorLiveData forwards only while it has an active observer. The searches therefore
        // run only while something observes results.
        popupDataS.addSource(defaultResults, sourceObserver)
        popupDataS.addSource(userResults, sourceObserver)
        popupDataS.addSource(postResults, sourceObserver)
        popupDataS.addSource(threadResults, sourceObserver)
        results = popupDataS
    }
    //endregion



    // The Java searches call these two in their static form (view model first).
    companion object {
        /**
         * Both wrappers only delegate, so any change to the instance methods changes what the Java
         * searches get.
         */
        @JvmStatic
        fun matchRank(viewModel: ReferenceViewModel, string: String, needle: String?): Int =
            viewModel.matchRank(string, needle)

        @JvmStatic
        fun <T> sortIfNeeded(viewModel: ReferenceViewModel, items: List<T>, needsSorting: Boolean, comparator: Comparator<T>): List<T> =
            viewModel.sortIfNeeded(items, needsSorting, comparator)
    }
}
