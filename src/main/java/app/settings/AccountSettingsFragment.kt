/*
 * Shows and edits the signed-in user's account settings: avatar, time-off notice, name, password,
 * Google connection, email addresses and account deletion. onCreatePreferences binds each
 * preference row to a listener or a dialog, and this class receives those dialogs' answers through
 * the listener interfaces it implements. Most user actions are then queued on the inherited
 * actionQueue rather than run here. refreshAccountInfo redraws the rows from sessionStorage's
 * current session and runs after each workspace load. A local broadcast receiver shows a message
 * after a successful password update; it is registered in onViewCreated and removed in
 * onDestroyView.
 */
package app.settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.Preference
import app.account.DeleteProgressListener
import app.settings.AuthActionRunner
import app.settings.EmailActionRunner
import app.settings.PreferenceChangeHandler2 as PasswordChangeHandler
import app.avatars.AvatarPresets
import app.util4.CommonUtils
import app.util2.IntentExtras
import app.dialogs.DeleteAccountPasswordDialog
import app.dialogs.DeleteAccountProgressDialog
import app.dialogs.DeleteAccountPromptDialog
import app.dialogs.EmailAddDialog
import app.dialogs.EmailRemoveDialog
import app.dialogs.EmailSelectPrimaryDialog
import app.dialogs.LogoutDialog
import app.loaders.LoaderResult
import app.loaders.WorkspaceLoader
import app.members.MemberUtils
import app.onboarding.SessionStorage
import app.prefs.PreferenceUtils
import app.messaging.ResultListener as AccountResultListener
import app.signin3.GoogleSignInPreferenceFragment
import app.spans.IntentLinkSpan
import app.transport.scheduling.ResultDialogTask
import app.ui.common.FeedbackHelper
import com.google.android.material.snackbar.Snackbar
import app.util.AppUtils
import com.squareup.phrase.Phrase
import app.files.EmailValidator
import com.google.android.gms.common.api.Status
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.AuthenticationActivity
import com.zallano.ui.activities.TimeOffActivity
import com.zallano.ui.fragments.EmailActionDispatcher
import com.zallano.ui.fragments.RemoveEmailAction
import com.zallano.ui.widgets.preference.DeleteAccountPreference
import com.zallano.ui.widgets.preference.EditTextPreference
import com.zallano.ui.widgets.preference.EmailPreference
import com.zallano.ui.widgets.preference.GoogleAccountPreference
import com.zallano.ui.widgets.preference.UserAvatarPreference
import com.zallano.util.updateSummaryAndText
import com.zallano.util.upload.FileUtils

/**
 * Implements the callbacks for the WorkspaceLoader started under id 1, and the listener interfaces
 * of the logout and email dialogs, so those dialogs report straight back into this fragment.
 */
