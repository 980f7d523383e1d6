package com.zallano.ui.fragments

import app.api.callbacks.ResponseHandler
import app.members.MemberUtils
import app.model.Email
import app.model.WorkspaceProfile
import app.sync.SyncService
import app.ui.adapters.SettingsSwitchAdapter
import app.ui.base2.ErrorMenuController
import com.zallano.viewmodel.LoadWorkspaceNameViewModel

// The calls WorkspaceEmailFragment makes in Kotlin form (named arguments, its own names) on the app models, the
// adapter row and the sync runner, which are Java classes or hold these jobs under other names.

/** WorkspaceProfile.copy with named arguments, as Kotlin's data-class copy. */
fun WorkspaceProfile.copy(email: String = this.email, emailVisible: Boolean = this.emailVisible): WorkspaceProfile =
    copy(workspaceId, email, emailVisible, profession, contactInfo, version)

/** A SettingsSwitchAdapter row with named arguments and the mask's defaults; description is the row's text. */
fun SwitchItem(
    type: Int, address: String? = null, displayEmail: Boolean? = null, description: CharSequence? = null,
    selected: Boolean = false
) = SettingsSwitchAdapter.SwitchItem(type, address, displayEmail, description, selected, 0)

/** Whether the address is one of the session's (app model) emails; a null list holds none. */
fun List<Email>?.containsEmail(email: String?): Boolean = MemberUtils.containsEmail(this, email)

/** The workspace whose name the view model loads. */
fun LoadWorkspaceNameViewModel.configure(id: Long) = observeWorkspace(id)

/** The screen's sync runner: ToolbarFragment's controller, which hands actions to the activity's sync service. */
val WorkspaceEmailFragment.commandExecutor: ErrorMenuController get() = helper

/** Runs the block on the sync service, as a one-call ResponseHandler. */
fun ErrorMenuController.execute(block: (SyncService) -> Unit) =
    runSyncAction(ResponseHandler { sync, _, _, _ -> block(sync) })

/** Adds an address to the account: CommandRunner's kind 0 (an EmailAddTask at priority 1). */
fun SyncService.addEmail(email: String) = CommandRunner(email, 0).dispatch(this)

/** Sends the changed profile fields to workspace_profiles/update at priority 1 (ManagerActionCallback's kind 0). */
@Suppress("UNCHECKED_CAST")
fun SyncService.updateWorkspaceProfile(workspaceId: Long, changes: Map<String, Any?>) =
    updateProfile(workspaceId, changes as Map<String, Any>, 1)
