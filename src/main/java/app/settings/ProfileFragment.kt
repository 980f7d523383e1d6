/*
 * Builds a preference screen for one workspace's profile from an XML resource and attaches change
 * and click handlers to four of its preferences, each handler receiving this fragment.
 * onCreatePreferences must run first: it reads and checks the ids in the arguments and points both
 * view models at the workspace. onViewCreated then subscribes to their live data on the view
 * lifecycle. Profile edits, including an address picked in the email dialog, leave as
 * ProfileFieldAction objects passed to helper.dispatch.
 */
package app.settings

import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.fragment.app.viewModels
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.zallano.R
import com.zallano.model.Email
import app.observers.SettingsUpdateObserver
import com.zallano.ui.fragments.dialogs.EmailSelectDisplayDialog
import com.zallano.ui.widgets.preference.EditTextPreference
import com.zallano.viewmodel.LoadWorkspaceNameViewModel
import com.zallano.viewmodel.LoadWorkspaceProfileViewModel
import app.settings.ContactInfoPreferenceListener as ContactInfoChangeListener
import app.observers.UiUpdateObserver
import callbacks.CategoryClickListener

class ProfileFragment : ProgressListFragment(),
        EmailSelectDisplayDialog.OnDisplayEmailAddressSelectedListener {

    @JvmField var emailPreference: Preference? = null
    @JvmField var professionPreference: EditTextPreference? = null
    @JvmField var contactInfoPreference: EditTextPreference? = null
    @JvmField var displayEmailPreference: SwitchPreference? = null

    private val workspaceNameViewModel by viewModels<LoadWorkspaceNameViewModel>()
    private val workspaceProfileViewModel by viewModels<LoadWorkspaceProfileViewModel>()
    @JvmField var userId = -1L

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_workspace_profile)

        // Missing arguments, or either id left at the -1 default, throw IllegalArgumentException,
        // so the screen is never built without both ids.
        val bundle = arguments ?: throw IllegalArgumentException("bundle is null for extras.current_user_id")
        val currentUserId = bundle.getLong("extras.current_user_id", -1L)
        if (currentUserId == -1L) {
            throw IllegalArgumentException("argument for key extras.current_user_id - is invalid (-1)")
        }
        val workspaceId = bundle.getLong("extras.workspace_id", -1L)
        if (workspaceId == -1L) {
            throw IllegalArgumentException("argument for key extras.workspace_id - is invalid (-1)")
        }
        this.userId = workspaceId

        // Both view models are configured here, before onViewCreated starts observing their data.
        workspaceNameViewModel.observeWorkspace(workspaceId)
        workspaceProfileViewModel.configure(workspaceId)

        // findPreference returns null when the key is absent from the XML; the apply block is then
        // skipped and the field stays null.
        emailPreference = (findPreference<Preference>("pref_profile_email")
                ?.apply { onPreferenceClickListener = CategoryClickListener(this@ProfileFragment) })
        displayEmailPreference = (findPreference<SwitchPreference>("pref_profile_display_email")
                ?.apply { onPreferenceChangeListener = PreferenceChangeHandler(this@ProfileFragment, 1) })
        professionPreference = (findPreference<EditTextPreference>("pref_profile_profession")
                ?.apply {
                    persistValue = true
                    // The counter maximum is read from an integer resource rather than fixed in
                    // code.
                    counterMaxLength = resources.getInteger(R.integer.profile_job_max_length)
                    isSelectable = true
                    onPreferenceChangeListener = PreferenceChangeHandler2(this@ProfileFragment, 1)
                })
        contactInfoPreference = (findPreference<EditTextPreference>("pref_profile_contact_info")
                ?.apply {
                    inputType = InputType.TYPE_CLASS_TEXT
                    isSelectable = true
                    // Unlike the other handlers, this listener is also given the preference
                    // itself.
                    onPreferenceChangeListener = ContactInfoChangeListener(this@ProfileFragment, this)
                    // Autofill attributes exist only from API 26 (O), so older devices keep just
                    // the plain text input type.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                        autofillHints = arrayOf("phone")
                    }
                })
    }

    /**
     * Called by EmailSelectDisplayDialog; the chosen address is dispatched under the "email" field
     * name, along the same path updateField uses.
     */
    override fun onEmailAddressSelected(email: Email) {
        helper.dispatch(ProfileFieldAction(this,
                "email",
                email.address, 0
        ))
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume, so the title is applied again each time the fragment returns to the
        // foreground.
        requireActivity().setTitle(R.string.menu_profile)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Progress is shown before subscribing; both observers are bound to viewLifecycleOwner, so
        // they stop receiving updates when the view is destroyed.
        showProgress()
        workspaceNameViewModel.workspaceName.observe(viewLifecycleOwner, SettingsUpdateObserver(this, 4))
        workspaceProfileViewModel.profile.observe(viewLifecycleOwner, UiUpdateObserver(this, 6))
    }

    /** Saves one field of this workspace's profile (the sync runs through the screen's helper). */
    fun updateField(field: String, value: Any) {
        // value is typed Any, so callers can pass text or boolean values through the same action.
        helper.dispatch(ProfileFieldAction(this, field, value, 0))
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
        const val DEFAULT_VALUE = 0
    }
}
