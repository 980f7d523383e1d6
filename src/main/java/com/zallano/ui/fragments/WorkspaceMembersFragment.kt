/*
 * Hosts two tabs, members and groups, over a TeamViewModel scoped to the activity, so its
 * workspace state is shared with other fragments there. The tabs are built in onCreate before any
 * view exists; once the view is up, each workspaceState change refreshes the FAB for the current
 * page. The FAB opens an invite screen or the add-group dialog, depending on which tab is
 * selected. As the dialog's GroupEditListener, addGroup turns a group name into an intent from the
 * view model.
 */
package com.zallano.ui.fragments

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.viewmodel.TeamViewModel
import com.zallano.R
import com.zallano.ui.activities.WorkspaceInviteActivity
import com.zallano.ui.fragments.dialogs.AddEditGroupDialog

class WorkspaceMembersFragment : AbsTabFragment(), AddEditGroupDialog.GroupEditListener {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Assigned in onCreate; onFabClick reads them, so it depends on onCreate having run.
     */
    private lateinit var peopleTab: AbsTabFragment.TabItem
    private lateinit var groupsTab: AbsTabFragment.TabItem

    private val viewModel: TeamViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        peopleTab = MembersTab(requireContext())
        groupsTab = GroupsTab(requireContext())
        setTabs(listOf(peopleTab, groupsTab))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.workspaceState.observe(viewLifecycleOwner, Observer { updateFabForTab(mViewPager.currentItem) })
    }

    /**
     * The position is ignored. The FAB shows for every user type except "GUEST", including while
     * workspaceState has no value yet, since null differs from "GUEST".
     */
    override fun shouldShowFab(position: Int): Boolean {
        // Guests can't add members or groups.
        return viewModel.workspaceState.value?.userType != "GUEST"
    }

    override fun onFabClick() {
        // If neither tab reports selected, the click does nothing.
        when {
            peopleTab.isSelected -> startActivity(WorkspaceInviteActivity.createIntent(
                    viewModel.getApplication<Application>(), viewModel.currentUserId, viewModel.workspaceId))
            // Shown without a tag in the child fragment manager.
            groupsTab.isSelected -> AddEditGroupDialog().show(childFragmentManager, null)
        }
    }

    /** updateFabForTab under the name the team-state glue (ScreenUpdateObserver) calls for each active tab. */
    fun refreshTab(position: Int) = updateFabForTab(position)

    override fun addGroup(name: String?) {
        startActivity(viewModel.createGroupIntent(name))
    }

    override fun updateGroup(name: String?) {
        // no-op
    }

    /**
     * Each call to getFragment builds a new fragment instance.
     */
    private class MembersTab(context: Context) : AbsTabFragment.TabItem(context, R.string.members,
            R.drawable.ic_action_person_add) {
        override fun getFragment() = TeamPeopleFragment()
    }

    private class GroupsTab(context: Context) : AbsTabFragment.TabItem(context, R.string.groups,
            R.drawable.ic_action_add) {
        override fun getFragment() = TeamGroupsFragment()
    }
}
