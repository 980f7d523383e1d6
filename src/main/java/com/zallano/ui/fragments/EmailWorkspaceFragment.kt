/*
 * Lets the user pick which of the session's e-mail addresses a workspace profile shows, toggle
 * whether it is visible, add a new address, and save the changes. Two view models supply the
 * workspace name and the saved profile, and each emission, like any session preference change,
 * rebuilds the list through refreshItems. Row clicks write into editedProfile, a copy layered over
 * savedProfile that is kept in the instance state bundle across recreation. The save menu item
 * sends only the differing fields to the engine, or finishes the activity when nothing was edited.
 */
package com.zallano.ui.fragments

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.google.android.material.appbar.AppBarLayout
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.SessionStorage
import com.zallano.Twist
import com.zallano.model.WorkspaceProfile
import com.zallano.ui.activities.EmailActivity
import com.zallano.ui.activities.preference.SettingsActivity
import com.zallano.ui.adapters.EmailWorkspaceAdapter
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.fragments.dialogs.EmailAddDialog
import com.zallano.ui.fragments.engine.EngineFragment
import com.zallano.ui.util.SnackbarHandler
import com.zallano.ui.widgets.text.style.ActivityLinkSpan
import com.zallano.util.EmailUtils
import com.zallano.util.FeatureFlag
import app.util2.ToolbarUtils
import com.zallano.util.ValidationUtils
import com.zallano.util.requireAppCompatActivity
import com.zallano.viewmodel.LoadWorkspaceNameViewModel
import com.zallano.viewmodel.LoadWorkspaceProfileViewModel

