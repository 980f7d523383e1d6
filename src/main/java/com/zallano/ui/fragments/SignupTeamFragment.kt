/*
 * Collects a team name in the shared signup form and starts creating a workspace with it. On
 * submit, the activity-scoped view model's receiver is registered for the workspace add, initiated
 * and updated broadcasts. The create action then runs on the view model's sync manager. The view
 * observes the view model's result through an AttachmentUrlObserver.
 */
package com.zallano.ui.fragments

import android.app.Application
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zallano.R
import com.zallano.viewmodel.CreateWorkspaceViewModel
import observers.AttachmentUrlObserver

class SignupTeamFragment : AbsSignupFormFragment() {

    private val viewModelLazy = activityViewModels<CreateWorkspaceViewModel>()

    /**
     * This is the same empty-name message the channel form uses.
     */
    override fun getEmptyFieldError(): String {
        return getString(R.string.form_empty_team_name)
    }

    override fun submitForm(validFormData: String) {
        val viewModel = viewModelLazy.value
        val manager = LocalBroadcastManager.getInstance(viewModel.getApplication<Application>())
        // Listen for the workspace creation result and the following workspace updates
        val filter = IntentFilter()
        filter.addAction("/v3.9/workspaces/add")
        filter.addAction("workspace_initiated")
        filter.addAction("workspace_updated")
        manager.registerReceiver(viewModel.receiver, filter)
        // Registration comes first so that no result broadcast is sent before a receiver exists.
        WorkspaceCreateAction(validFormData, 13).execute(viewModel.engine.syncManager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupForm(R.string.team_name_title, R.string.team_name_desc, R.string.team_name, R.string.team_name_button)
        viewModelLazy.value.result.observe(viewLifecycleOwner, AttachmentUrlObserver(this))
    }

    companion object
}
