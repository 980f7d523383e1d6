/*
 * Sets up and refreshes a posts list for an engine fragment that also supplies post intents.
 * onViewCreated must run first: it stores the adapter, installs the layout manager, dividers and
 * click handler, then attaches the adapter and builds the progress/empty flipper. updateItems
 * later replaces the adapter's contents and calls the flipper again, so it relies on the lateinit
 * adapter and flipper set there. Clicks go to the inbox view model when the host is an inbox
 * fragment, and otherwise to the fragment's engine delegate or to activities.
 */
package com.zallano.ui.fragments.delegates

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallano.Twist
import com.zallano.model.User
import com.zallano.ui.activities.PostCreateActivity
import com.zallano.ui.activities.data_changed.DataChangedObserverActivity
import com.zallano.ui.adapters.PostsAdapter
import com.zallano.ui.adapters.holders.clickListener
import com.zallano.ui.fragments.DeepDividerCallback
import com.zallano.ui.fragments.DividerItemCallback
import com.zallano.ui.fragments.EngineRetryEvent
import com.zallano.ui.fragments.InboxFragment
import com.zallano.ui.fragments.SavedFragment
import com.zallano.ui.fragments.engine.EngineFragment
import com.zallano.ui.util.decoration.DefaultDividerDecoration
import com.zallano.ui.util.decoration.DeepDividerDecoration
import com.zallano.util.FeatureFlag
import com.zallano.util.locatorViewModels
import com.zallano.viewmodel.InboxViewModel
import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper
import events.ItemOpenEvent

class PostsListDelegate<T>(
    val fragment: T,
    val currentUserId: Long
) where T : EngineFragment, T : PostsListDelegate.PostsListHost {

    private val viewModel by fragment.locatorViewModels<InboxViewModel>()

    lateinit var adapter: PostsAdapter
    lateinit var flipper: ProgressEmptyRecyclerFlipper

    /**
     * Read once when the delegate is constructed, so the fragment must already have a context
     * then; requireContext throws otherwise.
     */
    private val newMobileLayout =
            (fragment.requireContext().applicationContext as Twist).featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)

    fun onViewCreated(
        adapter: PostsAdapter,
        recyclerView: RecyclerView,
        progressView: View,
        emptyView: View
    ) {
        this.adapter = adapter

        recyclerView.layoutManager = LinearLayoutManager(fragment.context)

        val theme = fragment.requireContext().theme

        if (!newMobileLayout) {
            recyclerView.addItemDecoration(DefaultDividerDecoration(theme, DividerItemCallback(adapter)))
        }

        val isInbox = fragment is InboxFragment
        val isSaved = fragment is SavedFragment

        if (!isInbox && !isSaved) {
            recyclerView.addItemDecoration(
                    DeepDividerDecoration(theme, DeepDividerCallback(this@PostsListDelegate, adapter))
            )
        }

        // Item type 5 triggers a retry instead of opening the item, sent to the inbox view model
        // for inbox hosts or as an engine retry event otherwise.
        adapter.onItemClickListener = clickListener { position, type, _ ->
            if (type == 5) {
                if (isInbox) {
                    viewModel.sendEvent(InboxViewModel.OnRetryItemClickEvent)
                } else {
                    fragment.delegate.sendEvent(EngineRetryEvent.instance)
                }
            } else {

                val item = adapter.items[position]

                if (isInbox) {
                    viewModel.sendEvent(InboxViewModel.OnItemClickEvent(item.channelId, item.postId))
                } else {
                    val itemType = item.type
                    val workspaceId = item.workspaceId
                    val channelId = item.channelId
                    val postId = item.postId

                    // Type 3 items open the post editor through the host activity's result
                    // launcher, and the cast throws unless that activity is a
                    // DataChangedObserverActivity; other types send an item-open event and start
                    // the screen from the host's createPostIntent. Both paths do nothing unless
                    // the fragment reports it is ready.
                    if (itemType == 3) {
                        if (fragment.isReady()) {
                            val intent = PostCreateActivity.createIntent(fragment.requireContext(), currentUserId, workspaceId, channelId, postId)
                            (fragment.activity as DataChangedObserverActivity).resultLauncher.launch(intent, null)
                        }
                    } else if (fragment.isReady()) {
                        fragment.delegate.sendEvent(ItemOpenEvent(workspaceId, postId, 1))
                        fragment.startActivity(fragment.createPostIntent(channelId, postId))
                    }
                }
            }
        }

        recyclerView.adapter = adapter

        val flipper = ProgressEmptyRecyclerFlipper(recyclerView, emptyView, progressView)
        flipper.j(adapter)
        flipper.l(true, false)
        this.flipper = flipper
    }

    /**
     * A null list clears the items but keeps the users; a non-null list replaces both items and
     * users only when the map is also non-null, and with a null map the adapter is left unchanged.
     * The flipper is called in every case.
     */
    fun updateItems(list: List<PostsAdapter.AdapterItem>?, map: Map<Long, User>?) {
        if (list != null) {
            if (map != null) {
                adapter.items.clear()
                adapter.items.addAll(list)
                adapter.users.clear()
                adapter.users.putAll(map)
                adapter.notifyDataSetChanged()
            }
        } else {
            adapter.items.clear()
            adapter.notifyDataSetChanged()
        }

        flipper.l(false, true)
    }

    interface PostsListHost {
        fun createPostIntent(channelId: Long, postId: Long): Intent
    }
}
