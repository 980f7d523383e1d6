/*
 * Account settings screen. It wires each preference from the account XML to listeners, shows a
 * progress bar until a loader finishes, and then fills the avatar, time-off status and name from
 * the current session. The email, logout and Google-account dialogs call back into the listener
 * methods here, which check input where needed and post AccountActionEvent values through the
 * delegate. A local broadcast receiver, registered in onViewCreated and removed in onDestroyView,
 * reports a successful password change. Session preference changes are observed only between
 * onResume and onPause.
 */
package com.zallano.ui.fragments.preference

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.Preference
import com.google.android.gms.common.api.Status
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.SessionStorage
import com.zallano.Twist
import com.zallano.db.loader.LoaderData
import com.zallano.db.loader.SettingsAccountLoader
import com.zallano.ui.activities.AuthenticationActivity
import com.zallano.ui.activities.TimeOffActivity
import com.zallano.ui.fragments.AccountActionEvent
import com.zallano.ui.fragments.GoogleSignInErrorEvent
import com.zallano.ui.fragments.dialogs.EmailAddDialog
import com.zallano.ui.fragments.dialogs.EmailRemoveDialog
import com.zallano.ui.fragments.dialogs.EmailSelectPrimaryDialog
import com.zallano.ui.fragments.dialogs.LogoutDialog
import com.zallano.ui.fragments.google.GoogleSignInPreferenceFragment
import com.zallano.ui.util.SnackbarHandler
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.ui.widgets.preference.EditTextPreference
import com.zallano.ui.widgets.preference.EmailPreference
import com.zallano.ui.widgets.preference.GoogleAccountPreference
import com.zallano.ui.widgets.preference.UserAvatarPreference
import com.zallano.ui.widgets.text.style.ActivityLinkSpan
import com.zallano.util.ArgumentUtils
import com.zallano.util.DateUtils
import com.zallano.util.EmailUtils
import com.zallano.util.TimeOffUtils
import com.zallano.util.ValidationUtils
import com.zallano.util.requirePreference
import com.zallano.util.updateSummaryAndText
import w1.PreferenceChangeObserver
import w1.PreferenceClickListener

