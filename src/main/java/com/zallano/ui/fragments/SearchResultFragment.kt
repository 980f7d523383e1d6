/*
 * Shows paginated search results inside a parent fragment that must implement
 * OnSearchResultListener. onCreate reads the user id, workspace id and search type from the
 * arguments and configures the SearchResultViewModel. It also starts at most one collector per
 * view model for the results flow. onViewCreated builds the adapter with its click routing, a
 * pagination scroll listener and a flipper, then mirrors each view model state into them. Both a
 * first query and each further page go through search, which runs SearchRunSyncAction with the app
 * component's API client, database, event bus and realtime client.
 */
package com.zallano.ui.fragments

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallano.ui.adapters.SearchItemsAdapter
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.ConversationDetailActivity
import com.zallano.ui.activities.PostDetailActivity
import com.zallano.ui.activities.SearchDetailActivity
import com.zallano.ui.widgets.IllustrationEmptyView
import app.util4.CommonUtils
import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper
import com.zallano.db.loader.factory.SearchItemAdapterItemFactory as SearchItemFactory
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.WeakHashMap
import com.zallano.ui.adapters.holders.OnItemClickListener
import io.melnolor.recyclerviewext.pagination.PaginationScrollListener as LoadMoreScrollListener
import format.CounterFormatter
import com.zallano.util.IdGenerator.randomUuid as generateId
import com.zallano.viewmodel.SearchRunSyncAction
import com.zallano.viewmodel.ConfigureSearchCollector as SearchResultsCollector
import com.zallano.viewmodel.SearchResultViewModel

class SearchResultFragment : ToolbarFragment() {
    // The views its ButterKnife binding (SearchResultFragment_ViewBinding) sets.
    @JvmField var mRecyclerView: RecyclerView? = null
    @JvmField var mProgressBar: ProgressBar? = null
    @JvmField var mEmptyView: IllustrationEmptyView? = null

  /**
   * Has no members; onAttach only checks that the parent fragment implements it.
   */
  interface OnSearchResultListener

  companion object {
    const val DEFAULT_INDEX = 0

    // View models whose results already have a collector running in their own scope.
    private val collectedViewModels: MutableSet<SearchResultViewModel> =
        Collections.newSetFromMap(WeakHashMap<SearchResultViewModel, Boolean>())
  }

  /**
   * -1 means unset; onCreate replaces it and rejects -1 coming from the arguments.
   */
  var workspaceId: Long = -1
  var currentUserId: Long = -1

  lateinit var recyclerView: RecyclerView
  lateinit var progressBar: ProgressBar
  lateinit var emptyView: IllustrationEmptyView

  val viewModel: SearchResultViewModel by viewModels()
  lateinit var adapter: SearchItemsAdapter
  lateinit var flipper: ProgressEmptyRecyclerFlipper
  lateinit var listener: OnSearchResultListener

  /**
   * Set from every state update; onLoadMore asks for another page only while this is true.
   */
  var canLoadMore = false
  lateinit var scrollListener: LoadMoreScrollListener

