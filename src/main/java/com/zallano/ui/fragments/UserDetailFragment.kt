/*
 * Shows one user's profile as a RecyclerView list driven by the activity-scoped
 * UserDetailViewModel, whose state decides which options-menu items appear, what list clicks do
 * and what the toolbar title shows. List clicks and menu items open dialogs or activities, and
 * this fragment implements the dialogs' listener interfaces, so their results come back here and
 * go to the sync service or to the view model's dispatchIdDiffs. onCreate enables the options menu
 * and reads the toolbar elevation. onViewCreated builds the adapter, recycler and flipper before
 * it subscribes to state and events. Most handlers call requireNotNull on the current state, so
 * they assume a state value has already been posted.
 */
package com.zallano.ui.fragments

import app.ui.adapters.MultiTypeAdapter
import com.zallano.ui.fragments.ListItemPredicate as SectionPredicate
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.forEach
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.ConversationDetailActivity
import com.zallano.ui.activities.ImageViewerActivity
import com.zallano.ui.activities.UserTypeActivity
import com.zallano.ui.activities.preference.SettingsActivity
import com.zallano.ui.fragments.dialogs.AddEditGroupDialog
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.fragments.dialogs.EditTextDialog
import com.zallano.ui.fragments.dialogs.TextDialog
import com.zallano.ui.fragments.dialogs.TimeZonesDialog
import app.util4.CommonUtils
import app.dialogs.AddAboutDialog
import app.dialogs.ChannelMultiSelectDialog
import app.dialogs.GroupMultiSelectDialog
import app.dialogs.MultiSelectDialog
import app.ui.divider.DeepDivider
import app.ui.common.FeedbackHelper
import com.google.android.material.snackbar.Snackbar
import common.AppUtils
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import app.list.holders.UserAvatarViewHolder
import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper
import listeners.TimeOffMenuListener
import app.model.SnackbarData
import app.model.UserGroup
import app.observers.SettingsUpdateObserver
import app.sync.GroupsAddTask
import app.sync.WorkspaceUsersRemoveTask
import app.util2.AvatarUtils
import app.util2.ClockUtils
import app.util2.IntentExtras
import app.util2.ToolbarUtils
import app.util2.TwistUrls
import app.viewmodel.ConversationSyncCallback
import app.viewmodel.GroupUserDispatchLambda
import app.viewmodel.OnUserIdChanged
import app.viewmodel.RemoveGroupUsersLambda
import app.viewmodel.UserDetailViewModel

/**
 * Each dialog listener interface is implemented here because the dialogs are shown on
 * childFragmentManager and report back to this fragment; unused callbacks are left empty.
 */
