/*
 * Lets the user pick contacts to invite to a workspace during signup, then sends the invites and
 * closes the activity. ContactSearchDelegate owns the chip input, divider and contact list. The
 * fragment forwards activity results, permission results, state saving and view teardown to it,
 * and recomputes the Next button whenever its selection changes. The workspace id comes from the
 * fragment arguments. Skip and Next both finish the hosting activity, but Next first hands the
 * selected emails to the activity-scoped InviteToTeamViewModel.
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
import com.zallano.R
import com.zallano.ui.fragments.delegates.ContactSearchDelegate
import com.zallano.ui.widgets.chips.ContactChipsView
import app.util2.ToolbarUtils
import com.zallano.viewmodel.InviteToTeamViewModel

class SignupInviteFragment : Fragment() {

    private lateinit var nextButton: Button

    private val inviteViewModelLazy = activityViewModels<InviteToTeamViewModel>()

    /**
     * -1 means no id; it stays -1 when the argument is missing, and that value is passed to invite
     * unchanged.
     */
    private var workspaceId: Long = -1L
    private var contactSearchDelegate: ContactSearchDelegate? = null

    fun getInviteViewModel(): InviteToTeamViewModel = inviteViewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException if the fragment was created without an
        // arguments bundle.
        workspaceId = requireArguments().getLong(EXTRA_WORKSPACE_ID, -1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_invite_to_team, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val contactChipsView = view.findViewById<ContactChipsView>(R.id.chip_view)
        val divider = view.findViewById<View>(R.id.divider)
        val contactsList = view.findViewById<RecyclerView>(R.id.chip_recycler)

        view.findViewById<Button>(R.id.skip_button).setOnClickListener{
            requireActivity().finish()
        }
        // Assigned before anything calls updateNextButtonState, which reads this lateinit field
        // from both the selection callback and the final call below.
        nextButton = view.findViewById<View>(R.id.next_button) as Button

        // Setup UI
        (activity as AppCompatActivity?)?.let { activity ->
            ToolbarUtils.setupToolbar(activity, toolbar, "", false, false)
        }
        // savedInstanceState is handed on so the delegate can read what saveState wrote into the
        // bundle. A new delegate is built on every view creation and released in onDestroyView.
        contactSearchDelegate = ContactSearchDelegate(this, savedInstanceState, ContactSearchDelegate.Mode.FILTER, null)
                .apply {
                    // Keeps Next enabled only while at least one email is selected.
                    onSelectionChanged = {
                        updateNextButtonState()
                    }

                    setup(
                        inputView = contactChipsView,
                        dividerView = divider,
                        contactList = contactsList
                    )
                }
        contactChipsView.setHint(getString(R.string.onboarding_invite_user_hint))

        // Buttons listener
        nextButton.setOnClickListener { _ ->
            getInviteViewModel().invite(workspaceId, contactSearchDelegate!!.getEmails())
            // invite is called before finish so the emails reach the activity-scoped view model
            // before the activity is torn down.
            requireActivity().finish()
        }

        // Sets the starting state, which is disabled when the delegate begins with no emails.
        updateNextButtonState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The ?. skips forwarding while no delegate exists, for example before onViewCreated has
        // run.
        contactSearchDelegate?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        contactSearchDelegate?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        contactSearchDelegate?.run {
            saveState(outState)
        }
    }

    override fun onDestroyView() {
        // Each view teardown releases the current delegate, and the next onViewCreated replaces
        // it.
        contactSearchDelegate?.release()
        super.onDestroyView()
    }

    private fun updateNextButtonState() {
        // A null delegate or a null email list counts as empty, so the button stays disabled.
        nextButton.isEnabled = contactSearchDelegate?.getEmails()?.isNotEmpty() ?: false
    }

    companion object {
        /**
         * Read in onCreate, so callers must store the workspace id under this key as a Long.
         */
        private const val EXTRA_WORKSPACE_ID = "extras.workspace_id"
    }
}
