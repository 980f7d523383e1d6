/*
 * Shows and refreshes one workspace's notification settings as a preference screen.
 * onCreatePreferences inflates R.xml.preference_notifications, checks the required user and
 * workspace ids, points both view models at the workspace and attaches one shared
 * PreferenceChangeListener to the five value preferences. onPreferenceSetup and onStart reload
 * NotificationsSettings, and updatePreferences turns its boolean flags into list values,
 * summaries, enabled state and visibility. onViewCreated ties the progress indicator to the two
 * view models' LiveData, and saveSettings queues a ChannelMembersSaver on taskQueue.
 * newMobileLayout is set in onAttach, which runs before onCreatePreferences reads it.
 */
package com.zallano.ui.fragments.preference

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.text.parseAsHtml
import androidx.fragment.app.viewModels
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.Twist
import com.zallano.model.NotificationsSettings
import com.zallano.ui.fragments.ChannelMembersSaver
import app.viewmodel.PreferenceChangeListener
import com.zallano.util.FeatureFlag
import com.zallano.util.NotificationsSettingsUtils
import com.zallano.viewmodel.LoadWorkspaceNameViewModel
import com.zallano.viewmodel.LoadWorkspaceProfileViewModel

class SettingsNotificationFragment : ProgressPreferenceFragment() {

    /**
     * Each preference found in onCreatePreferences reserves icon space only while this is false.
     */
    private var newMobileLayout = false

    /**
     * Entry values read from resources in onCreatePreferences. getPushValue and getEmailValue
     * return these, and updatePreferences compares against them, so they must be set before either
     * is called.
     */
    private lateinit var valueAll: String
    private lateinit var valueThreads: String
    private lateinit var valueMessages: String
    private lateinit var valueMentionsAndPrivate: String
    private lateinit var valueMentions: String
    private lateinit var valuePrivate: String
    private lateinit var valueNothing: String

    /**
     * Nullable because findPreference returns null for a key absent from the XML, so every later
     * access uses ?. .
     */
    private var pushPreference: ListPreference? = null
    private var notificationsCategory: PreferenceCategory? = null
    private var notifyPreference: ListPreference? = null
    private var emailPreference: ListPreference? = null
    private var emailDescriptionPreference: Preference? = null
    private var soundPreference: CheckBoxPreference? = null
    private var vibratePreference: CheckBoxPreference? = null

    /**
     * Replaced on each load, and updatePreferences does nothing while it is null.
     */
    var settings: NotificationsSettings? = null

    override fun getPreferencesName() = "notifications_settings"

    private val workspaceNameViewModel: LoadWorkspaceNameViewModel by viewModels()
    private val workspaceProfileViewModel: LoadWorkspaceProfileViewModel by viewModels()

