/*
 * Lets the user pick which of their session's email addresses a workspace profile uses and whether
 * it is visible, and on save sends only the changed fields. onCreate reads the workspace id and
 * configures two view models; the workspace name feeds title, the loaded profile feeds
 * originalProfile, and row clicks write a modified copy into editedProfile. rebuildItems turns
 * these plus the session's email list into adapter rows, and it reruns whenever an input changes,
 * including session storage changes heard between onViewCreated and onDestroyView. New addresses
 * come from EmailAddDialog, whose result is handled by onEmailAdded.
 */
package com.zallano.ui.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.SpannedString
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
import app.ui.adapters.SettingsSwitchAdapter
import app.ui.adapters.SettingsSwitchAdapter.SwitchItem
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.preference.SettingsActivity
import app.dialogs.EmailAddDialog
import com.zallano.util.setActionBarTitle as setToolbarTitle
import com.zallano.util.setupToolbar
import com.zallano.util.withArguments
import feedback.showToastRes
import com.zallano.util.requireAppCompatActivity
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import com.zallano.util.containsEmail
import app.model.Email
import app.model.WorkspaceProfile
import com.zallano.ui.widgets.text.style.ActivityLinkSpan.Companion.createLinkText as createLinkSpan
import app.onboarding.SessionStorage
import format.CounterFormatter as TemplateFormatter
import com.zallano.util.isValidEmail
import com.zallano.viewmodel.LoadWorkspaceNameViewModel
import app.viewmodel.LoadWorkspaceProfileViewModel

