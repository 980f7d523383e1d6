/*
 * Runs an onboarding step where the user picks contacts as chips, then either continues or skips.
 * The ContactSearchDelegate built in onViewCreated owns the chip input. The fragment passes its
 * permission, activity-result, save-state and destroy-view callbacks on to that delegate. The next
 * button is enabled only while the delegate holds at least one email. That state is checked once
 * at setup and again each time the delegate's dismissCallback fires.
 */
package com.zallano.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.list.holders.ClickDispatcher
import com.zallano.util.setupToolbar as setUpToolbar
import app.viewmodel.StatusFlagViewModel
import app.conversation.detail.ContactSearchDelegate
import com.zallano.R
import com.zallano.ui.widgets.chips.ContactChipsView

class InviteToTeamFragment : Fragment() {
  companion object {
    val defaultFlags: Int
      get() = 0
  }

  /**
   * Stays null until onViewCreated runs, so every forwarding callback uses a safe call and does
   * nothing before the views exist.
   */
  @JvmField var chipsController: ContactSearchDelegate? = null
  val viewModel by activityViewModels<StatusFlagViewModel>()

  lateinit var nextButton: Button
  @JvmField var workspaceId = -1L

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // requireArguments throws IllegalStateException when the fragment has no arguments, and a
    // missing key leaves workspaceId at -1.
    workspaceId = requireArguments().getLong("extras.workspace_id", -1L)
  }

  override fun onDestroyView() {
    // Lets the delegate drop its view references before the fragment's view hierarchy is torn
    // down.
    chipsController?.let { c ->
      c.onDestroyView()
    }
    super.onDestroyView()
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    chipsController?.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    chipsController?.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * Evaluates to Unit when no delegate exists yet, so nothing is written to outState before the
   * views are created.
   */
  override fun onSaveInstanceState(outState: Bundle) = chipsController?.onSaveInstanceState(outState) ?: Unit

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_invite_to_team, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
    val chipView = view.findViewById<ContactChipsView>(R.id.chip_view)
    val chipDividerView = view.findViewById<View>(R.id.divider)
    val chipRecyclerView = view.findViewById<RecyclerView>(R.id.chip_recycler)

    val skipButton = view.findViewById<Button>(R.id.skip_button)
    nextButton = view.findViewById<Button>(R.id.next_button)

    (activity as AppCompatActivity?)?.let { c ->
      c.setUpToolbar(toolbar, "")
    }

    // The saved bundle is passed in so the delegate can rebuild its state after the fragment is
    // recreated.
    chipsController = ContactSearchDelegate(
      this,
      savedInstanceState,
      ContactSearchDelegate.Mode.FILTER,
      null
    ).also { c ->
      c.dismissCallback = {
        val ignored = defaultFlags
        updateNextButton()
      }
      // The callback is assigned before the views are attached, so it is already in place for any
      // dismiss the attached views report.
      c.attachViews(chipView, chipDividerView, chipRecyclerView)
    }

    chipView.setHint(getString(R.string.onboarding_invite_user_hint))
    skipButton.setOnClickListener(FragmentClickListener2(this, 5))
    nextButton.setOnClickListener(ClickDispatcher(this, 2))
    // Sets the starting state so the button matches the delegate's emails before any
    // dismissCallback runs.
    updateNextButton()
  }

  fun updateNextButton() {
    // A null delegate or null emails makes the comparison false, so the button stays disabled
    // until at least one email exists.
    nextButton.isEnabled = chipsController?.emails?.isNotEmpty() == true
  }
}