    /**
     * Both stay -1 until onCreatePreferences accepts the arguments. workspaceId selects the stored
     * settings and the view models' workspace.
     */
    private var currentUserId: Long = -1
    private var workspaceId: Long = -1

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference_notifications, rootKey)

        // Both ids are required arguments; -1 marks a missing value.
        val userIdArguments = arguments
            ?: throw IllegalArgumentException("bundle is null for extras.current_user_id")
        // With a default of -1, a missing key and an explicit -1 both end in the exception below.
        val userId = userIdArguments.getLong("extras.current_user_id", -1L)
        if (userId == -1L) {
            throw IllegalArgumentException("argument for key extras.current_user_id - is invalid (-1)")
        }
        currentUserId = userId

        val workspaceIdArguments = arguments
            ?: throw IllegalArgumentException("bundle is null for extras.workspace_id")
        val workspace = workspaceIdArguments.getLong("extras.workspace_id", -1L)
        if (workspace == -1L) {
            throw IllegalArgumentException("argument for key extras.workspace_id - is invalid (-1)")
        }
        workspaceId = workspace

        // Configured here, before onViewCreated starts observing their LiveData.
        workspaceNameViewModel.selectWorkspace(workspaceId)
        workspaceProfileViewModel.configure(workspaceId)

        valueAll = getString(R.string.pref_notification_variant_value_all)
        valueThreads = getString(R.string.pref_notification_variant_value_threads)
        valueMessages = getString(R.string.pref_notification_variant_value_messages)
        valueMentionsAndPrivate = getString(R.string.pref_notification_variant_value_mentions_and_private)
        valueMentions = getString(R.string.pref_notification_variant_value_mentions)
        valuePrivate = getString(R.string.pref_notification_variant_value_private)
        valueNothing = getString(R.string.pref_notification_variant_value_nothing)

        // One listener instance serves sound, vibrate, push, notify and email. The category and
        // description preferences get no listener.
        val changeListener = PreferenceChangeListener(this)

        soundPreference = (findPreference<CheckBoxPreference>("pref_key_notifications_sound"))?.apply {
            isIconSpaceReserved = !newMobileLayout
            onPreferenceChangeListener = changeListener
        }

        vibratePreference = (findPreference<CheckBoxPreference>("pref_key_notifications_vibrate"))?.apply {
            isIconSpaceReserved = !newMobileLayout
            onPreferenceChangeListener = changeListener
        }

        pushPreference = (findPreference<ListPreference>("pref_key_notifications_push"))?.apply {
            isIconSpaceReserved = !newMobileLayout
            onPreferenceChangeListener = changeListener
        }

        notificationsCategory = (findPreference<PreferenceCategory>("pref_key_notifications_category"))?.apply {
            isIconSpaceReserved = !newMobileLayout
        }

        notifyPreference = (findPreference<ListPreference>("pref_key_notifications_notify"))?.apply {
            isIconSpaceReserved = !newMobileLayout
            onPreferenceChangeListener = changeListener
        }

        emailPreference = (findPreference<ListPreference>("pref_key_notifications_email"))?.apply {
            isIconSpaceReserved = !newMobileLayout
            onPreferenceChangeListener = changeListener
        }
        emailDescriptionPreference =
            (findPreference<Preference>("pref_key_notifications_email_description"))?.apply {
                isIconSpaceReserved = !newMobileLayout
            }
        (findPreference<Preference>("pref_key_notifications_email_category"))?.apply {
            isIconSpaceReserved = !newMobileLayout
        }
        (findPreference<Preference>("pref_key_notifications_push_category"))?.apply {
            isIconSpaceReserved = !newMobileLayout
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the application context is not a Twist.
        newMobileLayout =
            (requireContext().applicationContext as Twist).featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
    }

    override fun onPreferenceSetup() {
        settings = NotificationsSettingsUtils.loadNotificationsSettings(requireContext(), workspaceId)
        updatePreferences()
    }

    private fun updatePreferences() {
        val notificationSettings = settings ?: return

        soundPreference?.isChecked = notificationSettings.sound
        vibratePreference?.isChecked = notificationSettings.vibrate

        // The single push value drives the list value, its summary and whether the notifications
        // category is enabled.
        val pushValue = getPushValue(notificationSettings)
        pushPreference?.value = pushValue
        // Each of the seven values has a matching description. The else branch clears the summary.
        pushPreference?.summary = when (pushValue) {
            valueAll -> getString(R.string.pref_notification_variant_description_all)
            valueThreads -> getString(R.string.pref_notification_variant_description_threads)
            valueMessages -> getString(R.string.pref_notification_variant_description_messages)
            valueMentionsAndPrivate -> getString(
                R.string.pref_notification_variant_description_mentions_and_private
            )
            valueMentions -> getString(R.string.pref_notification_variant_description_mentions)
            valuePrivate -> getString(R.string.pref_notification_variant_description_private)
            valueNothing -> getString(R.string.pref_notification_variant_description_nothing)
            else -> null
        }

        // Disabling the category also disables the preferences inside it, so push set to nothing
        // greys out the related options.
        notificationsCategory?.isEnabled = pushValue != valueNothing

        // The list stores pushDelay as a string. The summary divides it by 60 with integer
        // division: 0 to 59 gives the immediately text, and 300 gives 5, used both to pick the
        // plural and as the counter.
        notifyPreference?.value = notificationSettings.pushDelay.toString()
        notifyPreference?.summary = (
            if (notificationSettings.pushDelay / 60 == 0) {
                getString(R.string.pref_notification_notify_description_immediately)
            } else {
                Phrase.from(
                    resources.getQuantityString(
                        R.plurals.pref_notification_notify_description,
                        notificationSettings.pushDelay / 60
                    )
                ).put("counter", notificationSettings.pushDelay / 60).format()
            }
            ).toString().parseAsHtml()

        // The email value controls the summary and the visibility of the long description.
        val emailValue = getEmailValue(notificationSettings)
        emailPreference?.value = emailValue
        // The short description appears only when some email notification is on.
        emailPreference?.summary = if (emailValue == valueNothing) {
            null
        } else {
            getString(R.string.pref_notification_email_description_short)
        }

        emailDescriptionPreference?.isVisible = emailValue != valueNothing
    }

    /**
     * Branches are checked in order and the first match wins. Example: threads, comments and
     * mentions on but conversations off gives valueThreads, with mentions ignored. Conversations
     * plus mentions gives valueMessages. Mentions and private alone give valueMentionsAndPrivate.
     * No flags gives valueNothing.
     */
    private fun getEmailValue(settings: NotificationsSettings): String = when {
        (
            settings.emailThreads &&
                settings.emailComments &&
                settings.emailConversations &&
                settings.emailPrivate && settings.emailMentions
            ) -> valueAll
        settings.emailThreads && settings.emailComments -> valueThreads
        settings.emailPrivate && settings.emailMentions -> valueMentionsAndPrivate
        settings.emailConversations -> valueMessages
        settings.emailMentions -> valueMentions
        settings.emailPrivate -> valuePrivate
        else -> valueNothing
    }

    /**
     * Same order of precedence as getEmailValue, applied to the push flags. A partial mix such as
     * threads without comments and nothing else falls through to valueNothing.
     */
    private fun getPushValue(settings: NotificationsSettings) = when {
        (
            settings.pushThreads &&
                settings.pushComments &&
                settings.pushConversations &&
                settings.pushPrivate && settings.pushMentions
            ) -> valueAll
        settings.pushThreads && settings.pushComments -> valueThreads
        settings.pushPrivate && settings.pushMentions -> valueMentionsAndPrivate
        settings.pushConversations -> valueMessages
        settings.pushMentions -> valueMentions
        settings.pushPrivate -> valuePrivate
        else -> valueNothing
    }

    /**
     * The saver gets this fragment and runs through taskQueue, not on the calling thread's stack.
     */
    fun saveSettings() {
        val saver = ChannelMembersSaver(this)
        taskQueue.enqueue(saver)
    }

    /**
     * Reloading on every start means changes stored while the fragment was stopped show up when it
     * returns.
     */
    override fun onStart() {
        super.onStart()
        settings = NotificationsSettingsUtils.loadNotificationsSettings(requireContext(), workspaceId)
        updatePreferences()
    }

    override fun onResume() {
        super.onResume()
        // The title is reset on every resume, so it returns after another screen has changed it.
        requireActivity().setTitle(R.string.pref_title_notifications)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Progress shows until data arrives. Each observer hides or shows it from its own result
        // only, so whichever LiveData emits last decides the state.
        showProgress()

        workspaceNameViewModel.workspaceName.observe(viewLifecycleOwner) {
            if (it.data != null) {
                hideProgress()
            } else {
                showProgress()
            }
        }

        workspaceProfileViewModel.profile.observe(viewLifecycleOwner) {
            if (it.data != null) {
                hideProgress()
            } else {
                showProgress()
            }
        }
    }

    companion object {
    }
}
