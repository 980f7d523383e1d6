/*
 * Shows UserDetailFragment for one user of a workspace and prepares UserDetailViewModel. onCreate
 * requires three id extras (current user, workspace and user) and throws IllegalArgumentException
 * when any bundle is missing or any id is -1. It then flags onboarding when the cache holds a
 * signup or invite state, fires reload, and launches two loads in viewModelScope that share one
 * workspace filter. The companion createIntent delegates to IntentBuilder.newIntent, which writes
 * the same three keys that onCreate reads.
 */
package com.zallano.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.zallano.Twist
import com.zallano.ui.fragments.UserDetailFragment
import app.observers.FragmentHostActivity
import kotlinx.coroutines.launch
import com.zallano.util.putArguments as withExtras
import app.viewmodel.UserDetailViewModel
import app.viewmodel.WorkspaceIntentFilter

class UserDetailActivity : FragmentHostActivity() {

  private val viewModel by viewModels<UserDetailViewModel>()

  companion object {
    @JvmStatic
    fun createIntent(context: Context, currentUserId: Long, workspaceId: Long, userId: Long): Intent {
      // Both entry points produce identical extras because this delegates entirely to
      // IntentBuilder.
      return UserDetailActivity.IntentBuilder.newIntent(context, currentUserId, workspaceId, userId)
    }
  }

  /**
   * Shows the up affordance in the toolbar.
   */
  override fun isHomeAsUpEnabled(): Boolean {
    return true
  }

  class IntentBuilder {
    companion object {
      @JvmStatic
      fun newIntent(context: Context, currentUserId: Long, workspaceId: Long, userId: Long): Intent {
        val launcherIntent = Intent(context, UserDetailActivity::class.java)
        launcherIntent.withExtras(
            Pair("extras.current_user_id", currentUserId),
            Pair("extras.workspace_id", workspaceId),
            Pair("extras.user_id", userId)
        )
        return launcherIntent
      }
    }
  }

  override fun createFragment(): Fragment {
    return UserDetailFragment()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val model = viewModel

    val currentUserIdExtras = intent?.extras
    // As with the other ids, the -1 default marks an absent key, so a missing extra reaches the -1
    // check and throws.
    val currentUserIdArg = currentUserIdExtras?.getLong("extras.current_user_id", -1L)
    if (currentUserIdExtras == null) {
      throw IllegalArgumentException("bundle is null for extras.current_user_id")
    }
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

    val userIdExtras = intent?.extras
    val userIdArg = userIdExtras?.getLong("extras.user_id", -1L)
    if (userIdExtras == null) {
      throw IllegalArgumentException("bundle is null for extras.user_id")
    }
    if (userIdArg == null) {
      throw IllegalArgumentException("argument for extras.user_id is null")
    }
    if (userIdArg == -1L) {
      throw IllegalArgumentException("argument for key extras.user_id - is invalid (-1)")
    }
    val userId: Long = userIdArg

    val cache = Twist.getCache()
    // Onboarding is true when either cache state is set. For example, signupState "team_name" with
    // a null inviteState gives true, and both null gives false.
    val isOnboarding = !(cache.signupState == null && cache.inviteState == null)
    model.currentUserId = currentUserId
    model.workspaceId = workspaceId
    model.userId = userId
    model.isOnboarding = isOnboarding
    // reload receives Unit on every onCreate, including after recreation while the same model
    // survives.
    model.reload.value = Unit
    val filter = WorkspaceIntentFilter(workspaceId)
    // The user load and the workspace-users load run in separate coroutines, so neither waits for
    // the other. Both are launched again on every onCreate.
    model.viewModelScope.launch { model.loadUser(workspaceId, userId, filter) }
    model.viewModelScope.launch { model.loadWorkspaceUsers(filter) }
  }
}
