/*
 * Shows a list of conversations, either archived or active depending on what the subclass reports
 * through isArchivedMode. onAttach reads the new-layout flag before onCreate, and onCreate uses
 * that flag to choose between a bottom-sheet delegate and the older pending-id path. onViewCreated
 * wires the adapter, click handlers, divider and empty/progress flipper, then observes the view
 * model's items. The rename, mute and leave dialog callbacks go to the delegate or to this
 * fragment's view model on the same flag. The chosen conversation id is cleared after use and
 * saved across recreation.
 */
package com.zallano.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.Twist
import com.zallano.model.ModelState
import com.zallano.ui.adapters.ConversationListAdapter
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.OnItemLongClickListener
import com.zallano.ui.fragments.delegates.menu.ListConversationBottomSheetDelegate
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.fragments.dialogs.EditTextDialog
import com.zallano.ui.fragments.dialogs.MuteDialog
import com.zallano.ui.fragments.engine.EngineFragment
import com.zallano.ui.util.SnackbarHandler
import com.zallano.ui.util.decoration.InsetDividerDecoration
import com.zallano.ui.widgets.IconEmptyView
import com.zallano.ui.widgets.sheet.menu.MenuBottomSheet
import com.zallano.util.FeatureFlag
import com.zallano.viewmodel.ConversationListViewModel
import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper

/**
 * Implements the dialog listener interfaces so that dialogs opened from the conversation menus
 * report their results back here.
 */