class SettingsAccountFragment : GoogleSignInPreferenceFragment(),
    LoaderManager.LoaderCallbacks<LoaderData>,
    LogoutDialog.OnLogoutListener,
    EmailSelectPrimaryDialog.OnPrimaryEmailAddressSelectedListener,
    EmailAddDialog.OnEmailAddListener,
    EmailRemoveDialog.OnEmailRemoveListener {

    companion object {
        private const val KEY_AVATAR = "pref_account_avatar"
        private const val KEY_AVATAR_TIME_OFF = "pref_account_avatar_timeoff"
        private const val KEY_NAME = "pref_account_name"
        private const val KEY_PASSWORD = "pref_account_password"
        private const val KEY_EMAIL = "pref_account_email"
        private const val KEY_GOOGLE = "pref_account_google"

        /**
         * Loader id passed to initLoader. onCreateLoader ignores the id and always builds a
         * SettingsAccountLoader.
         */
        private const val LOADER_SYNC = 1
    }

    lateinit var sessionStorage: SessionStorage
    lateinit var googlePreference: GoogleAccountPreference
    lateinit var avatarPreference: UserAvatarPreference
    lateinit var avatarTimeOffPreference: Preference
    lateinit var namePreference: EditTextPreference
    /**
     * Created once with the fragment, registered with the session storage on each resume and
     * removed on each pause.
     */
    private val accountPreferenceListener = PreferenceChangeObserver(this)
    /**
     * One receiver instance, so the object registered in onViewCreated is the same one
     * unregistered in onDestroyView.
     */
    private val receiver = Receiver()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference_account, rootKey)
        // Resolved before any preference lookup, because refreshAccountDetails and onEmailAdd read
        // the current session from it.
        sessionStorage = Twist.getSessionStorage(requireContext())

        avatarPreference = requirePreference<UserAvatarPreference>(KEY_AVATAR).apply {
            onPreferenceChangeListener = PreferenceClickListener(this@SettingsAccountFragment, 0)
        }
        avatarTimeOffPreference = requirePreference(KEY_AVATAR_TIME_OFF)
        namePreference = requirePreference<EditTextPreference>(KEY_NAME).apply {
            onPreferenceChangeListener = PreferenceClickListener(this@SettingsAccountFragment, 1)

            // Autofill properties exist only from API 26 (O), so older devices skip them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                autofillHints = arrayOf(View.AUTOFILL_HINT_NAME)
            }
        }
        requirePreference<EditTextPreference>(KEY_PASSWORD).apply {
            // Combining the text class with the password variation masks the typed characters.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            isSingleLine = false
            onPreferenceChangeListener = PreferenceClickListener(this@SettingsAccountFragment, 2)
        }
        googlePreference = requirePreference<GoogleAccountPreference>(KEY_GOOGLE).apply {
            onPreferenceChangeListener = PreferenceClickListener(this@SettingsAccountFragment, 3)
        }
        requirePreference<EmailPreference>(KEY_EMAIL).apply {
            onSelectPrimary = { emails ->
                EmailSelectPrimaryDialog.show(childFragmentManager, emails)
            }
            onAddEmail = { emails ->
                EmailAddDialog.show(childFragmentManager, emails)
            }
            // An email whose connected value is empty opens the dialog with action 0, and any
            // other with action 1. For example, an address with one connected entry gets 1.
            onRemoveEmail = { email ->
                val action = if (email.connected.isEmpty()) 0 else 1
                EmailRemoveDialog.show(childFragmentManager, action, email.address)
            }
        }
    }

    /**
     * Does nothing while there is no current session, which leaves the progress bar showing.
     * Otherwise it builds the avatar from the session user, sets it on the preference and on the
     * already bound view if there is one, and then reveals the list.
     */
    fun refreshAccountDetails() {
        val user = sessionStorage.currentSession ?: return
        val avatar = AvatarFactory.fromUserFields(user.avatarId, user.name, EmailUtils.getPrimaryEmail(user), null, null)
        avatarPreference.avatar = avatar
        avatarPreference.avatarView?.setAvatar(avatar)

        val awayMode = user.awayMode
        avatarTimeOffPreference.apply {
            // The time-off row is visible only while time off is active in the user's time zone.
            // Otherwise its icon and summary are cleared, so no stale values remain when it is
            // shown again.
            if (TimeOffUtils.isTimeOffActive(awayMode, user.timeZone)) {
                isVisible = true
                val context = requireContext()
                val avatarTimeOff = AvatarFactory.fromAwayMode(awayMode)
                icon = avatarTimeOff.resolveDrawable(context)?.apply {
                    // The drawable is bounded to a square whose side is the standard big spacing,
                    // so the icon is drawn at that size.
                    val iconSize = resources.getDimensionPixelSize(R.dimen.standard_big_spacing)
                    setBounds(0, 0, iconSize, iconSize)
                }
                // The summary template gets a link span that opens TimeOffActivity, plus the
                // away-mode date in abbreviated form.
                summary = Phrase.from(context, R.string.pref_account_description_timeoff_enabled)
                    .put("screen_name", ActivityLinkSpan.createLinkText(
                        getString(R.string.time_off),
                        Intent(context, TimeOffActivity::class.java)))
                    .put("date", DateUtils.formatDateAbbrev(context, awayMode.date))
                    .format()
            } else {
                isVisible = false
                icon = null
                summary = null
            }
        }

        namePreference.updateSummaryAndText(user.name)

        showContent()
    }

    override fun onSignInError(status: Status) {
    }

    /**
     * Re-enables the Google row so the user can try again, and reports the failure.
     */
    override fun onSignInCancelled() {
        googlePreference.isEnabled = true
        SnackbarHandler.showContextText(activity, getString(R.string.error_could_not_google_sign_in))
    }

    /**
     * A revoke result of any status ends with a GoogleSignInErrorEvent being posted.
     */
    override fun onRevokeAccessResult(status: Status) {
        delegate.post(GoogleSignInErrorEvent)
    }

    override fun onSignedOut() {
        googlePreference.isSignedIn = false
    }

    override fun setLoading(isLoading: Boolean) {
        googlePreference.isEnabled = isLoading
    }

    // region LogoutDialog
    override fun onLogout() {
        // finishAffinity closes this activity and those below it in the task, so back navigation
        // cannot return to the signed-in screens once the authentication screen opens.
        startActivity(AuthenticationActivity.createIntent(requireContext(), "sign_out"))
        ActivityCompat.finishAffinity(requireActivity())
    }
    // endregion

    // region EmailAddDialog
    override fun onEmailAdd(address: String) {
        // Checks run in order. An invalid address is rejected first, then one already among the
        // session's emails, and only a new, valid address is posted, with action code 8.
        when {
            !ValidationUtils.isValidEmail(address) -> {
                SnackbarHandler.showContextMessageResDuration(context, R.string.form_invalid_email, 0)
            }
            EmailUtils.containsEmail(sessionStorage.currentSession?.emails, address) -> {
                SnackbarHandler.showContextMessageResDuration(context, R.string.emails_add_error, 0)
            }
            else -> {
                delegate.post(AccountActionEvent(address, 8))
            }
        }
    }
    // endregion

    //region EmailRemoveDialog
    override fun onEmailRemove(address: String) {
        // Removal is posted without local checks, using the address the dialog supplied.
        delegate.post(AccountActionEvent(address, 9))
    }

    //endregion
    override fun onAccountSelected(accountName: String, accountEmail: String) {
        // Forwards the chosen Google account name with action code 6.
        delegate.post(AccountActionEvent(accountName, 6))
    }

    override fun onPrimaryEmailAddressSelected(address: String) {
        delegate.post(AccountActionEvent(address, 7))
    }

    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Null intents are ignored. For the password action, the snackbar appears only when
            // the intent carries no error extra.
            intent ?: return
            when (intent.action) {
                "/v3.9/users/update_password" -> {
                    if (!ArgumentUtils.hasErrorExtra(intent)) {
                        SnackbarHandler.showFragmentText(this@SettingsAccountFragment, getString(R.string.pref_change_password_success), 0)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The title is set on every resume, so returning to this screen restores the settings
        // title.
        requireActivity().setTitle(R.string.title_activity_settings)
        sessionStorage.registerPreferenceListener(accountPreferenceListener)
    }

    override fun onPause() {
        super.onPause()
        sessionStorage.unregisterPreferenceListener(accountPreferenceListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Progress stays visible until onLoadFinished calls refreshAccountDetails, which switches
        // back to the content.
        showProgress()
        // initLoader reuses an existing loader with this id across configuration changes instead
        // of starting a new one.
        LoaderManager.getInstance(this).initLoader(LOADER_SYNC, null, this)

        val filter = IntentFilter()
        filter.addAction("/v3.9/users/update_password")
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(receiver, filter)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoaderData> {
        return SettingsAccountLoader(requireContext())
    }

    override fun onLoaderReset(loader: Loader<LoaderData>) {
    }

    /**
     * Account details are refreshed on every load result, including a null one.
     */
    override fun onLoadFinished(loader: Loader<LoaderData>, data: LoaderData?) {
        if (data != null) {
            data.getExtraBoolean("extras.has_unsync_content")
        }
        refreshAccountDetails()
    }
}