class WorkspaceEmailFragment : ToolbarFragment(), SharedPreferences.OnSharedPreferenceChangeListener,
    EmailAddDialog.OnEmailAddListener {

    private val workspaceViewModel by viewModels<LoadWorkspaceNameViewModel>()
    private val emailsViewModel by viewModels<LoadWorkspaceProfileViewModel>()

    private lateinit var sessionStorage: SessionStorage
    /**
     * Set by the workspace name observer; rebuildItems does nothing until it has a value.
     */
    @JvmField var title: CharSequence? = null
    private val adapter = SettingsSwitchAdapter()
    /**
     * Holds -1 only until onCreate, which rejects that value.
     */
    @JvmField var workspaceId = -1L
    /**
     * The last profile loaded for the workspace; editedProfile holds unsaved changes and is null
     * while there are none, so readers fall back with editedProfile ?: originalProfile.
     */
    var originalProfile: WorkspaceProfile? = null
    private var editedProfile: WorkspaceProfile? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        sessionStorage = (context.applicationContext as Twist).authStore
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        val arguments = arguments
        // A missing key yields the -1 default, so an absent id and an explicit -1 both fail the
        // require below with IllegalArgumentException.
        val value = arguments?.getLong("extras.workspace_id", -1L)
        requireNotNull(arguments) { "bundle is null for extras.workspace_id" }
        requireNotNull(value) { "argument for extras.workspace_id is null" }
        require(value != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }
        workspaceId = value
        workspaceViewModel.configure(workspaceId)
        emailsViewModel.configure(workspaceId)

        // Restored edits survive the first profile delivery after recreation, because
        // originalProfile is still null then and the observer only clears edits when a profile was
        // already loaded.
        if (savedInstanceState != null) {
            editedProfile = savedInstanceState.getParcelable("extras.profile")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.save, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_email_workspace, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with registerListener in onViewCreated, so session changes stop triggering
        // rebuildItems once the view is gone.
        sessionStorage.unregisterListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_save -> {
                val profile = editedProfile
                // Example: loaded email a@x with visibility true, edited email b@x with visibility
                // true, gives changes {email=b@x}. With no edits, or edits equal to the loaded
                // profile, the activity just closes.
                if (profile != null && profile != originalProfile) {

                    // Only the fields that differ from the loaded profile are sent.
                    fun diffProfiles(): Map<String, Any?> {
                        return buildMap {
                            if (profile.email != originalProfile?.email) {
                                put("email", profile.email)
                            }
                            if (profile.emailVisible != originalProfile?.emailVisible) {
                                put("email_visible", profile.emailVisible)
                            }
                        }
                    }

                    val changes = diffProfiles()
                    commandExecutor.execute { client -> client.updateWorkspaceProfile(workspaceId, changes) }
                } else {
                    requireActivity().finish()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onCreate.
        outState.putParcelable("extras.profile", editedProfile)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        requireAppCompatActivity().setupToolbar(toolbar, showHomeButton = true)
        setToolbar(toolbar)

        view.findViewById<RecyclerView>(R.id.recycler).apply {
            adapter = this@WorkspaceEmailFragment.adapter.apply {
                clickListener = object : ItemClickListener {
                    override fun onItemClick(position: Int, viewType: Int, itemId: Long) {
                        // View types match those rebuildItems assigns; position indexes
                        // adapter.items, whose first row is the type 0 header.
                        when (viewType) {
                            // An email address row was picked.
                            1 -> {
                                editedProfile = (editedProfile ?: originalProfile)?.copy(
                                    email = checkNotNull(this@WorkspaceEmailFragment.adapter.items[position].address)
                                )
                                rebuildItems()
                                requireActivity().invalidateOptionsMenu()
                            }
                            // The "add email" row.
                            2 -> {
                                val fragmentManager = childFragmentManager
                                val emails = sessionStorage.session?.emails
                                // Throws IllegalStateException when there is no session, since the
                                // dialog needs the existing addresses.
                                checkNotNull(emails) { "session is null" }
                                val dialog = EmailAddDialog()
                                dialog.withArguments("extras.emails" to emails.toTypedArray())
                                dialog.show(fragmentManager, null)
                            }
                            // The email visibility switch.
                            3 -> {
                                // Flips the flag only; rows are not rebuilt here, just the options
                                // menu refreshed.
                                editedProfile = (editedProfile ?: originalProfile)?.let { it.copy(emailVisible = !it.emailVisible) }
                                requireActivity().invalidateOptionsMenu()
                            }
                        }
                    }
                }
            }
            layoutManager = LinearLayoutManager(requireContext())
        }

        sessionStorage.registerListener(this)
        workspaceViewModel.workspaceName.observe(viewLifecycleOwner) { name ->
            title = name
            rebuildItems()
        }

        emailsViewModel.profile.observe(viewLifecycleOwner) { profile ->
            if (profile != null && profile != originalProfile) {
                // A later, different profile discards local edits, while a profile equal to the
                // current one is ignored so a repeat delivery leaves edits intact.
                if (originalProfile != null) editedProfile = null
                originalProfile = profile
                rebuildItems()
            }
        }
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?,
    ) {
        // Any change in the session storage rebuilds the rows, which is how a newly added email
        // appears.
        rebuildItems()
    }

    fun rebuildItems() {
        // Each input is required; if any is missing the current rows stay until a later observer
        // or storage change calls this again.
        originalProfile ?: return

        val emails = sessionStorage.session?.emails?.sortedWith(EmailComparator) ?: return
        val toolbarTitle = title ?: return
        val profile = (editedProfile ?: originalProfile) ?: return

        val selectedEmail = profile.email

        requireAppCompatActivity().setToolbarTitle(toolbarTitle)
        val items = buildList {
            // Example: session emails b@x and a@x sort to a@x, b@x, so the list becomes [0,
            // 1(a@x), 1(b@x), 2, 3], with a row selected when its address equals the profile
            // email.
            addAll(emails.map { SwitchItem(1, it.address, selected = it.address == selectedEmail) })
            add(0, SwitchItem(0))
            add(SwitchItem(2))

            val accountSettings: SpannedString = createLinkSpan(
                getString(R.string.navigation_account),
                SettingsActivity.createIntent(requireContext(), "account")
            )

            val text = requireContext().resources.getText(R.string.emails_workspace_description_new)
            val formatter = TemplateFormatter(text)
            // Fills the screen_name placeholder in the description template with a link span that
            // opens the account settings screen.
            formatter.put("screen_name", accountSettings)
            val description = formatter.format()

            SwitchItem(3, displayEmail = profile.emailVisible, description = description)
                    .let(::add)
        }
        adapter.items.clear()
        adapter.items.addAll(items)
        // The whole list is replaced, so every row is redrawn.
        adapter.notifyDataSetChanged()
    }

    override fun onEmailAdded(email: String) {
        if (!isValidEmail(email)) {
            showToastRes(R.string.form_invalid_email, 0)
            return
        }
        // Rejects an address already in the session's list before sending the add command.
        if (sessionStorage.session?.emails.containsEmail(email)) {
            showToastRes(R.string.emails_add_error, 0)
            return
        }
        commandExecutor.execute { client -> client.addEmail(email) }
    }

    private object EmailComparator : Comparator<Email> {
        override fun compare(a: Email, b: Email): Int {
            // Ordering by address gives the email rows the same positions on every rebuild.
            return compareValues(a.address, b.address)
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
