/*
 * Sets up a feed list for a host fragment that can also build conversation intents. bind installs
 * the layout manager, an optional divider, click handling and a progress/empty flipper.
 * submitItems later replaces the adapter's contents, so bind must run first because adapter and
 * flipper are lateinit. Clicks pass through ItemClickHandler. It either sends events to the
 * host-scoped InboxViewModel when the host is an InboxFragment, or acts directly: it refreshes,
 * opens the post editor, or dispatches a conversation action and starts the host's intent.
 */
package app.conversation.detail

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.list.holders.ClickListenerAdapter
import app.model.User2
import app.observers.ConversationAction
import app.ui.adapters.FeedAdapter
import app.ui.base.ResultActivityBase
import app.ui.base2.ToolbarFragment
import app.ui.divider.DeepDivider
import com.zallano.ui.activities.PostCreateActivity
import com.zallano.ui.fragments.InboxFragment
import com.zallano.ui.fragments.SavedFragment
import com.zallano.viewmodel.InboxViewModel
import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper

/**
 * T must be a ToolbarFragment, for its view model store, context and helper, and also an
 * IntentFactory, for the conversation intent opened on a non-root click.
 */
class InboxListBinder<T>(
    private val host: T,
    private val accountId: Long,
) where T : ToolbarFragment, T : InboxListBinder.IntentFactory {

    interface IntentFactory {

        /**
         * Called only on the non-root click path, with the clicked item's channelId and postId;
         * the returned intent is passed straight to startActivity.
         */
        fun createIntent(channelId: Long, postId: Long): Intent
    }

    /**
     * Scoped to the host fragment's ViewModelStore, so the view model is the one the host shows
     * (a click on the inbox reaches the inbox's view model).
     */
    private val viewModel
            by ViewModelLazy(
                InboxViewModel::class,
                { host.viewModelStore },
                com.zallano.util.LocatorFactoryProvider(host),
            )

    /**
     * The same adapter handed to bind; submitItems clears and refills its items and users maps in
     * place.
     */
    private lateinit var adapter: FeedAdapter
    /**
     * Assigned in bind; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var flipper: ProgressEmptyRecyclerFlipper

    fun bind(adapter: FeedAdapter, listView: RecyclerView, progressView: View, emptyView: View) {
        this.adapter = adapter

        val context = host.context
        listView.layoutManager = LinearLayoutManager(context)

        val theme = host.requireContext()
            .theme
        // isRoot later decides whether clicks become view model events or are handled in place;
        // isSaved only affects the divider.
        val isRoot = host is InboxFragment
        val isSaved = host is SavedFragment
        if (!isRoot && !isSaved) {
            // The drag-aware divider is added only when the host is neither an InboxFragment nor a
            // SavedFragment.
            val divider = DeepDivider(theme, DragCallback(this, adapter))
            listView.addItemDecoration(divider)
        }
        // Clicks arrive as (position, type, id) through ClickListenerAdapter and go to
        // ItemClickHandler.
        this.adapter.onItemClickListener =
            ClickListenerAdapter(
                ItemClickHandler(
                    isRoot = isRoot,
                    binder = this,
                    adapter = adapter,
                )
            )

        listView.adapter = adapter

        flipper = ProgressEmptyRecyclerFlipper(listView, emptyView, progressView).apply {
            j(adapter)
            l(true, false)
        }
    }

    /**
     * Null items empties the list. Non-null items replace both items and users only when users is
     * also non-null; otherwise the adapter is left as it was. In every case flipper.l(false, true)
     * runs afterwards.
     */
    fun submitItems(items: List<FeedAdapter.AdapterItem>?, users: Map<Long, User2>?) {
        if (items == null) {
            adapter.items.clear()
            adapter.notifyDataSetChanged()
        } else if (users != null) {
            adapter.items.clear()
            adapter.items.addAll(items)
            adapter.users.clear()
            adapter.users.putAll(users)
            adapter.notifyDataSetChanged()
        }
        flipper.l(false, true)
    }

    /**
     * Implements the click function type directly so it can be wrapped by ClickListenerAdapter; it
     * reaches host, viewModel and accountId through the binder.
     */
    class ItemClickHandler<T>(
        val isRoot: Boolean,
        private val binder: InboxListBinder<T>,
        private val adapter: FeedAdapter,
    ) : (Int, Int, Long) -> Unit where T : ToolbarFragment, T : InboxListBinder.IntentFactory {

        override fun invoke(position: Int, type: Int, id: Long) {
            val host = binder.host
            // Item type 5 is the retry row.
            if (type == 5) {
                // Root hosts leave retry to the view model; other hosts dispatch
                // RefreshHandler.INSTANCE through their helper.
                if (isRoot) {
                    binder.viewModel.sendEvent(InboxViewModel.OnRetryItemClickEvent)
                } else {
                    host.helper.dispatch(RefreshHandler.INSTANCE)
                }
            } else {
                // The position indexes adapter.items directly, so it must match the list last
                // given to submitItems.
                val item = adapter.items[position]
                if (isRoot) {
                    binder.viewModel.sendEvent(
                        InboxViewModel.OnItemClickEvent(item.channelId, item.postId)
                    )
                } else {
                    // This local shadows the click's type argument; from here on the item's own
                    // type decides the branch.
                    val type = item.type
                    val workspaceId = item.workspaceId
                    val channelId = item.channelId
                    val threadId = item.postId
                    // Item type 3 opens the post editor.
                    if (type == 3) {
                        // isAdded guards requireContext, which throws on a detached fragment; the
                        // cast assumes the host's activity is a ResultActivityBase.
                        if (host.isAdded) {
                            val intent = PostCreateActivity.createIntent(
                                host.requireContext(),
                                binder.accountId,
                                workspaceId,
                                channelId,
                                threadId
                            )
                            (host.getActivity() as ResultActivityBase).launcher
                                .launch(intent, null)
                        }
                    } else if (host.isAdded) {
                        // Dispatches a ConversationAction for the workspace and thread first, then
                        // opens the conversation using the host's own createIntent.
                        host.helper.dispatch(ConversationAction(workspaceId, threadId, 1))
                        host.startActivity(host.createIntent(channelId, threadId))
                    }
                }
            }
        }
    }
}
