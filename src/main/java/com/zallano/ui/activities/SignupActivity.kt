/*
 * Runs a three-step signup flow (team name, channel creation, invites) by swapping one fragment
 * per step into R.id.frame. The current step lives in onboardingState. Each time a known step is
 * shown, it is saved to the Twist cache and the "user_onboarding" preferences, and it is also kept
 * in the instance state so recreation resumes the same step. ViewModels push the flow along: an
 * Initiated workspace state moves to channel creation, and any invite status closes the activity
 * with RESULT_OK. Back or up during a known step asks for confirmation with request code 30, and
 * confirming returns RESULT_CANCELED.
 */
package com.zallano.ui.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.base2.BaseActivity
import app.observers.SettingsUpdateObserver
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.fragments.ChannelCreationFragment
import com.zallano.ui.fragments.InviteToTeamFragment
import com.zallano.ui.fragments.TeamNameFragment
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.util.withArguments
import app.viewmodel.StatusFlagViewModel
import app.viewmodel.WorkspaceInitViewModel
import app.viewmodel.WorkspaceStatusViewModel

class SignupActivity : BaseActivity(), ConfirmationDialog.ConfirmationListener {

  companion object {
    const val NO_RESULT = 0
  }

  private val stateViewModel by viewModels<WorkspaceInitViewModel>()
  private val teamViewModel by viewModels<WorkspaceStatusViewModel>()
  private val inviteViewModel by viewModels<StatusFlagViewModel>()

  private var onboardingState: String? = null
  private var email: String? = null
  private var password: String? = null

  private val stepNames = arrayOf(
    "team_name",
    "create_channel",
    "invite_to_team"
  )

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_frame)

    // On first creation the step comes from the cache and falls back to "team_name" when nothing
    // is stored. After recreation it comes from the saved bundle instead.
    onboardingState = if (savedInstanceState != null) {
      savedInstanceState.getString("extras.state")
    } else {
      Twist.getCache().signupState ?: "team_name"
    }

    // Only first creation shows a fragment explicitly, because after recreation the fragment
    // manager restores the last committed step fragment itself.
    if (savedInstanceState != null) {
      email = savedInstanceState.getString("extras.email")
      password = savedInstanceState.getString("extras.password")
    } else {
      email = intent.getStringExtra("extras.email")
      showOnboardingState(onboardingState)
    }

    // Setup ViewModels
    stateViewModel.state.observe(this, Observer { if (it is WorkspaceInitViewModel.WorkspaceInitState.Initiated) showOnboardingState("create_channel") })

    teamViewModel.state.observe(this, SettingsUpdateObserver(this, 1))

    // Every emission finishes the activity with RESULT_OK, whatever its value.
    inviteViewModel.state.observe(this, Observer {
      setResult(RESULT_OK)
      finish()
    })
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      android.R.id.home -> {
        exitSignup()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  fun showOnboardingState(state: String?) {
    onboardingState = state
    // Only the three names in stepNames are persisted. Any other value, including null, still
    // reaches the when below and throws IllegalArgumentException.
    if (stepNames.contains(state)) {
      Twist.getCache().apply {
        signupState = state
        context.getSharedPreferences("user_onboarding", MODE_PRIVATE)
            .edit()
            .putString("signup_state", signupState)
            .apply()
      }
    }
    val frag: Fragment = when (state) {
      "team_name" -> TeamNameFragment()
      "invite_to_team" -> {
        // The workspace id is read from storage at the moment this step is shown and handed to the
        // fragment as an argument.
        val workspaceId = Twist.getStorage().defaultWorkspaceId
        InviteToTeamFragment().withArguments(Pair("extras.workspace_id", workspaceId))
      }
      "create_channel" -> ChannelCreationFragment()
      else -> throw IllegalArgumentException("Unsupported type of OnboardingState: $state")
    }
    // The step name doubles as the fragment tag, and replace leaves a single step fragment in the
    // frame.
    supportFragmentManager.beginTransaction()
        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
        .replace(R.id.frame, frag, state)
        .commit()
  }

  override fun onBackPressed() {
    exitSignup()
  }

  /**
   * Cancelling does nothing, so the user stays on the current step.
   */
  override fun onCancelled(rc: Int) {
  }

  /**
   * Only code 30 acts; any other request code is ignored.
   */
  override fun onConfirmed(rc: Int) {
    when (rc) {
      // Request code of the skip-setup confirmation dialog
      30 -> {
        setResult(RESULT_CANCELED)
        finish()
      }
    }
  }

  private fun exitSignup() {
    // For example, with onboardingState "create_channel" the dialog appears. A state outside
    // stepNames, such as null from the bundle, cancels and finishes at once.
    if (stepNames.contains(onboardingState)) {
      ConfirmationDialog.newInstance(30)
          .show(supportFragmentManager, null)
    } else {
      setResult(RESULT_CANCELED)
      finish()
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString("extras.state", onboardingState)
    outState.putString("extras.email", email)
    outState.putString("extras.password", password)
  }
}
