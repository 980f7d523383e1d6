/*
 * An abstract fragment that lists a workspace's conversations and lets the user open one or act on
 * it through a bottom sheet. onCreate reads the user and workspace ids from the arguments, wires
 * formatters and sources into the shared ConversationListViewModel, launches two configure jobs
 * and creates the bottom-sheet binder. onViewCreated builds the list adapter, whose taps and long
 * presses start detail activities or open the bottom sheet, and observes the view model's
 * conversations to refill it. Dialog callbacks then act on the conversation id held by the binder
 * and reset it to -1 when done. Subclasses only decide whether archived conversations are shown.
 */
package com.zallano.ui.fragments

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallano.engine.analytics.Event
import app.tabs.TabFactory.buildDefaultTabs
import app.chat.messages.MentionTextProvider
import app.conversation.menu.ConversationFragmentViewModelBinder
import app.dialogs.MuteDialog
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import com.zallano.ui.adapters.holders.OnItemLongClickListener as ItemLongClickListener
import app.model.SendStatus
import app.ui.adapters.MemberListAdapter
import app.ui.base2.ToolbarFragment
import app.util2.SnippetFormatter
import app.util2.SystemMessageFactory
import com.zallano.util.putArguments as withExtras
import app.viewmodel.ConversationListConfigureJob
import app.viewmodel.ConversationListConfigureJob2
import app.viewmodel.ConversationListViewModel
import app.viewmodel.ConversationListIntentFilter
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.ArchivedConversationDetailActivity
import com.zallano.ui.activities.ConversationDetailActivity
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.fragments.dialogs.EditTextDialog
import com.zallano.ui.widgets.IconEmptyView
import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper
import kotlinx.coroutines.launch

