package com.zallano.ui.fragments

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.cache.file.CacheStore
import app.engine.Engine
import app.sync.SyncService
import com.zallano.Twist
import com.zallano.db.loader.factory.SearchItemAdapterItemFactory
import com.zallano.engine.action.EngineAction
import com.zallano.engine.action.SyncAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.notification.NotificationManager
import com.zallano.engine.retry.RetryManager
import com.zallano.model.User
import com.zallano.ui.adapters.SearchItemsAdapter
import com.zallano.util.contentChangedFlowOf
import com.zallano.viewmodel.ConfigurePredicate
import com.zallano.viewmodel.SearchResultViewModel
import com.zallano.viewmodel.SearchResultViewModel.SearchState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce

// The calls SearchResultFragment makes on the search view model, its states and its adapter under its own names.

/** The tab's filter ("threads", "messages" or null for all), handed to the search request. */
var SearchResultViewModel.searchInType: String?
    get() = searchRequestId
    set(value) { searchRequestId = value }

/** The row factory the loads build the result rows with. */
var SearchResultViewModel.itemFactory: SearchItemAdapterItemFactory
    get() = searchItemFactory
    set(value) { searchItemFactory = value }

/** The query shown, whose words the rows highlight. */
var SearchResultViewModel.currentQuery: String?
    get() = searchFilter
    set(value) { searchFilter = value }

/** The id of the search in flight; its result broadcasts carry it. */
var SearchResultViewModel.pendingQuery: String?
    get() = searchId
    set(value) { searchId = value }

/** Rows a result page holds; scrolling this close to the end loads the next one. */
val SearchResultViewModel.pageSize: Int get() = 20

val SearchResultViewModel.mutableState: MutableLiveData<SearchState> get() = mutableSearchState
val SearchResultViewModel.state: LiveData<SearchState> get() = searchState

/** A Unit for each result of the current search ("/v3.9/search/query" with its id), 50 ms apart at most. */
val SearchResultViewModel.results: Flow<Unit>
    get() = contentChangedFlowOf(getApplication<Application>(), "/v3.9/search/query", predicate = ConfigurePredicate(this))
        .debounce(50)

val SearchState.canLoadMore: Boolean get() = this is SearchState.Success && hasMore
val SearchState.isLoading: Boolean get() = this is SearchState.Loading

/** The result rows with the users they name (empty while loading). */
val SearchState.items: List<SearchItemsAdapter.AdapterItem>
    get() = if (this is SearchState.Success) SearchRows(items, users) else emptyList()

class SearchRows(rows: List<SearchItemsAdapter.AdapterItem>, val users: Map<Long, User?>) :
    List<SearchItemsAdapter.AdapterItem> by rows

/** Shows these rows; their users go to the adapter too, as each row binds its author. */
fun SearchItemsAdapter.setItems(rows: List<SearchItemsAdapter.AdapterItem>) {
    items.clear()
    items.addAll(rows)
    if (rows is SearchRows) {
        users.clear()
        for ((id, user) in rows.users) if (user != null) users[id] = user
    }
    notifyDataSetChanged()
}

/** The engine's com handles under the names the older screens hand them by. */
val Engine.database: NotificationManager get() = notificationManager
val Engine.eventBus: RetryManager get() = retryManager
val Engine.realtimeClient: AnalyticsManager get() = syncCoordinator

/** Runs the action through the engine, as an engine activity does; the sync service stands for the engine's manager. */
fun SyncAction.execute(sync: SyncService, notifications: NotificationManager, retry: RetryManager,
                       analytics: AnalyticsManager) =
    execute(Twist.getEngine(Twist.getContext()).syncManager, notifications, retry, analytics)

/** Runs the action through the engine, in the order the navigation screen hands the engine's parts. */
fun EngineAction.execute(database: NotificationManager, apiClient: SyncService, cache: CacheStore, eventBus: RetryManager) {
    val engine = Twist.getEngine(Twist.getContext())
    execute(engine.syncManager, database, eventBus, engine.syncCoordinator)
}
