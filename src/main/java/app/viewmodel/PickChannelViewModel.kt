/*
 * Builds the name-sorted list of joined, unarchived channels in one workspace, narrowed by a name
 * query, and exposes it as LiveData. The query and updates LiveData feed one MediatorLiveData
 * through a shared observer. Each change cancels the previous rebuild and launches createState,
 * which reads the current query, loads channels on the IO dispatcher, then maps them through
 * factory. The load reads factory and workspaceId, so set both before state is observed.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.chat.messages.ChannelItemFactory
import app.database.ChatRepository
import app.database.CursorReader
import app.engine.Engine
import app.model.Channel
import app.ui.adapters.ChannelListAdapter
import com.zallano.Twist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PickChannelViewModel(application: Application) : AndroidViewModel(application) {
    data class State(val channelList: List<ChannelListAdapter.ChannelItem>,
                     val query: CharSequence?)

    private class ChannelSourceObserver<T>(private val viewModel: PickChannelViewModel,
                                           private val mediator: MediatorLiveData<State?>) : Observer<T> {
        private var job: Job? = null

        override fun onChanged(t: T) {
            // Cancelling the earlier job stops an older, slower load from overwriting a newer
            // result.
            job?.cancel()
            job = viewModel.viewModelScope.launch {
                val nextValue = viewModel.createState()
                // State is a data class, so this compares the item list and query by value and
                // skips redelivering an unchanged state to observers.
                if (nextValue != mediator.value) {
                    mediator.value = nextValue
                }
            }
        }
    }

    @JvmField val session: Engine = (application.applicationContext as Twist).appComponent
    private val channelRepository: ChatRepository
    val updates: MutableLiveData<Unit?>

    lateinit var factory: ChannelItemFactory

    /**
     * Renaming the setter stops it from clashing on the JVM with the explicit setWorkspaceId
     * method.
     */
    @set:JvmName("assignWorkspaceId")
    var workspaceId: Long
    val query: MutableLiveData<CharSequence?>
    val state: LiveData<State?>

    fun setWorkspaceId(workspaceId: Long) {
        this.workspaceId = workspaceId
    }

    fun setQuery(query: CharSequence?) {
        this.query.value = query
    }

    fun getQuery(): LiveData<CharSequence?> {
        return query
    }

    suspend fun createState(): State {
        // The query is read here rather than taken from the emitted value, so an updates signal
        // reuses whatever query is current.
        val query: CharSequence? = query.value
        val channelItems = loadJoinedChannels(query)
        return State(channelItems, query)
    }

    suspend fun loadJoinedChannels(query: CharSequence?): List<ChannelListAdapter.ChannelItem> {
        val channels = withContext(Dispatchers.IO) {
            CursorReader.readItemList(channelRepository.queryJoinedUnarchivedChannels(workspaceId))
        }
        return channels
                .filter {
                    // A null query keeps every channel; otherwise the test is a case-insensitive
                    // substring match, e.g. "gen" matches "General".
                    query?.let { query -> it.name.contains(query, ignoreCase = true) } ?: true
                }
                .sortedWith(ChannelNameComparator())
                .map { factory.buildChannelItem(it) }
    }

    private class ChannelNameComparator : Comparator<Channel> {
        override fun compare(lhs: Channel, rhs: Channel): Int {
            // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
            return lhs.name.compareTo(rhs.name)
        }
    }

    init {
        channelRepository = Twist.fileStore()
        // Because query starts with a value, the mediator receives it once state becomes active,
        // and that triggers the first load; updates has no initial value and only fires when set.
        query = MutableLiveData("")
        updates = MutableLiveData()
        workspaceId = -1
        val output: MediatorLiveData<State?> = MediatorLiveData()
        val observer = ChannelSourceObserver<Any?>(this, output)
        output.addSource(updates, observer)
        output.addSource(query, observer)
        state = output
    }
}