abstract class ConversationListFragment2 : ToolbarFragment(), MuteDialog.MuteDialogListener, EditTextDialog.OnTextSubmitListener, ConfirmationDialog.ConfirmationListener {
    /**
     * Scoped to this fragment, so the ids and sources set in onCreate stay on the same instance
     * the list and click handlers later read.
     */
    val viewModel by viewModels<ConversationListViewModel>()

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)

        // Both ids are required: -1 is the default passed to getLong, so a missing key fails the
        // require check below with an IllegalArgumentException instead of reaching the view model.
        val currentUserIdArgs = arguments
        val currentUserId = currentUserIdArgs?.getLong("extras.current_user_id", -1L)
        requireNotNull(currentUserIdArgs) { "bundle is null for extras.current_user_id" }
        requireNotNull(currentUserId) { "argument for extras.current_user_id is null" }
        require(currentUserId != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
        val workspaceIdArgs = arguments
        val workspaceId = workspaceIdArgs?.getLong("extras.workspace_id", -1L)
        requireNotNull(workspaceIdArgs) { "bundle is null for extras.workspace_id" }
        requireNotNull(workspaceId) { "argument for extras.workspace_id is null" }
        require(workspaceId != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }
        val theme = requireContext().theme
        // Read once here; the click handler later reads the copy stored on the view model, not
        // this method again.
        val showArchived: Boolean = isArchived()

        // Every field the configure jobs and sources depend on is assigned before they are
        // launched below, so the jobs never see unset ids or formatters.
        viewModel.currentUserId = currentUserId
        viewModel.workspaceId = workspaceId
        viewModel.showArchived = showArchived

        val application = viewModel.getApplication<Application>()
        viewModel.referenceProviders = buildDefaultTabs(application, theme, currentUserId)
        val systemMessageFormatter = SystemMessageFactory(application, workspaceId)
        viewModel.unreadFilter = systemMessageFormatter
        viewModel.archivedFilter = SnippetFormatter(application, currentUserId, systemMessageFormatter, true)
        viewModel.conversationsSource = MentionTextProvider(
            application,
            theme,
            viewModel.markupProcessor,
            currentUserId,
            viewModel.referenceProviders
        )
        // Set only after all sources and filters are assigned, so anything reacting to this value
        // finds them in place.
        viewModel.unreadSource.value = Unit

        val filter = ConversationListIntentFilter(workspaceId)

        // Both jobs run in viewModelScope, so they outlive configuration changes of the fragment
        // and are cancelled only when the view model is cleared.
        viewModel.viewModelScope.launch { ConversationListConfigureJob(viewModel, filter)() }
        viewModel.viewModelScope.launch { ConversationListConfigureJob2(viewModel, filter)(this) }
        // Created last and given the saved state; it is lateinit, so any callback arriving before
        // onCreate would throw.
        bottomSheetDelegate = ConversationFragmentViewModelBinder(this, state)
    }

    lateinit var bottomSheetDelegate: ConversationFragmentViewModelBinder

    override fun onSaveInstanceState(outState: Bundle) {
        // -1 marks that no conversation is pending in the bottom sheet, and then nothing is saved.
        val conversationId: Long = bottomSheetDelegate.conversationId
        if (conversationId != -1L) {
            outState.putLong("extras.conversation_id", conversationId)
        }
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        val glide = Glide.with(this)

        val adapter: MemberListAdapter = MemberListAdapter(glide)
        adapter.itemClickListener = object : ItemClickListener {
            override fun onItemClick(position: Int, type: Int, id: Long) {
                // Type 5 is the entry that opens the archived list; every other type is treated as
                // a conversation row.
                if (type == 5) {
                    startActivity(viewModel.createArchivedIntent())
                } else {
                    // The id is taken from the adapter's item at the position rather than from the
                    // id parameter.
                    val conversationId: Long = adapter.items[position].id
                    val application: Application = viewModel.getApplication<Application>()
                    // Archived lists open the archived detail screen with the three ids as extras;
                    // otherwise the regular detail intent is built with -1 and false for its last
                    // two arguments.
                    val intent: Intent = if (viewModel.showArchived) {
                        val archivedIntent = Intent(application, ArchivedConversationDetailActivity::class.java)
                        archivedIntent.withExtras(
                            Pair("extras.current_user_id", viewModel.currentUserId),
                            Pair("extras.workspace_id", viewModel.workspaceId),
                            Pair("extras.conversation_id", conversationId)
                        )
                        archivedIntent
                    } else {
                        ConversationDetailActivity.createIntent(
                            application,
                            viewModel.currentUserId,
                            viewModel.workspaceId,
                            conversationId,
                            -1L,
                            false
                        )
                    }
                    val appComponent = Twist.getAppComponent(application)
                    // A ConversationOpen sync is started for the workspace and conversation before
                    // the activity is launched.
                    appComponent.syncCoordinator.start(
                        type = Event.Type.ConversationOpen(
                            workspaceId = viewModel.workspaceId,
                            conversationId = conversationId,
                        ),
                        draft = true,
                    )
                    startActivity(intent)
                }
            }
        }

        adapter.longClickListener = object : ItemLongClickListener {
            override fun onItemLongClick(position: Int, type: Int, id: Long): Boolean {
                val list = adapter.items

                val model: MemberListAdapter.MemberItem = list.get(position)
                // Rows that are not yet synced return false, so the long press is not consumed and
                // no bottom sheet opens for them.
                if (model.syncState !== SendStatus.SYNCED) {
                    return false
                }
                bottomSheetDelegate.showBottomSheet(
                    model.id,
                    model.timestamp,
                    model.subtitle,
                    model.avatar,
                    model.badge,
                    model.hint,
                    model.hidden,
                    model.highlighted,
                    model.muted,
                    model.pinned,
                )
                return true
            }
        }

        val recyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.recycler)
        recyclerView.setLayoutManager(LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false))
        recyclerView.setAdapter(adapter)

        val flipper: ProgressEmptyRecyclerFlipper = ProgressEmptyRecyclerFlipper(
            recyclerView,
            view.findViewById<IconEmptyView>(R.id.empty),
            view.findViewById<ProgressBar>(R.id.progress)
        )
        // The flipper is given the adapter and wraps the recycler together with the empty view and
        // progress bar from the layout.
        flipper.j(adapter)
        flipper.l(true, false)

        // Listen for data changes.
        viewModel.conversations.observe(viewLifecycleOwner) { itemList ->
            adapter.setItems(itemList)
            // The observer is bound to viewLifecycleOwner, so updates stop when the view is
            // destroyed and resume with a fresh view.
            flipper.g()
        }
    }

    override fun onTextSubmitted(requestCode: Int, text: String) {
        // Request code 1 is the rename dialog; the id is cleared afterwards so onSaveInstanceState
        // no longer saves it.
        if (requestCode == 1) {
            bottomSheetDelegate.renameConversation(
                bottomSheetDelegate.conversationId,
                text
            )
            bottomSheetDelegate.conversationId = -1L
        }
    }

    /**
     * Decides whether the view model shows archived conversations and which detail activity a tap
     * opens.
     */
    abstract fun isArchived(): Boolean

    override fun onMuteSelected(duration: Long, color: Int) {
        // The chosen duration and color are passed straight to the binder's setConversationColor.
        bottomSheetDelegate.setConversationColor(duration, color)
    }

    override fun onMuteCanceled() {
    }

    override fun onConfirmed(requestCode: Int) {
        // Request code 28 confirms removal from the inbox; as with rename, the pending id is reset
        // to -1 afterwards.
        if (requestCode == 28) {
            bottomSheetDelegate.removeFromInbox(bottomSheetDelegate.conversationId)
            bottomSheetDelegate.conversationId = -1L
        }
    }

    override fun onCancelled(requestCode: Int) {
    }

    companion object {
        const val DEFAULT_STATE: Int = 0
    }
}
