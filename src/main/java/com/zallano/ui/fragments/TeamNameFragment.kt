/*
 * Handles the signup form step that names a new workspace; the base form class does the input
 * handling, and this subclass supplies texts, the empty-input error and the submit action. On
 * submit it registers the view model's receiver for the workspace broadcast actions, then starts
 * AddWorkspaceTask with the entered name and services taken from the view model. The view model's
 * state is observed for as long as the view exists.
 */
package com.zallano.ui.fragments

import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.observers.ViewUpdateObserver
import app.tasks.AddWorkspaceTask
import app.viewmodel.WorkspaceInitViewModel
import com.zallano.R

class TeamNameFragment : AbsSignupFormFragment() {
  companion object {
    val defaultFlags: Int
      get() = 0
  }

  private val viewModel by activityViewModels<WorkspaceInitViewModel>()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setTexts(R.string.team_name_title, R.string.team_name_desc, R.string.team_name, R.string.team_name_button)

    // viewLifecycleOwner stops delivery when the view is destroyed, even if the fragment itself
    // lives on.
    viewModel.state.observe(viewLifecycleOwner, ViewUpdateObserver(this, 4))
  }

  override fun getEmptyInputError(): String {
    return getString(R.string.form_empty_team_name)
  }

  override fun onSubmit(validFormData: String) {
    // Uses the application from the activity-scoped view model, so the registration does not
    // depend on this fragment's context.
    val broadcastManager = LocalBroadcastManager.getInstance(viewModel.getApplication())
    val receiver = viewModel.receiver
    val filter = IntentFilter()
    filter.addAction("/v3.9/workspaces/add")
    filter.addAction("workspace_initiated")
    filter.addAction("workspace_updated")
    // The receiver is registered before the task starts, so no broadcast the task sends is missed.
    // Each submit registers the same receiver again.
    broadcastManager.registerReceiver(receiver, filter)
    val services = viewModel.preferences
    AddWorkspaceTask(validFormData, 1).handle(services.apiClient, services.messageHandler, services.badgeManager, services.syncCoordinator)
  }
}