  override fun onAttach(context: Context) {
    super.onAttach(context)
    try {
      listener = parentFragment as OnSearchResultListener
    } catch (e: ClassCastException) {
      // Rethrows the failed cast with a message that names the requirement on the parent.
      throw ClassCastException("Parent fragment must implement OnSearchResultListener")
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val userArgs = arguments
    // getLong returns the -1 default when the key is missing, so the require below catches an
    // absent id. The null checks fail only when there is no arguments bundle at all.
    val userId = userArgs?.getLong("extras.current_user_id", -1L)
    requireNotNull(userArgs) { "bundle is null for extras.current_user_id" }
    requireNotNull(userId) { "argument for extras.current_user_id is null" }
    require(userId != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
    currentUserId = userId

    val workspaceArgs = arguments
    val workspace = workspaceArgs?.getLong("extras.workspace_id", -1L)
    requireNotNull(workspaceArgs) { "bundle is null for extras.workspace_id" }
    requireNotNull(workspace) { "argument for extras.workspace_id is null" }
    require(workspace != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }
    workspaceId = workspace

    // May be null when no search type was given; it is handed to the view model unchanged.
    val filter = requireArguments().getString("extras.search_in_type")

    val theme = requireContext().theme
    viewModel.workspaceId = workspaceId
    viewModel.searchInType = filter
    // The factory takes currentUserId, so it has to be built after that value is read from the
    // arguments.
    viewModel.itemFactory = SearchItemFactory(viewModel.getApplication<Application>(), theme,
        Twist.getMarkupProcessor(), currentUserId)
    val collector = SearchResultsCollector(viewModel)
    // add is true only the first time this view model is seen, so collect runs once per view
    // model. It is launched in viewModelScope, so it lives as long as the view model, not the
    // fragment.
    if (collectedViewModels.add(viewModel))
      viewModel.viewModelScope.launch { viewModel.results.collect(collector) }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_search_result, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    unbinder = ButterKnife.bind(this, view)

    recyclerView = view.findViewById(R.id.recycler)
    progressBar = view.findViewById(R.id.progress)
    emptyView = view.findViewById(R.id.empty)

    val manager = Glide.with(this)
    adapter = SearchItemsAdapter(manager)
    adapter.onItemClickListener = OnItemClickListener { position, _, _ ->
      val item = adapter.items[position]
      // A result of search/query carries no ids but its detail link: its hits open in the search detail screen.
      val detailLink = item.detailLink
      val searchId = viewModel.searchId
      // All three values must be non-null to open the search detail screen; otherwise the item is
      // routed by its type below.
      if (detailLink != null && searchId != null && item.searchDetailId != null) {
        startActivity(SearchDetailActivity.createIntent(requireContext(), currentUserId, workspaceId, searchId,
            item.searchDetailId, detailLink, item.title?.toString(), item.type == 0))
        return@OnItemClickListener
      }
      when (item.type) {
        // Conversation message
        0 -> {
          if (item.conversationId == null)
            return@OnItemClickListener
          startActivity(ConversationDetailActivity.createIntent(requireContext(), currentUserId,
              workspaceId, item.conversationId!!, item.messageId ?: -1L, false))
        }

        // Thread post
        1 -> {
          if (item.channelId == null || item.threadId == null)
            return@OnItemClickListener
          startActivity(PostDetailActivity.createIntent(requireContext(), currentUserId, workspaceId,
              item.channelId!!, item.threadId!!, item.commentId ?: -1L))
        }

        else -> throw IllegalArgumentException("Unknown type: ${item.type}")
      }
    }

    val linearLayoutManager = LinearLayoutManager(activity)
    recyclerView.layoutManager = linearLayoutManager
    recyclerView.adapter = adapter
    recyclerView.itemAnimator = null

    // Pagination
    scrollListener = object : LoadMoreScrollListener(viewModel.pageSize) {
      override fun onLoadMore(direction: LoadMoreScrollListener.Direction): Boolean {
        // Only loads below the list: UP is ignored, and canLoadMore from the last state stops
        // requests after the final page.
        if (direction != LoadMoreScrollListener.Direction.UP && canLoadMore) {
          val query = viewModel.currentQuery ?: throw IllegalArgumentException(
              "Required value was null.")
          // The query equals currentQuery, so search keeps the pending id and state and only runs
          // the action again for the next page.
          search(query)
          return true
        }
        return false
      }
    }
    recyclerView.addOnScrollListener(scrollListener)

    // View Flipper
    flipper = ProgressEmptyRecyclerFlipper(recyclerView, emptyView, progressBar)
    flipper.j(adapter)
    flipper.l(true, false)

    // Empty View
    val query = viewModel.currentQuery
    // The empty view title is filled in only for a non-empty query, with it placed into the
    // string's "query" placeholder.
    if (query != null && query.isNotEmpty()) {
      val emptyText = CounterFormatter.from(context, R.string.empty_text_search_results)
      emptyText.put("query", query)
      emptyView.setTitle(emptyText.format())

      if (query != viewModel.currentQuery)
        search(query)
    }

    viewModel.state.observe(viewLifecycleOwner) { state ->
      canLoadMore = state.canLoadMore
      adapter.setItems(state.items)
      // Each state feeds canLoadMore, the adapter's items and the flipper's loading flag in that
      // order.
      flipper.l(state.isLoading, true)
    }
  }

  override fun onResume() {
    super.onResume()

    // Hides the keyboard only when results are already shown, for example when returning to a
    // filled list.
    if (adapter.itemCount > 0)
      CommonUtils.hideKeyboardFromActivity(requireActivity())
  }

  fun search(query: String) {
    // A new query gets a fresh pendingQuery id and a Loading state before the action runs. For
    // example, "plan" then "plans" resets both, while "plan" again only fetches again.
    if (query != viewModel.currentQuery) {
      viewModel.pendingQuery = generateId()
      viewModel.currentQuery = query
      viewModel.mutableState.value = SearchResultViewModel.SearchState.Loading(query)
    }
    val component = Twist.getAppComponent(viewModel.getApplication<Application>())
    SearchRunSyncAction(viewModel, query).execute(component.apiClient, component.database,
        component.eventBus, component.realtimeClient)
  }
}
