/*
 * Shows the screen that accepts a workspace invitation taken from the stored deep link. The
 * fragment inflates its layout and sets up an untitled toolbar. A LoadingStateObserver then drives
 * the label, progress and container views from the activity-scoped JoinWorkspaceViewModel's state.
 * Only on a first creation does it check the deep link for both an invite mode and an invite code.
 * With both present it registers the view model's receiver for three local broadcast actions and
 * runs the invite task; otherwise it sets the state to an invalid invite.
 */
package com.zallano.ui.fragments

import android.app.Application
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewCrossfader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.util.setupToolbar as setUpToolbar
import app.viewmodel.JoinWorkspaceViewModel
import com.zallano.ui.fragments.ManagerActionCallback as InviteTask

class AcceptInviteFragment : Fragment() {
    // The views its ButterKnife binding (AcceptInviteFragment_ViewBinding) sets.
    @JvmField var mProgressBar: ProgressBar? = null

  companion object {
    const val DEFAULT_INDEX = 0
  }

  /**
   * Scoped to the activity, so the state and the receiver outlive this fragment's view.
   */
  private val viewModel: JoinWorkspaceViewModel by activityViewModels()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_accept_invite, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val toolbar: Toolbar = view.findViewById(R.id.toolbar)
    val populator = ViewCrossfader(1)

    val progress = view.findViewById<ProgressBar>(R.id.progress)
    val container = view.findViewById<View>(R.id.container)

    val label = view.findViewById<TextView>(R.id.label)

    (activity as AppCompatActivity).setUpToolbar(toolbar, "")

    // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
    // recreated view gets a new observer bound to its own views.
    viewModel.state.observe(viewLifecycleOwner, LoadingStateObserver(label, populator, progress, container))

    // Only set the initial state when not re-creating the fragment
    if (savedInstanceState == null) {
      // Set initial state to progress
      populator.f(container, progress, null)

      val deepLink = Twist.getDeepLinkStorage()
      if (deepLink.inviteMode != null && deepLink.inviteCode != null) {
        // The receiver is registered before the task starts, so broadcasts sent while the task
        // runs can reach it.
        val broadcastManager = LocalBroadcastManager.getInstance(viewModel.getApplication<Application>())
        val filter = IntentFilter()
        filter.addAction("/v3.9/invites/accept")
        filter.addAction("/v3.9/url_join/accept")
        filter.addAction("workspace_initiated")
        broadcastManager.registerReceiver(viewModel.receiver, filter)
        // The check above has already made sure the code is non-null, so this only turns the
        // property into a non-null value.
        val token = requireNotNull(deepLink.inviteCode)
        val component = viewModel.appComponent
        InviteTask(deepLink, token, 1).handle(component.apiClient, component.messageHandler,
            component.badgeManager, component.syncCoordinator)
      } else {
        // With no mode or no code there is nothing to accept, so the observer shows the
        // invalid-invite state straight away.
        viewModel.mutableState.value = JoinWorkspaceViewModel.JoinState.InviteInvalid.INSTANCE
      }
    }
  }
}