class AccountSettingsFragment : GoogleSignInPreferenceFragment(),
    LoaderManager.LoaderCallbacks<Any?>, LogoutDialog.OnLogoutListener,
    EmailSelectPrimaryDialog.OnPrimaryEmailAddressSelectedListener,
    EmailAddDialog.OnEmailAddListener, EmailRemoveDialog.OnEmailRemoveListener {

    /**
     * A single receiver instance, so the object registered in onViewCreated is the same one
     * unregistered in onDestroyView.
     */
    private val passwordReceiver = PasswordUpdateReceiver()

    /**
     * Assigned in onCreatePreferences, which runs in onCreate before onViewCreated and onResume,
     * so later reads find it set.
     */
    private lateinit var sessionStorage: SessionStorage

    /**
     * These rows are looked up with requirePreference in onCreatePreferences and then reused by
     * refreshAccountInfo and the sign-in callbacks.
     */
    private lateinit var avatarPreference: UserAvatarPreference
    private lateinit var avatarTimeOffPreference: Preference
    private lateinit var namePreference: EditTextPreference
    private lateinit var googlePreference: GoogleAccountPreference
    /**
     * Built once, so the instance registered with sessionStorage in onResume is the same one
     * removed in onPause.
     */
    private val preferenceChangeListener = PreferenceUpdateListener(this)

    /** The avatar row's picker: the picked image, copied to a file, goes to the row's change listener. */
    private val avatarPicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) avatarPreference.callChangeListener(FileUtils.createCacheFileFromUri(requireContext(), uri).path)
    }

    /**
     * Handles only the password-update action; an intent that IntentExtras.isError marks as an
     * error returns early, so the message appears only on success.
     */
    private inner class PasswordUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            val action = intent.action
            when (action) {
                "/v3.9/users/update_password" -> {
                    if (IntentExtras.isError(intent)) {
                        return
                    }

                    FeedbackHelper.showFragmentMessage(
                        this@AccountSettingsFragment,
                        getString(R.string.pref_change_password_success),
                        0
                    )
                }
            }
        }
    }

    /**
     * Each loader id gets a WorkspaceLoader, but only id 1 is started. The unchecked cast makes it
     * fit LoaderCallbacks<Any?>.
     */
    override fun onCreateLoader(id: Int, bundle: Bundle?): Loader<Any?> = WorkspaceLoader(requireContext()) as Loader<Any?>

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in onViewCreated, so the receiver does not outlive the view
        // that registered it.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(passwordReceiver)
    }

    override fun onPause() {
        super.onPause()

        // Paired with registerListener in onResume, so session changes reach this fragment only
        // while it is resumed.
        sessionStorage.unregisterListener(preferenceChangeListener)
    }

    override fun onEmailRemoved(address: String) {
        // Called after the user confirms in EmailRemoveDialog; the removal runs later as a queued
        // action.
        actionQueue.enqueue(RemoveEmailAction(address, 1))
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.pref_account_title)
        sessionStorage.registerListener(preferenceChangeListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()

        // initLoader reuses an existing loader with id 1 when the view is recreated instead of
        // starting a new one; each finished load calls refreshAccountInfo.
        LoaderManager.getInstance(this).initLoader(1, null, this)

        val filter = IntentFilter()
        filter.addAction("/v3.9/users/update_password")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            passwordReceiver,
            filter
        )

        // Each step of account deletion reports through a fragment result under its own key.
        // Binding to viewLifecycleOwner drops these listeners when the view is destroyed, so they
        // are set again on every onViewCreated.
        childFragmentManager.setFragmentResultListener(
            DeleteAccountPromptDialog.TAG,
            viewLifecycleOwner,
            ResultDialogTask(this)
        )

        childFragmentManager.setFragmentResultListener(
            DeleteAccountPasswordDialog.TAG,
            viewLifecycleOwner,
            AccountResultListener(this, 3)
        )

        childFragmentManager.setFragmentResultListener(
            DeleteAccountProgressDialog.TAG,
            viewLifecycleOwner,
            DeleteProgressListener(this)
        )
    }

    override fun onLoadFinished(loader: Loader<Any?>, response: Any?) {
        val result = response as LoaderResult<*>?
        result?.getExtraBoolean("extras.has_unsync_content")
        // The rows are redrawn from sessionStorage's session rather than from the loader's result.
        refreshAccountInfo()
    }

    override fun onLoaderReset(loader: Loader<Any?>) {
    }

    /**
     * Starts AuthenticationActivity with the sign_out argument. finishAffinity then finishes this
     * activity and those below it in the task that share its affinity, so Back does not return to
     * settings.
     */
    override fun onLogout() {
        val intent = AuthenticationActivity.createIntent(requireContext(), "sign_out")
        startActivity(intent)
        requireActivity().finishAffinity()
    }

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference_account, rootKey)

        // Requires the application object to be Twist; any other Application type throws
        // ClassCastException here.
        sessionStorage = (requireContext().applicationContext as Twist).sessionStorage

        avatarPreference =
            PreferenceUtils.requirePreference(this, "pref_account_avatar") as UserAvatarPreference
        avatarPreference.onPreferenceChangeListener = AvatarPreferenceListener(this)
        // Opens the content picker for any image type. The picked image reaches avatarPicker,
        // which passes the cached file's path to the AvatarPreferenceListener set just above.
        avatarPreference.setOnPreferenceClickListener { avatarPicker.launch("image/*"); true }

        avatarTimeOffPreference =
            PreferenceUtils.requirePreference(this, "pref_account_avatar_timeoff")

        namePreference =
            PreferenceUtils.requirePreference(this, "pref_account_name") as EditTextPreference
        namePreference.onPreferenceChangeListener = PreferenceChangeHandler(this, 0)
        // Autofill attributes exist only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            namePreference.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
            namePreference.autofillHints = arrayOf(View.AUTOFILL_HINT_NAME)
        }

        val passwordPreference =
            PreferenceUtils.requirePreference(this, "pref_account_password") as EditTextPreference
        // The combined input type masks typed characters as a password field.
        passwordPreference.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        passwordPreference.persistValue = false
        passwordPreference.onPreferenceChangeListener = PasswordChangeHandler(this, 0)

        googlePreference =
            PreferenceUtils.requirePreference(this, "pref_account_google") as GoogleAccountPreference
        googlePreference.onPreferenceChangeListener = ToggleChangeListener(this)

        val emailPreference =
            PreferenceUtils.requirePreference(this, "pref_account_email") as EmailPreference

        // Each of the email row's three actions opens a dialog in childFragmentManager; this class
        // implements those dialogs' listener interfaces.
        emailPreference.onSelectPrimaryClick = { emails ->
            EmailSelectPrimaryDialog.show(childFragmentManager, emails)
        }
        emailPreference.onAddClick = { emails ->
            EmailAddDialog.showDialog(childFragmentManager, emails)
        }
        emailPreference.onRemoveClick = { email ->
            val mode = if (email.status.isEmpty()) 0 else 1
            EmailRemoveDialog.showDialog(childFragmentManager, mode, email.address)
        }

        val deleteAccountPreference =
            PreferenceUtils.requirePreference(this, "pref_account_delete") as DeleteAccountPreference
        deleteAccountPreference.onDeleteClick = {
            DeleteAccountPromptDialog().show(childFragmentManager, null as String?)
        }
    }

    override fun onSignInError(status: Status) {
        // The connect's sign-out is done: the user picks the Google account to connect.
        delegate.startSignIn()
    }

    /**
     * After Google access is revoked, the disconnect itself is queued as an action.
     */
    override fun onRevokeAccessComplete(status: Status?) {
        actionQueue.enqueue(DisconnectGoogleAction.INSTANCE)
    }

    override fun onSignInCancelled() {
        // Re-enables the Google row so the user can try again, then shows an error.
        googlePreference.isEnabled = true
        FeedbackHelper.showError(
            activity,
            getString(R.string.error_could_not_google_sign_in)
        )
    }

    /**
     * Checks the format with EmailValidator first, then checks for a duplicate against the
     * session's email list; only an address that passes both is queued. With no session, emails is
     * null and is passed to containsEmail as is.
     */
    override fun onEmailAdded(address: String) {
        if (!EmailValidator.isValid(address)) {
            FeedbackHelper.showMessage(context, R.string.form_invalid_email, Snackbar.LENGTH_LONG)
        } else {
            val emails = sessionStorage.session?.emails
            if (MemberUtils.containsEmail(emails, address)) {
                FeedbackHelper.showMessage(context, R.string.emails_add_error, Snackbar.LENGTH_LONG)
            } else {
                actionQueue.enqueue(EmailActionDispatcher(address, 1))
            }
        }
    }

    override fun setProgressVisible(enabled: Boolean) {
        // The Google row is enabled exactly when the flag is true, so it cannot be toggled while
        // this is called with false.
        googlePreference.isEnabled = enabled
    }

    override fun onSignedIn() {
        googlePreference.isChecked = false
    }

    override fun showErrorMessage(oldPassword: String, newPassword: String) {
        actionQueue.enqueue(AuthActionRunner(oldPassword, 0))
    }

    override fun onPrimaryEmailSelected(address: String) {
        // The primary-address change is queued, not applied here.
        actionQueue.enqueue(EmailActionRunner(address, 0))
    }


    /**
     * Returns without changes when there is no session. Otherwise it redraws the avatar, the
     * time-off row and the name row, then calls updateViews. It is public and also called from
     * onLoadFinished.
     */
    fun refreshAccountInfo() {
        val session = sessionStorage.session ?: return

        val preference = avatarPreference
        val avatar = AvatarPresets.fromParts(
            session.avatarId,
            session.name,
            MemberUtils.avatarSource(session),
            null,
            null
        )
        preference.avatar = avatar
        // avatarView is nullable, so the on-screen view is updated only when it exists; the avatar
        // property is set either way.
        preference.avatarView?.setAvatar(avatar)

        val timeOff = avatarTimeOffPreference
        val awayMode = session.awayMode
        // When away mode is not active for the session's time zone, the row is hidden and its icon
        // and summary are cleared, so no old time-off text remains if it shows again.
        if (!CommonUtils.isAwayActive(awayMode, session.timeZone)) {
            timeOff.isVisible = false
            timeOff.icon = null
            timeOff.summary = null
        } else {
            timeOff.isVisible = true

            run {
                val context = requireContext()
                // resolveDrawable may return null. Only a non-null drawable gets bounds: a square
                // with standard_big_spacing pixels on each side.
                val iconRes = AvatarPresets.fromTimeOff(awayMode).resolveDrawable(context)
                if (iconRes !== null) {
                    val iconSize = resources.getDimensionPixelSize(R.dimen.standard_big_spacing)
                    iconRes.setBounds(0, 0, iconSize, iconSize)
                }
                timeOff.icon = iconRes
            }

            run {
                val context = requireContext()

                // The "time off" label becomes a span that links to TimeOffActivity. It fills the
                // screen_name placeholder, and the abbreviated untilDate fills the date
                // placeholder.
                val screenName =
                    IntentLinkSpan.create(
                        getString(R.string.time_off),
                        Intent(context, TimeOffActivity::class.java)
                    )
                val endDate = com.zallano.util.DateUtils.formatDateAbbrev(context, awayMode.untilDate)

                // getText rather than getString keeps any styling in the resource, and Phrase
                // formats it as a CharSequence, so the link span survives into the summary.
                val description = Phrase.from(
                    context.resources.getText(R.string.pref_account_description_timeoff_enabled)
                )
                description.put("screen_name", screenName)
                description.put("date", endDate)
                timeOff.summary = description.format()
            }
        }

        namePreference.updateSummaryAndText(session.name)

        updateViews()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