class UserDetailFragment : ToolbarFragment(), ConfirmationDialog.ConfirmationListener,
    MultiSelectDialog.SelectionListener, EditTextDialog.OnTextSubmitListener, TimeZonesDialog.OnTimeZoneSelectedListener,
    AddEditGroupDialog.GroupEditListener, AddAboutDialog.OnJobAddSuccessListener {
    // The views its ButterKnife binding (UserDetailFragment_ViewBinding) sets.
    @JvmField var mToolbar: Toolbar? = null
    @JvmField var mRecyclerView: RecyclerView? = null
    @JvmField var mEmptyView: View? = null
    @JvmField var mProgressView: View? = null

    //region Helpers
    private val viewModel: UserDetailViewModel by activityViewModels()
    /**
     * Raw pixel size stored as a float, e.g. a dimension resolving to 8 px becomes 8f;
     * ToolbarScrollListener reads it to raise the toolbar.
     */
    private var toolbarElevation = 0f
    //endregion

    //region Startup
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called for this
        // fragment.
        setHasOptionsMenu(true)

        toolbarElevation = resources.getDimensionPixelSize(R.dimen.toolbar_elevation).toFloat()
    }
    //endregion

    //region Menu
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.user_profile, menu)
    }

    /**
     * Re-runs whenever the menu is invalidated, so visibility follows the latest state rather than
     * the state at inflation.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        helper.updateErrorMenu()

        val state = viewModel.state.getValue()

        // Conversation and leave-workspace are mutually exclusive through userIsCurrentUser, so a
        // user sees either a chat entry for another person or a leave entry for themselves.
        if (state != null && !state.hideOptionsMenu) {
            menu.findItem(R.id.menu_edit_profile).isVisible = state.userCanEditProfile
            menu.findItem(R.id.menu_conversation).isVisible = !state.userIsCurrentUser
            menu.findItem(R.id.menu_workspace_leave).isVisible = state.userIsCurrentUser
            menu.findItem(R.id.menu_remove_from_workspace).isVisible = state.userCanBeDeleted
        } else {
            // Hides every item, get-link included, until a state exists or while the state asks
            // for no menu; the requireNotNull calls in onOptionsItemSelected rely on this.
            menu.forEach { it.isVisible = false }
        }
    }

    /**
     * Every handled branch returns true so the event is consumed; unknown ids go to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_conversation -> {
                val conversationIntent = ConversationDetailActivity.createIntentForUsers(viewModel.getApplication<Application>(), viewModel.currentUserId, viewModel.workspaceId, viewModel.userId)
                startActivity(conversationIntent)
                true
            }

            R.id.menu_edit_profile -> {
                val settingsIntent = SettingsActivity.createIntent(viewModel.getApplication<Application>(), "profile", viewModel.requestedUserId, viewModel.pendingGroupId)
                startActivity(settingsIntent)
                true
            }

            R.id.menu_get_link -> {
                // The link is built from pendingGroupId and pendingChannelId, then copied and
                // confirmed with a long snackbar-style toast.
                val link = TwistUrls.buildUserUrl(viewModel.pendingGroupId, viewModel.pendingChannelId)
                CommonUtils.copyToClipboard(requireActivity(), link)

                FeedbackHelper.showFragmentToastResWithDuration(this, R.string.snackbar_message_link_copied, Snackbar.LENGTH_LONG)
                true
            }

            R.id.menu_workspace_leave -> {
                val state = requireNotNull(viewModel.state.getValue())
                // 26: leave the workspace
                ConfirmationDialog.newInstanceWithModelName(26, state.workspaceName).show(childFragmentManager, null)
                true
            }

            R.id.menu_remove_from_workspace -> {
                val state = requireNotNull(viewModel.state.getValue())
                // Unlike the leave branch, the arguments are built by hand so the recipient's
                // short name is also passed; the confirmed result returns through onConfirmed with
                // the same type.
                val dialog = ConfirmationDialog()
                val bundle = Bundle()
                // 25: remove the user from the workspace
                bundle.putInt("extras.confirmation_type", 25)
                bundle.putString("extras.model_name", state.workspaceName)
                bundle.putString("extras.recipient_name", state.userShortName)
                dialog.arguments = bundle
                dialog.show(childFragmentManager, null)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
    //endregion

    //region Views
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binds the @JvmField views; the returned unbinder is kept in the inherited unbinder
        // property.
        unbinder = ButterKnife.bind(this, view)

        //region Setup toolbar
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        ToolbarUtils.setupToolbar(AppUtils.requireAppCompatActivity(this), toolbar)
        setToolbar(toolbar)
        //endregion

        //region Body
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        val empty = view.findViewById<View>(R.id.empty)
        val progress = view.findViewById<ProgressBar>(R.id.progress)
        //endregion

        //region Create adapter
        val glide = Glide.with(this)
        // Glide is tied to this fragment, so image loads in the adapter follow the fragment's
        // lifecycle.
        val adapter = MultiTypeAdapter(glide)
        adapter.itemClickListener = object : ItemClickListener {
            override fun onItemClick(adapterPosition: Int, viewType: Int, itemId: Long) {

                // Read on each click, not captured once, so the handler always acts on the newest
                // state.
                val state = requireNotNull(viewModel.state.getValue())

                when (viewType) {
                    // With time-off editing allowed, the avatar row opens the time-off popup
                    // anchored on the avatar; requireNotNull throws if the row at that position is
                    // not a laid-out UserAvatarViewHolder.
                    0 -> if (state.userCanEditTimeOff) {
                        val holder = recycler.findViewHolderForAdapterPosition(adapterPosition) as? UserAvatarViewHolder
                        showOverflowMenu(requireNotNull(holder).avatarView)
                    } else {
                        // Opens the full-size avatar only when avatarId is non-null and non-empty;
                        // otherwise the click does nothing.
                        val user = requireNotNull(viewModel.workspace.getValue())
                        val url = user.avatarId?.takeIf { it.isNotEmpty() }?.let { AvatarUtils.buildOriginalAvatarUrl(it) }
                        val intent = url?.let { ImageViewerActivity.newIntent(viewModel.getApplication<Application>(), user.name, it) }
                        if (intent != null) startActivity(intent)
                    }
                    // Without time-off editing rights this row ignores clicks.
                    3 -> if (state.userCanEditTimeOff) {
                        val menuAnchor = requireNotNull(recycler.findViewHolderForAdapterPosition(adapterPosition)).itemView
                        showOverflowMenu(menuAnchor)
                    }
                    4 -> {
                        val settingsIntent =
                            SettingsActivity.createIntent(viewModel.getApplication<Application>(), "profile", viewModel.requestedUserId, viewModel.pendingGroupId)
                        startActivity(settingsIntent)
                    }
                    6, 7 -> {

                        when {
                            // Branch order matters: for itemId 4 this check runs first, so a user
                            // who cannot leave the workspace gets the explanation dialog instead
                            // of UserTypeActivity.
                            itemId == 4L && !state.userCanLeaveWorkspace -> TextDialog.newInstance(
                                getString(R.string.user_type_last_admin_title),
                                getString(R.string.user_type_last_admin_content),
                                getString(R.string.user_type_last_admin_button)
                            ).show(childFragmentManager, null)
                            itemId == 4L -> {
                                val user = requireNotNull(viewModel.workspace.getValue())
                                val application = viewModel.getApplication<Application>()
                                val workspaceId = viewModel.pendingGroupId
                                val userId = viewModel.pendingChannelId
                                val userName = user.name
                                val userType = user.userType
                                // Compares the pendingChannelId passed as user id with
                                // requestedUserId to tell UserTypeActivity whether the edited user
                                // is the viewer.
                                val isCurrentUser = userId == viewModel.requestedUserId
                                val intent = Intent(application, UserTypeActivity::class.java)
                                IntentExtras.putExtras(
                                    intent,
                                    Pair("extras.workspace_id", workspaceId),
                                    Pair("extras.user_id", userId),
                                    Pair("extras.user_name", userName),
                                    Pair("extras.user_type", userType),
                                    Pair("extras.is_current_user", isCurrentUser)
                                )
                                startActivity(intent)
                            }
                            itemId == 5L -> {
                                // channelsDialogData pairs the selected ids (first, may be null)
                                // with the entries (second); when the pair itself is null no
                                // dialog opens.
                                state.channelsDialogData?.let {
                                    val entries = it.second.toTypedArray()
                                    val selected = it.first?.toLongArray()
                                    val bundle = Bundle()
                                    bundle.putParcelableArray("extras.channels", entries)
                                    bundle.putLongArray("extras.selected_channels", selected)
                                    val dialog = ChannelMultiSelectDialog()
                                    dialog.arguments = bundle
                                    dialog.show(childFragmentManager, null)
                                }
                            }
                            itemId == 6L -> {
                                state.groupsDialogData?.let {
                                    // With no groups to pick from, the add-group dialog opens
                                    // instead, with no group handed in, so its result arrives in
                                    // addGroup.
                                    if (it.second.isEmpty()) {
                                        AddEditGroupDialog().show(childFragmentManager, null)
                                    } else {
                                        val entries = it.second.toTypedArray()
                                        val selected = it.first?.toLongArray()
                                        val bundle = Bundle()
                                        bundle.putParcelableArray("extras.groups", entries)
                                        bundle.putLongArray("extras.selected_groups", selected)
                                        val dialog = GroupMultiSelectDialog()
                                        dialog.arguments = bundle
                                        dialog.show(childFragmentManager, null)
                                    }
                                }
                            }
                        }
                    }
                    // Item ids other than 7, 8 and 9 fall through with no action.
                    8 -> when (itemId) {
                        7L -> AddAboutDialog().show(childFragmentManager, null)
                        9L -> TimeZonesDialog().show(childFragmentManager, null)
                        // The submitted text returns through onTextSubmitted, which writes it as
                        // the contact_info field.
                        8L -> EditTextDialog.show(childFragmentManager, 3, null, getString(R.string.pref_profile_contact), null, null, null, 1)
                    }
                }
            }
        }

        // Handed to the DeepDivider decoration below together with the adapter.
        val predicate = SectionPredicate(adapter, 1)
        //endregion

        //region Configure recycler
        val manager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recycler.setLayoutManager(manager)
        recycler.setAdapter(adapter)
        recycler.addItemDecoration(DeepDivider(requireContext().getTheme(), predicate))
        // The listener shares the same layout manager so it can query the first visible position
        // on every scroll.
        recycler.addOnScrollListener(ToolbarScrollListener(manager, toolbar))
        //endregion

        //region Create data flipper
        val flipper = ProgressEmptyRecyclerFlipper(recycler, empty, progress)
        flipper.j(adapter)
        flipper.l(true, false)
        //endregion

        //region Subscribe to changes
        viewModel.state.observe(viewLifecycleOwner, UserDetailObserver(this, adapter, flipper))
        // The ViewModel events are observed with the view's lifecycle, so no updates arrive after
        // the view is destroyed.
        viewModel.events.observe(viewLifecycleOwner, SettingsUpdateObserver(this, 3))
        //endregion
    }
    //endregion

    //region Callbacks
    override fun onConfirmed(confirmationType: Int) {
        // Confirmation types other than 25 and 26 are ignored.
        when (confirmationType) {
            // Remove the user from the workspace
            25 -> {
                val twistSyncService = Twist.getApplication(viewModel.getApplication<Application>()).syncService
                val workspaceId = viewModel.pendingGroupId
                val userId = viewModel.pendingChannelId

                // The removal runs on the sync service's executor; the tag string carries both
                // ids, e.g. "removeUser: 12/34".
                twistSyncService.executor.execute(
                    WorkspaceUsersRemoveTask("removeUser: $workspaceId/$userId", twistSyncService, workspaceId, userId, 1)
                )

                // The activity closes right after enqueueing, without waiting for the task to
                // finish.
                requireActivity().finish()
            }
            // Leave the workspace
            26 -> {
                // The storage flag is set before leaveWorkspace is called, so the flag is already
                // on when the leave starts.
                Twist.getStorage().leavingWorkspace = true

                val twistSyncService = Twist.getApplication(viewModel.getApplication<Application>()).syncService
                val workspaceId = viewModel.pendingGroupId
                val userId = viewModel.requestedUserId

                // Uses requestedUserId here, while removal uses pendingChannelId.
                twistSyncService.leaveWorkspace(workspaceId, userId)

                requireActivity().finish()
            }
        }
    }

    override fun onCancelled(confirmationType: Int) {}

    /**
     * The type argument is not checked; every submission updates contact_info.
     */
    override fun onTextSubmitted(type: Int, text: String) {
        Twist.getApplication(viewModel.getApplication<Application>()).syncService.updateProfileField(viewModel.pendingGroupId, "contact_info", text, 1)
    }

    override fun onTextChanged(text: String?) {}

    override fun onJobAdded(text: String) {
        Twist.getApplication(viewModel.getApplication<Application>()).syncService.updateProfileField(viewModel.pendingGroupId, "profession", text, 1)
    }

    /**
     * Null or other dialog types are ignored.
     */
    override fun onSelectionChanged(dialog: MultiSelectDialog<*>?, ids: LongArray) {
        when (dialog) {
            is ChannelMultiSelectDialog -> {
                val state = viewModel.state.getValue()

                // A guest may not end up with zero channels: an empty selection only shows the
                // warning and nothing is dispatched.
                if (state != null && state.userIsGuest && ids.isEmpty()) {
                    TextDialog.newInstance(
                        getString(R.string.user_type_guest_warning_title),
                        getString(R.string.user_type_guest_warning_content),
                        getString(R.string.user_type_guest_warning_button)
                    ).show(childFragmentManager, null)
                } else {
                    val selected = ids.toList()
                    // The dialog was only opened when channelsDialogData was non-null; a null
                    // selected list is treated as empty.
                    val loaded = requireNotNull(viewModel.state.getValue()?.channelsDialogData).first.orEmpty()

                    // dispatchIdDiffs receives the new selection, the previously loaded ids and
                    // the two callbacks; a snackbar event is then posted for the channel update.
                    viewModel.dispatchIdDiffs(selected, loaded, OnUserIdChanged(viewModel), ConversationSyncCallback(viewModel))
                    val message = viewModel.getApplication<Application>().getString(R.string.user_detail_snack_channels_update)
                    viewModel.mutableEvents.l(SnackbarData(message, 0, null, null))
                }
            }
            is GroupMultiSelectDialog -> {
                // Groups have no guest check and post no snackbar, unlike the channel branch.
                val selected = ids.toList()
                val loaded = requireNotNull(viewModel.state.getValue()?.groupsDialogData).first.orEmpty()
                viewModel.dispatchIdDiffs(selected, loaded, GroupUserDispatchLambda(viewModel), RemoveGroupUsersLambda(viewModel))
            }
        }
    }

    override fun addGroup(name: String?) {
        // The id is the negated monotonic clock, so it is always negative, e.g. 5000000 ns gives
        // -5000000; the new group holds only pendingChannelId as its member.
        val group = UserGroup(-ClockUtils.monotonicNanos(), name, viewModel.pendingGroupId, longArrayOf(viewModel.pendingChannelId))
        val twistSyncService = Twist.getApplication(viewModel.getApplication<Application>()).syncService
        twistSyncService.executor.execute(GroupsAddTask("addGroup: $group", twistSyncService, group, 1))
    }

    /** This screen opens the group dialog only to add a group (no group is handed in), so no rename comes back. */
    override fun updateGroup(newGroupName: String?) {}

    override fun onTimeZoneSelected(timeZone: String) {
        Twist.getApplication(viewModel.getApplication<Application>()).syncService.updateSession("timezone", timeZone, 1)
    }
    //endregion

    //region Actions
    private fun showOverflowMenu(anchor: View) {
        // TimeOffMenuListener receives the fragment so menu picks can act on it.
        val popup = PopupMenu(requireContext(), anchor).apply {
            inflate(R.menu.time_off_popup)
            setOnMenuItemClickListener(TimeOffMenuListener(this@UserDetailFragment))
        }
        popup.show()
    }
    //endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_user_detail, container, false)

    //region Companion object
    private inner class ToolbarScrollListener(private val manager: LinearLayoutManager, private val toolbar: Toolbar) : RecyclerView.OnScrollListener() {
        // An inner class, so it can read toolbarElevation and viewModel from the fragment.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // NO_POSITION (-1) is returned for an empty list, which counts as scrolled for
            // elevation and as near the top for the title.
            val visiblePosition = manager.findFirstVisibleItemPosition()

            // Elevate the toolbar only while the list is scrolled away from its top
            val isScrolled = visiblePosition != 0
            // Elevation is compared first so setElevation runs only on a change, not on every
            // scroll callback.
            if (isScrolled && ViewCompat.getElevation(toolbar) == 0f) {
                ViewCompat.setElevation(toolbar, toolbarElevation)
            } else if (!isScrolled && ViewCompat.getElevation(toolbar) != 0f) {
                ViewCompat.setElevation(toolbar, 0f)
            }

            when {
                // The title appears once the first visible item is past position 1, e.g. position
                // 2, and is set only when the title is still null.
                visiblePosition > 1 && toolbar.getTitle() == null -> {
                    val state = requireNotNull(viewModel.state.getValue())
                    toolbar.run {
                        setTitle(state.title)
                        setSubtitle(state.description)
                    }
                }
                // Back at position 0 or 1 the title and subtitle are cleared.
                visiblePosition <= 1 && toolbar.getTitle() != null -> {
                    toolbar.run {
                        setTitle(null)
                        setSubtitle(null)
                    }
                }
            }
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
    //endregion
}
