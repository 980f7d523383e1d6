/*
 * Builds a people/groups tab screen on an activity-scoped TeamViewModel and sends the floating
 * button to an invite screen or a group dialog, depending on the selected tab. Tabs are created in
 * onCreate, before any view exists. State is observed only while the view lives.
 */
package com.zallano.ui.fragments

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.zallano.R
import com.zallano.ui.activities.WorkspaceInviteActivity
import com.zallano.ui.fragments.dialogs.AddEditGroupDialog
import com.zallano.viewmodel.TeamViewModel
import observers.AttachmentUrlObserver

class TeamTabFragment :
    AbsTabFragment(),
    AddEditGroupDialog.OnGroupChangeListener {

    /**
     * Shared with the host activity and its other fragments, so they all see one state.
     */
    private val viewModel by activityViewModels<TeamViewModel>()
    private lateinit var peopleTab: TextTab
    private lateinit var groupsTab: TextTab

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        peopleTab = PeopleTab(requireContext())
        groupsTab = GroupsTab(requireContext())

        setTabs(listOf(peopleTab, groupsTab))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the observer goes away when the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner, AttachmentUrlObserver(this))
    }

    override fun isFabEnabled(position: Int): Boolean {
        // Before state has a value, role is null, the check is false and the button stays enabled.
        // position is ignored.
        val isLimited = viewModel.state.value?.role == "GUEST"
        return !isLimited
    }

    override fun onFabClick() {
        // If neither tab is selected, the click does nothing.
        if (peopleTab.isSelected) {
            val model = viewModel
            startActivity(
                WorkspaceInviteActivity.createIntent(model.getApplication<Application>(), model.workspaceId, model.userId)
            )
        } else if (groupsTab.isSelected) {
            AddEditGroupDialog().L1(g0(), null)
        }
    }

    override fun onGroupEdited(remoteId: String) {
        // no-op
    }

    /**
     * Listener callback. It opens the intent the view model builds for the new recipient.
     */
    override fun onGroupCreated(recipientId: String) = startActivity(viewModel.createGroupIntent(recipientId))

    class PeopleTab(context: Context) : TextTab(context, R.string.members, R.drawable.ic_action_person_add) {
        override fun createFragment(): Fragment = TeamPeopleFragment.Companion.newInstance()
    }

    class GroupsTab(context: Context) : TextTab(context, R.string.groups, R.drawable.ic_action_add) {
        override fun createFragment(): Fragment = TeamGroupsFragment.Companion.newInstance()
    }

    companion object {
        /**
         * Index 0 is peopleTab, the first entry passed to setTabs.
         */
        val initialTab: Int = 0
    }
}
