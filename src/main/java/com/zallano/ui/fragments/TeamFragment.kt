/*
 * Shows a workspace's team screen from the activity-scoped TeamViewModel, with an options menu
 * that lets admins rename the workspace and lets members leave it where that is allowed. Menu
 * items open child dialogs, and this fragment handles their results as listener. A submitted name
 * is posted as an UpdateWorkspaceTask, and a confirmed leave request leaves the workspace and
 * finishes the activity. The menu visibility and the toolbar title both read the current value of
 * workspaceState, so they have nothing to show until the view model holds a workspace.
 */
package com.zallano.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.signin2.ScreenObserver
import app.util2.ToolbarUtils
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.fragments.dialogs.EditTextDialog
import extensions.FragmentExtensions
import app.sync.UpdateWorkspaceTask
import app.viewmodel.TeamViewModel

class TeamFragment : ToolbarFragment(), ConfirmationDialog.ConfirmationListener, EditTextDialog.OnTextSubmitListener {

    private val viewModel: TeamViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the framework never invokes the options-menu callbacks below.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.team, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_team, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val isHandled = when (item.itemId) {
            R.id.menu_workspace_edit_name -> {
                // With no workspace loaded, the early return still reports the click as handled
                // and opens no dialog.
                val workspace = viewModel.workspaceState.value ?: return true
                // Request code 0; onTextSubmitted ignores the code and treats every submission as
                // a workspace rename.
                EditTextDialog.show(childFragmentManager, 0, workspace.workspaceName, null, null, null, null, null)
                true
            }
            R.id.menu_workspace_leave -> {
                val workspace = viewModel.workspaceState.value ?: return true
                // Request code 26 must match the check in onConfirmed, or confirming the dialog
                // does nothing.
                ConfirmationDialog.newInstanceWithModelName(26, workspace.workspaceName)
                    .show(childFragmentManager, null)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
        return isHandled
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        helper.updateErrorMenu()
        val workspace = viewModel.workspaceState.value
        // Both items stay hidden until a workspace is available.
        if (workspace == null) {
            menu.findItem(R.id.menu_workspace_edit_name).isVisible = false
            menu.findItem(R.id.menu_workspace_leave).isVisible = false
        } else {
            // Exact, case-sensitive match: any userType other than "ADMIN" hides the rename item.
            val isAdmin = workspace.userType == "ADMIN"
            menu.findItem(R.id.menu_workspace_edit_name).isVisible = isAdmin
            // Both conditions are needed; for example, isAllowLeaveWorkspace true with a null
            // workspaceName still hides the leave item.
            menu.findItem(R.id.menu_workspace_leave).isVisible = workspace.isAllowLeaveWorkspace && workspace.workspaceName != null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        // Every workspace emission installs the people screen for the user's type and refreshes the toolbar title and subtitle.
        viewModel.workspaceState.observe(viewLifecycleOwner, ScreenObserver(this, 6))
    }

    override fun onTextSubmitted(requestCode: Int, text: String) {
        val manager = Twist.getAppComponent(viewModel.getApplication()).apiClient
        val workspaceId = viewModel.workspaceId
        // For workspaceId 42 and text "Design" the key is "updateWorkspace:42/Design".
        val key = "updateWorkspace:$workspaceId/$text"
        // The task is handed to the API client's executor rather than run inline.
        manager.executor.execute(UpdateWorkspaceTask(key, manager, workspaceId, text, 1))
    }

    /**
     * Request 26 is the leave dialog opened from the menu. On confirm, this marks the app state as
     * having left, leaves the workspace for this user and closes the activity.
     */
    override fun onConfirmed(requestCode: Int) {
        if (requestCode == 26) {
            // The flag is set before the leave request starts and before the activity finishes.
            Twist.getStorage().leavingWorkspace = true
            val manager = Twist.getAppComponent(viewModel.getApplication()).apiClient
            manager.leaveWorkspace(viewModel.workspaceId, viewModel.currentUserId)
            requireActivity().finish()
        }
    }

    /**
     * Nothing changes before confirmation, so there is nothing to undo here.
     */
    override fun onCancelled(requestCode: Int) {
        // Do nothing
    }

    /**
     * Does nothing without a workspace; otherwise the title comes from a string resource and the
     * subtitle from the workspace name.
     */
    fun showTeamTitle() {
        val workspace = viewModel.workspaceState.value ?: return
        val hostActivity = FragmentExtensions.requireHostActivity(this)
        ToolbarUtils.setTitle(hostActivity, hostActivity.getString(R.string.team))
        ToolbarUtils.setSubtitle(hostActivity, workspace.workspaceName)
    }
}