class EmailWorkspaceFragment :
    EngineFragment(),
    SharedPreferences.OnSharedPreferenceChangeListener,
    EmailAddDialog.OnEmailAddListener {

    private val nameViewModel by viewModels<LoadWorkspaceNameViewModel>()
    private val profileViewModel by viewModels<LoadWorkspaceProfileViewModel>()

    /**
     * Starts at -1, a value onCreate rejects, so a fragment created without a valid workspace id
     * fails immediately.
     */
    private var workspaceId = -1L
    private var title: CharSequence? = null
    private val adapter = EmailWorkspaceAdapter()
    /**
     * Last profile emitted by profileViewModel; used as the baseline that edits are compared
     * against when saving.
     */
    private var savedProfile: WorkspaceProfile? = null
    /**
     * Null until the user touches a row or state is restored; when null, savedProfile is what the
     * list shows.
     */
    private var editedProfile: WorkspaceProfile? = null
    /**
     * Read from the feature flag in onAttach; it drives the app bar lift behaviour and which
     * description text and link the toggle row shows.
     */
    private var newLayout = false

    private lateinit var sessionStorage: SessionStorage

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // sessionStorage is lateinit, so it must be set here, before onCreate, onViewCreated or
        // any callback uses it.
        sessionStorage = (context.applicationContext as Twist).sessionStorage
        newLayout = (context.applicationContext as Twist).featureFlagManager
            .isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A missing arguments bundle throws here; a bundle without the key yields -1, which the
        // check below rejects.
        workspaceId = arguments?.getLong("extras.workspace_id", -1L)
            ?: throw IllegalArgumentException("bundle is null for extras.workspace_id")
        if (workspaceId == -1L) {
            throw IllegalArgumentException("argument for key extras.workspace_id - is invalid (-1)")
        }
        nameViewModel.selectWorkspace(workspaceId)
        profileViewModel.configure(workspaceId)
        // Only the unsaved edits are restored from the bundle; savedProfile arrives again from
        // profileViewModel.
        savedInstanceState?.run {
            editedProfile = getParcelable("extras.profile")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.save, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_email_workspace, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so preference changes stop rebuilding the
        // list once the view is gone.
        sessionStorage.unregisterPreferenceListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.menu_save -> {
                val current = editedProfile
                // Equality is checked with equals. For example, if the saved profile is b@x and
                // visible, and the edited one is a@x and visible, fields becomes {email=a@x}.
                if (current != null && current != savedProfile) {
                    // Only the fields that differ from the saved profile are sent.
                    val fields = buildMap<String, Any?> {
                        if (current.email != savedProfile?.email) {
                            put("email", current.email)
                        }
                        // takeIf yields null when the value matches the saved one, so
                        // email_visible is put only when it changed.
                        current.emailVisible.takeIf { it != savedProfile?.emailVisible }?.let {
                            put("email_visible", it)
                        }
                    }
                    delegate.execute { engine -> engine.updateWorkspaceProfile(workspaceId, fields) }
                } else {
                    requireActivity().finish()
                }

                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("extras.profile", editedProfile)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        view.findViewById<Toolbar>(R.id.toolbar).let { toolbar ->
            val activity = requireAppCompatActivity()
            ToolbarUtils.setupToolbar(activity, toolbar, showHomeButton = true)
            setToolbar(toolbar)
        }

        view.findViewById<AppBarLayout>(R.id.appbar)
            .setLiftOnScroll(newLayout)

        view.findViewById<RecyclerView>(R.id.recycler).apply {
            val clickListener = object : OnItemClickListener {
                override fun onItemClick(position: Int, type: Int, id: Long) {
                    when (type) {
                        // E-mail address row: selects that address for the workspace.
                        1 -> {
                            // The new selection is layered over the current edits, or over
                            // savedProfile when there are none. If both are null, nothing changes.
                            // The address comes from the clicked adapter item, and checkNotNull
                            // throws if that item has no address.
                            editedProfile = (editedProfile ?: savedProfile)?.let { profile ->
                                profile.copy(
                                    email = checkNotNull(this@EmailWorkspaceFragment.adapter.items[position].address)
                                )
                            }
                            // The list is rebuilt so the selected marker moves to the clicked
                            // address. The menu is then invalidated.
                            refreshItems()
                            requireActivity().invalidateOptionsMenu()
                        }
                        // "Add new" row.
                        2 -> {
                            // Throws when no session is present. The dialog reports back through
                            // onEmailAdded.
                            EmailAddDialog.show(childFragmentManager, sessionStorage.currentSession?.emails ?: error("session is null"))
                        }
                        // Visibility toggle row.
                        3 -> {
                            editedProfile = editedProfile ?: savedProfile
                            // A null emailVisible is read as true, so the first toggle turns it to
                            // false.
                            editedProfile = editedProfile?.copy(
                                emailVisible = !(editedProfile?.emailVisible ?: true),
                            )
                            requireActivity().invalidateOptionsMenu()
                        }
                    }
                }
            }
            this@EmailWorkspaceFragment.adapter.onItemClickListener = clickListener

            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = this@EmailWorkspaceFragment.adapter
        }

        sessionStorage.registerPreferenceListener(this)

        nameViewModel.workspaceName.observe(viewLifecycleOwner) {
            title = it
            refreshItems()
        }

        profileViewModel.profile.observe(viewLifecycleOwner) { profile ->
            savedProfile = profile
            refreshItems()
        }
    }

    private fun refreshItems() {
        // Nothing is drawn until the saved profile, the session e-mails and the title are all
        // available. The observers call this again as each one arrives.
        savedProfile ?: return
        // Sorting by address keeps the row order stable between rebuilds, so adapter positions
        // stay aligned with what the click listener reads.
        val emails = sessionStorage.currentSession?.emails?.sortedBy { it.address } ?: return
        val title = title ?: return
        val profile = editedProfile ?: savedProfile ?: return
        val selectedEmail = profile.email

        ToolbarUtils.setActionBarTitle(requireAppCompatActivity(), title)

        // For session addresses b@x and a@x with a@x selected, the final rows are: header (0), a@x
        // selected (1), b@x (1), add (2), toggle (3).
        val adapterItems = emails.mapTo(ArrayList(), {
            EmailWorkspaceAdapter.AdapterItem(
                type = 1,
                address = it.address,
                selected = it.address == selectedEmail,
            )
        })
        // Section header first, "add new" row after the addresses.
        adapterItems.add(
            0,
            EmailWorkspaceAdapter.AdapterItem(type = 0),
        )
        adapterItems.add(
            EmailWorkspaceAdapter.AdapterItem(type = 2)
        )

        val screenName = when {
            // The description embeds a tappable link: the account settings screen under the new
            // layout, or the e-mail screen otherwise.
            newLayout -> ActivityLinkSpan.createLinkText(
                string = getString(R.string.navigation_account),
                targetIntent = SettingsActivity.createIntent(requireContext(), "account"),
            )
            else -> ActivityLinkSpan.createLinkText(
                string = getString(R.string.navigation_emails),
                targetIntent = Intent(requireContext(), EmailActivity::class.java),
            )
        }
        val textResId = when {
            newLayout -> R.string.emails_workspace_description_new
            else -> R.string.emails_workspace_description
        }
        // Phrase substitutes the screen_name placeholder in the chosen string resource with the
        // link text.
        val emailDisplayText = Phrase.from(requireContext(), textResId)
            .put("screen_name", screenName)
            .format()

        val display = profile.emailVisible
        adapterItems.add(
            EmailWorkspaceAdapter.AdapterItem(
                type = 3,
                text = emailDisplayText,
                displayEmail = display,
            ),
        )

        // The adapter's own list is replaced in place and fully redrawn, rather than updated row
        // by row.
        adapter.items.clear()
        adapter.items.addAll(adapterItems)
        adapter.notifyDataSetChanged()
    }

    /**
     * Any key change rebuilds the list, which picks up e-mails added to or removed from the
     * current session.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        refreshItems()
    }

    override fun onEmailAdded(email: String) {
        // Checks run in order: an invalid format is reported first, then an address already in the
        // session, and only a new valid address is sent to the engine.
        when {
            !ValidationUtils.isValidEmail(email) -> {
                SnackbarHandler.showFragmentMessageResDuration(
                    fragment = this,
                    resId = R.string.form_invalid_email,
                    duration = 0,
                )
            }
            EmailUtils.containsEmail(sessionStorage.currentSession?.emails, email) -> {
                SnackbarHandler.showFragmentMessageResDuration(
                    fragment = this,
                    resId = R.string.emails_add_error,
                    duration = 0,
                )
            }
            else -> delegate.execute { engine -> engine.addEmail(email) }
        }
    }

    companion object
}
