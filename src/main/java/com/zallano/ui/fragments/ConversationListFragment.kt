/*
 * Shows the non-archived conversation list on top of ConversationListFragment2, which supplies the
 * view model. onCreate reads the user and workspace ids to build the search handler. The options
 * menu offers search, archived conversations and mark-all-read. The last two are shown only when
 * the loaded state reports archived or unread conversations. Mark-all-read goes through a
 * confirmation dialog when ConfirmationDialog asks for one, and onConfirmed finishes it. The view
 * gets a titled toolbar, a state observer and a scroll observer fed by the parent-scoped
 * navigation view model.
 */
package com.zallano.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.zallano.R
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.util.requireAppCompatActivity as getBaseActivity
import app.ui.ChangeObserver
import app.conversation.detail.SearchMenuHandler
import com.zallano.util.setupToolbar
import app.viewmodel.MainNavigationViewModel

class ConversationListFragment : ConversationListFragment2() {

    companion object {
        @JvmField
        val TAG: String = ConversationListFragment::class.java.name
    }

    private val mainViewModel by viewModels<MainNavigationViewModel>({ requireParentFragment() })
    var searchMenuHandler: SearchMenuHandler? = null

    override fun isArchived() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // argGetLong throws if either id is missing or -1, so the handler is never built without
        // both ids.
        val userId = arguments.argGetLong("extras.current_user_id")
        val workspaceId = arguments.argGetLong("extras.workspace_id")
        searchMenuHandler = SearchMenuHandler(this, userId, workspaceId)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.conversation_list, menu)
        if (searchMenuHandler != null) {
            inflater.inflate(R.menu.search_simple, menu)
        }
        // The base class's menu is added after this fragment's own menus.
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_archived_conversations -> {
                navigate(viewModel.createArchivedIntent())
            }
            R.id.menu_mark_read -> {
                // 19 identifies the "mark all as read" confirmation.
                if (ConfirmationDialog.shouldShowConfirmation(requireContext(), 19)) {
                    ConfirmationDialog.newInstance(19)
                            .show(childFragmentManager, null)
                } else {
                    viewModel.markAllAsRead()
                }
            }
            else -> if (searchMenuHandler?.onSearchItemSelected(item) != true && !super.onOptionsItemSelected(item)) {
                return false
            }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Both items stay hidden until state has loaded; after that each follows its own flag.
        menu.findItem(R.id.menu_mark_read).isVisible = viewModel.state.value?.hasUnread ?: false
        menu.findItem(R.id.menu_archived_conversations).isVisible = viewModel.state.value?.hasArchived ?: false
        searchMenuHandler?.setSearchVisible(menu, true)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val appBarLayout: AppBarLayout = view.findViewById(R.id.appbar)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)


        val baseActivity = getBaseActivity()
        baseActivity.setupToolbar(toolbar, getString(R.string.messages), false)
        setToolbar(toolbar)

        val emptyView: View = view.findViewById(R.id.empty)
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler)
        // Tied to the view lifecycle, so these observers are removed with the view and a rebuilt
        // view does not collect duplicates.
        viewModel.state.observe(viewLifecycleOwner, ChangeObserver(this, 3))
        mainViewModel.navigationEvents.observe(viewLifecycleOwner, TypedScrollObserver(recyclerView, appBarLayout, 0))
    }

    override fun onConfirmed(action: Int) {
        // Only the mark-read confirmation is handled here; every other action id goes to the base
        // class.
        if (action == 19) {
            viewModel.markAllAsRead()
        } else {
            super.onConfirmed(action)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_conversation_list, container, false)
    }
}

// Reads a required long argument; -1 stands for a missing value.
private fun Bundle?.argGetLong(key: String): Long {
    // Being private, this argGetLong is visible only in this file, so it does not clash with the
    // one in ChannelListFragment.kt; an absent key also reads as -1 here.
    val value = this?.getLong(key, -1L)
    if (this == null) {
        throw IllegalArgumentException("bundle is null for $key")
    }
    if (value == null) {
        throw IllegalArgumentException("argument for $key is null")
    }
    if (value == -1L) {
        throw IllegalArgumentException("argument for key $key - is invalid (-1)")
    }
    return value
}
