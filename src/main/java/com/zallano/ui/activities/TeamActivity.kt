/*
 * Hosts TeamFragment for one workspace and prepares TeamViewModel before the fragment uses it.
 * onCreate requires the current user id and workspace id extras. A missing bundle or a value of -1
 * throws IllegalArgumentException. It then stores both ids on the model, fires every list source
 * once and launches the configure jobs in the model's scope. createIntent writes the same two keys
 * that onCreate reads, and setupToolbar lets an attached TeamFragment set the title.
 */
package com.zallano.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.zallano.R
import com.zallano.ui.fragments.TeamFragment
import app.observers.FragmentHostActivity
import kotlinx.coroutines.launch
import com.zallano.util.putArguments as withExtras
import app.viewmodel.TeamViewModel
import app.viewmodel.TeamConfigureJob
import app.viewmodel.TeamConfigureJob2
import app.viewmodel.TeamGroupConfigureJob
import app.viewmodel.TeamWorkspaceUpdatesJob
import viewmodel.TeamWorkspaceFilter

class TeamActivity : FragmentHostActivity() {

  private val viewModel by viewModels<TeamViewModel>()

  companion object {
    @JvmStatic
    fun createIntent(
      context: Context,
      currentUserId: Long,
      workspaceId: Long
    ): Intent {
      val intent = Intent(context, TeamActivity::class.java)
      intent.withExtras(
          Pair("extras.current_user_id", currentUserId),
          Pair("extras.workspace_id", workspaceId)
      )
      return intent
    }
  }

  override fun setupToolbar(toolbar: Toolbar) {
    setSupportActionBar(toolbar)
    // The safe cast yields null when the frame holds no TeamFragment yet, so the title is simply
    // skipped.
    val frag = supportFragmentManager.findFragmentById(R.id.frame) as? TeamFragment
    frag?.showTeamTitle()
  }

  override fun createFragment(): Fragment {
    return TeamFragment()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val model = viewModel

    val currentUserIdExtras = intent?.extras
    // getLong returns the -1 default when the key is absent, so -1 stands for "missing". An intent
    // built without this id therefore reaches the -1 check and throws.
    val currentUserIdArg = currentUserIdExtras?.getLong("extras.current_user_id", -1L)
    if (currentUserIdExtras == null) {
      throw IllegalArgumentException("bundle is null for extras.current_user_id")
    }
    // This is null only when the extras bundle is null, a case the check above already rejects.
    if (currentUserIdArg == null) {
      throw IllegalArgumentException("argument for extras.current_user_id is null")
    }
    if (currentUserIdArg == -1L) {
      throw IllegalArgumentException("argument for key extras.current_user_id - is invalid (-1)")
    }
    val currentUserId: Long = currentUserIdArg

    val workspaceIdExtras = intent?.extras
    val workspaceIdArg = workspaceIdExtras?.getLong("extras.workspace_id", -1L)
    if (workspaceIdExtras == null) {
      throw IllegalArgumentException("bundle is null for extras.workspace_id")
    }
    if (workspaceIdArg == null) {
      throw IllegalArgumentException("argument for extras.workspace_id is null")
    }
    if (workspaceIdArg == -1L) {
      throw IllegalArgumentException("argument for key extras.workspace_id - is invalid (-1)")
    }
    val workspaceId: Long = workspaceIdArg

    // The ids are set on the model before any source fires or any job starts.
    model.currentUserId = currentUserId
    model.workspaceId = workspaceId
    // Every source of the team's lists loads once (the reload signal).
    listOf(model.usersSource, model.invitesSource, model.groupsSource, model.guestsSource, model.archivedSource)
        .forEach { it.value = Unit }
    val filter = TeamWorkspaceFilter(workspaceId)
    // Four separate coroutines share one filter, so they run concurrently. They live in
    // viewModelScope and are launched again on every onCreate, including after recreation: the
    // session, the workspace's users, its groups and the workspace itself, each refreshing its source.
    model.viewModelScope.launch { TeamConfigureJob(model)() }
    // This job is run through invokeSuspend, while the group and workspace-update jobs below
    // receive the launching CoroutineScope.
    model.viewModelScope.launch { TeamConfigureJob2(model, filter).invokeSuspend() }
    model.viewModelScope.launch { TeamGroupConfigureJob(model, filter)(this) }
    model.viewModelScope.launch { TeamWorkspaceUpdatesJob(model, filter)(this) }
  }
}