abstract class AbsConversationListFragment : EngineFragment(),
    MuteDialog.MuteDialogListener, EditTextDialog.EditTextDialogListener, ConfirmationDialog.ConfirmationDialogListener {
    /**
     * Scoped to this fragment by the viewModels delegate, so it outlives configuration changes but
     * not the fragment itself.
     */
    private val conversationListViewModel by viewModels<ConversationListViewModel>()

    /**
     * Conversation chosen for renaming in the old layout; -1 means nothing is chosen.
     */
    var pendingConversationId: Long = -1L

    /**
     * Only assigned in onCreate when newMobileLayoutEnabled is true, so every use sits behind that
     * flag; reading it otherwise throws UninitializedPropertyAccessException.
     */
    lateinit var bottomSheetDelegate: ListConversationBottomSheetDelegate

    /**
     * Set in onAttach, which runs before onCreate, so every later lifecycle step sees the final
     * value.
     */
    var newMobileLayoutEnabled = false

    protected fun getViewModel(): ConversationListViewModel {
        return conversationListViewModel
    }

    protected abstract val isArchivedMode: Boolean

    /**
     * Archives the conversation, and its snackbar action unarchives it through showRedoSnackbar,
     * which in turn offers undo again, so the user can toggle back and forth. A null result from
     * the view model shows no snackbar, and a missing action text id is passed as 0.
     */
    fun showUndoSnackbar(conversationId: Long) {
        val data = getViewModel().archiveConversation(conversationId)
        if (data != null) {
            SnackbarHandler.showFragmentTextWithClick(
                this,
                data.text,
                data.duration,
                data.actionTextId ?: 0,
            ) {
                showRedoSnackbar(conversationId)
            }
        }
    }

    /**
     * Mirror of showUndoSnackbar: unarchives the conversation, and the snackbar action archives it
     * again.
     */
    fun showRedoSnackbar(conversationId: Long) {
        val data = getViewModel().unarchiveConversation(conversationId)
        if (data != null) {
            SnackbarHandler.showFragmentTextWithClick(
                this,
                data.text,
                data.duration,
                data.actionTextId ?: 0,
            ) {
                showUndoSnackbar(conversationId)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Assumes the application object is Twist; any other application class makes this cast
        // throw.
        val abTests = (context.applicationContext as Twist).abTests
        newMobileLayoutEnabled = abTests.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewModel = getViewModel()
        val arg = arguments
        // Both ids must be present and not -1, or onCreate fails with IllegalArgumentException.
        val currentUserId = arg.getRequiredLongArgument("extras.current_user_id")
        val workspaceId = arg.getRequiredLongArgument("extras.workspace_id")
        val theme = requireContext().theme
        val isArchived = isArchivedMode
        // Configuring here, in onCreate, means the view model is set up before onViewCreated
        // starts observing its items.
        viewModel.configure(theme, currentUserId, workspaceId, isArchived)

        if (newMobileLayoutEnabled) {
            bottomSheetDelegate = ListConversationBottomSheetDelegate(this, savedInstanceState)
        } else if (savedInstanceState != null) {
            // The old layout restores the rename target saved in onSaveInstanceState, with -1 when
            // it is absent.
            pendingConversationId = savedInstanceState.getLong("extras.conversation_id", -1L)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binds the annotated views and keeps the unbinder returned by ButterKnife.
        unbinder = ButterKnife.bind(this, view)

        val glide = Glide.with(this)
        val conversationAdapter = ConversationListAdapter(glide)

        conversationAdapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int, type: Int, itemId: Long) {
                val viewModel = getViewModel()
                // Rows of view type 5 open the archived list instead of a single conversation.
                if (type == 5) {
                    val intent: Intent = viewModel.createArchivedListIntent()
                    startActivity(intent)
                } else {
                    // The detail intent takes the item's own id from the adapter list, not the
                    // itemId passed to the callback.
                    val item = conversationAdapter.items[position]
                    val intent: Intent = viewModel.createConversationDetailIntent(item.itemId)
                    startActivity(intent)
                }
            }
        }

        conversationAdapter.onItemLongClickListener = object : OnItemLongClickListener {
            override fun onItemLongClick(position: Int, viewType: Int, itemId: Long): Boolean {
                val item = conversationAdapter.items[position]

                // Only synced items get a menu. Returning false for any other state leaves the
                // long click unconsumed.
                if (item.state == ModelState.SYNCED) {
                    if (!newMobileLayoutEnabled) {
                        // A lastActivity of -1 marks missing activity information; this flag is
                        // passed on to markUnread.
                        val extraInformationDisplayed = item.lastActivity != -1L

                        MenuBottomSheet.create(requireActivity(), R.menu.conversation_list_content_actions_old, emptySet())
                            .apply {
                                menuView.setHeaderTitle(item.description)
                                menuView.setIconTintingEnabled(true)
                                val overlayToolbar = this@AbsConversationListFragment.resources
                                    .getBoolean(R.bool.bottomsheet_overlay_toolbar)
                                sheetView.setOverlayToolbar(overlayToolbar)
                                // The badge is shown as a subtitle only for unread conversations.
                                if (item.unread) {
                                    menuView.setHeaderSubTitle(item.badge)
                                }
                            }
                            .apply {
                                // The menu is prepared each time it is shown, so the unread entry
                                // reflects this item's current state.
                                prepareMenuListener = MenuListener { menu: Menu ->
                                    UnreadDividerBuilder(menu).markUnread(R.id.item_mark_as_unread, extraInformationDisplayed, item)
                                }
                                menuItemSelectedListener = ConversationMenuListener(this@AbsConversationListFragment, item)
                                show()
                            }
                    } else {
                        // In the new layout the delegate builds and shows the menu from the item's
                        // fields and tracks the selection itself.
                        bottomSheetDelegate.showMenu(
                            item.itemId,
                            item.lastActivity,
                            item.description,
                            item.avatar,
                            item.avatarPair,
                            item.badge,
                            item.starred,
                            item.unread,
                            item.muted,
                            item.pinned,
                        )
                    }

                    return true
                }

                return false
            }
        }

        // This decoration is added only in the old layout; the new layout's list gets no dividers.
        val configurer = DividerItemCallback(conversationAdapter)
        val resourceTheme = requireContext().theme
        val dividerDecoration: RecyclerView.ItemDecoration =
            InsetDividerDecoration(resourceTheme, configurer)

        val listView = view.findViewById<RecyclerView>(R.id.recycler)
        listView.layoutManager = LinearLayoutManager(requireContext())
        listView.adapter = conversationAdapter
        if (!newMobileLayoutEnabled) {
            listView.addItemDecoration(dividerDecoration)
        }

        val progress = view.findViewById<ProgressBar>(R.id.progress)
        val emptyView = view.findViewById<IconEmptyView>(R.id.empty)

        val flipper = ProgressEmptyRecyclerFlipper(listView, emptyView, progress).also {
            it.j(conversationAdapter)
            it.l(true, false)
        }

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and start again
        // when it is recreated. Each update goes to both the adapter and the flipper.
        getViewModel().items.observe(viewLifecycleOwner, ContactListObserver(conversationAdapter, flipper))
    }

    override fun onConfirmed(id: Int) {
        // With the new layout, confirmation id 29 runs the leave action for the selected
        // conversation. The selection is then cleared to -1 so that a later callback can't act on it
        // again.
        if (id == 29 && newMobileLayoutEnabled) {
            bottomSheetDelegate.let {
                it.runLeaveSync(it.selectedId)
                it.selectedId = -1L
            }
        }
    }

    override fun onCancelled(id: Int) {}

    /**
     * Text from dialog id 1 renames the selected conversation. The selection is then reset to -1
     * so that a repeated callback cannot rename it twice.
     */
    override fun onTextEntered(id: Int, text: String) {
        if (newMobileLayoutEnabled) {
            bottomSheetDelegate.let {
                if (id == 1) {
                    it.renameConversation(it.selectedId, text)
                    it.selectedId = -1L
                }
            }
        } else {
            if (id == 1) {
                getViewModel().setConversationTitle(pendingConversationId, text)
                pendingConversationId = -1L
            }
        }
    }

    /**
     * The mute result goes to the delegate's view model in the new layout and to this fragment's
     * view model in the old one.
     */
    override fun onMuteDurationSelected(duration: Long, source: Int) {
        if (newMobileLayoutEnabled) {
            bottomSheetDelegate.getViewModel().setConversationStatus(duration, source)
        } else {
            getViewModel().setConversationStatus(duration, source)
        }
    }

    override fun onMuteCancelled() {}

    override fun onSaveInstanceState(outState: Bundle) {
        if (newMobileLayoutEnabled) {
            // In the new layout the id is written only when a conversation is selected.
            bottomSheetDelegate.selectedId.let { selected ->
                if (selected != -1L) {
                    outState.putLong("extras.conversation_id", selected)
                }
            }
        } else {
            // The old layout always writes the id, even -1, which onCreate reads the same as a
            // missing value.
            outState.putLong("extras.conversation_id", pendingConversationId)
        }
    }
}

// Reads a required long argument, rejecting a missing bundle and the -1 placeholder.
private fun Bundle?.getRequiredLongArgument(key: String): Long {
    // Evaluates to null only when the bundle itself is null, since getLong falls back to -1.
    val value: Long? = this?.getLong(key, -1L)
    requireNotNull(this) { "bundle is null for $key" }
    requireNotNull(value) { "argument for $key is null" }
    // For example, a missing key yields the default -1 and is rejected here.
    require(value != -1L) { "argument for key $key - is invalid (-1)" }
    return value
}
