/*
 * Shows and edits one workspace's notification settings as a preference screen.
 * onCreatePreferences reads the user and workspace ids from the arguments, points both view models
 * at the workspace, caches the variant value strings, and finds each preference, marking it
 * non-persistent and attaching one shared change listener. onPreferencesReady and onResume load a
 * NotificationSettings, and updatePreferences copies it into the widgets. pushValue and emailValue
 * collapse the separate boolean flags into one list value for that copy. The lateinit value
 * strings must be set in onCreatePreferences before updatePreferences runs.
 */
package app.settings

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.fragment.app.viewModels
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import app.model.NotificationSettings
import app.observers.DispatchingObserver
import app.observers.ScreenUpdateObserver
import com.squareup.phrase.Phrase
import app.util3.AppUtils
import com.zallano.viewmodel.LoadWorkspaceNameViewModel
import app.viewmodel.LoadWorkspaceProfileViewModel
import com.zallano.R

class NotificationsSettingsFragment : ProgressListFragment() {

    val userViewModel by viewModels<LoadWorkspaceNameViewModel>()
    val workspaceViewModel by viewModels<LoadWorkspaceProfileViewModel>()

    /**
     * The -1 default means unset; onCreatePreferences rejects a -1 argument, so after it runs both
     * ids hold real values.
     */
    var currentUserId: Long = -1
    var workspaceId: Long = -1

    var pushPreference: ListPreference? = null

    var notificationsCategory: PreferenceCategory? = null
    var notifyPreference: ListPreference? = null

    var emailPreference: ListPreference? = null
    var emailDescriptionPreference: Preference? = null

    var soundPreference: CheckBoxPreference? = null
    var vibratePreference: CheckBoxPreference? = null

    /**
     * Stays null until the first load, and updatePreferences does nothing while it is null.
     */
    var settings: NotificationSettings? = null

    /**
     * These are set from string resources in onCreatePreferences, and reading them earlier throws.
     * updatePreferences, pushValue and emailValue compare them with the list values by string
     * equality.
     */
    lateinit var valueAll: String
    lateinit var valueThreads: String
    lateinit var valueMessages: String
    lateinit var valueMentionsAndPrivate: String
    lateinit var valueMentions: String
    lateinit var valuePrivate: String
    lateinit var valueNothing: String

    override fun onResume() {
        super.onResume()
        // Reloading on every resume brings changes saved while the screen was hidden into the
        // widgets.
        settings = AppUtils.loadNotificationsSettings(requireContext(), workspaceId)
        updatePreferences()
    }

    override fun onStart() {
        super.onStart()
        requireActivity().setTitle(R.string.pref_title_notifications)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews();
        // LiveData is observed with viewLifecycleOwner, so the observers stop when the view is
        // destroyed.
        userViewModel.workspaceName.observe(viewLifecycleOwner, ScreenUpdateObserver(this, 7))
        workspaceViewModel.profile.observe(viewLifecycleOwner, DispatchingObserver(this, 6))
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference_notifications, rootKey)
        val userArgs = arguments
        val userIdArg = userArgs?.getLong("extras.current_user_id", -1L)
        // A missing bundle or a missing key, which yields the -1 default, throws
        // IllegalArgumentException, so the screen cannot be built without both ids.
        requireNotNull(userArgs) { "bundle is null for extras.current_user_id" }
        requireNotNull(userIdArg) { "argument for extras.current_user_id is null" }
        require(userIdArg != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
        currentUserId = userIdArg
        val workspaceArgs = arguments
        val workspaceIdArg = workspaceArgs?.getLong("extras.workspace_id", -1L)
        requireNotNull(workspaceArgs) { "bundle is null for extras.workspace_id" }
        requireNotNull(workspaceIdArg) { "argument for extras.workspace_id is null" }
        require(workspaceIdArg != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }
        workspaceId = workspaceIdArg
        // The view models are configured here, before onViewCreated starts observing their
        // LiveData.
        userViewModel.observeWorkspace(workspaceId)
        workspaceViewModel.configure(workspaceId)

        valueAll = getString(R.string.pref_notification_variant_value_all)
        valueThreads = getString(R.string.pref_notification_variant_value_threads)
        valueMessages = getString(R.string.pref_notification_variant_value_messages)
        valueMentionsAndPrivate =
                getString(R.string.pref_notification_variant_value_mentions_and_private)
        valueMentions = getString(R.string.pref_notification_variant_value_mentions)
        valuePrivate = getString(R.string.pref_notification_variant_value_private)
        valueNothing = getString(R.string.pref_notification_variant_value_nothing)

        // This single listener instance handles changes from the sound, vibrate, push, notify and
        // email preferences.
        val listener = NotificationPrefsListener(this);

        soundPreference = findPreference("pref_key_notifications_sound")
        soundPreference?.apply {
            // With isPersistent false, the framework writes nothing to SharedPreferences; the
            // shown state comes only from settings.
            isPersistent = false
            onPreferenceChangeListener = listener
        };

        vibratePreference = findPreference("pref_key_notifications_vibrate")
        vibratePreference?.apply {
            isPersistent = false
            onPreferenceChangeListener = listener
        }

        pushPreference = findPreference("pref_key_notifications_push")
        pushPreference?.apply {
            isPersistent = false
            onPreferenceChangeListener = listener
        }

        notificationsCategory = findPreference("pref_key_notifications_category")
        notificationsCategory?.apply {
            isPersistent = false
        }
        notifyPreference = findPreference("pref_key_notifications_notify")
        notifyPreference?.apply {
            isPersistent = false
            onPreferenceChangeListener = listener
        }

        emailPreference = findPreference("pref_key_notifications_email")
        emailPreference?.apply {
            isPersistent = false
            onPreferenceChangeListener = listener
        }

        emailDescriptionPreference = findPreference("pref_key_notifications_email_description")
        emailDescriptionPreference?.apply {
            isPersistent = false
        }

        (findPreference<Preference>("pref_key_notifications_email_category"))?.apply {
            isPersistent = false
        }
        (findPreference<Preference>("pref_key_notifications_push_category"))?.apply {
            isPersistent = false
        }
    }

    /**
     * Uses the same load-and-apply steps as onResume; whichever runs later overwrites the widgets
     * with freshly loaded values.
     */
    override fun onPreferencesReady() {
        settings = AppUtils.loadNotificationsSettings(requireContext(), workspaceId)
        updatePreferences()
    }

    fun updatePreferences() {
        // Returns early while no settings have been loaded.
        val settings = settings ?: return
        soundPreference?.isChecked = settings.sound
        vibratePreference?.isChecked = settings.vibrate
        val push = pushValue(settings)
        pushPreference?.value = push
        pushPreference?.apply {
            // The summary is chosen by equality with the seven cached values; any other value
            // leaves the summary null.
            summary = when {
                push == valueAll -> getString(R.string.pref_notification_variant_description_all)
                push == valueThreads -> getString(R.string.pref_notification_variant_description_threads)
                push == valueMessages -> getString(R.string.pref_notification_variant_description_messages)
                push == valueMentionsAndPrivate -> getString(R.string.pref_notification_variant_description_mentions_and_private)
                push == valueMentions -> getString(R.string.pref_notification_variant_description_mentions)
                push == valuePrivate -> getString(R.string.pref_notification_variant_description_private)
                push == valueNothing -> getString(R.string.pref_notification_variant_description_nothing)
                else -> null
            }
        }
        // Choosing the nothing variant for push disables the whole notifications category.
        notificationsCategory?.isEnabled = push != valueNothing
        // The list value is the raw delay as a string, for example 300 gives "300". The summary
        // below uses that delay divided by 60.
        notifyPreference?.value = settings.pushDelay.toString()
        notifyPreference?.apply {
            // Integer division truncates, so 300 gives 5 and 59 gives 0. A result of 0 shows the
            // immediately text.
            val notifyMinutes = settings.pushDelay / 60;
            var notifyDescription: CharSequence;
            if (notifyMinutes == 0) {
                notifyDescription = getString(R.string.pref_notification_notify_description_immediately);
            } else {
                // The plural form is picked by notifyMinutes, and Phrase fills the counter key of
                // that pattern with the number. For example, 5 produces the five-minute wording.
                val pattern = resources.getQuantityString(R.plurals.pref_notification_notify_description, notifyMinutes);
                val formatter = Phrase.from(pattern)
                formatter.put("counter", notifyMinutes)
                notifyDescription = formatter.format();
            }
            val notifyHtml = notifyDescription.toString();
            // The overload that takes FROM_HTML_MODE_LEGACY exists only from API 24, so older
            // devices use the overload without flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                summary = Html.fromHtml(notifyHtml, Html.FROM_HTML_MODE_LEGACY, null, null)
            } else {
                summary = Html.fromHtml(notifyHtml, null, null)
            }
        }
        val email = emailValue(settings)
        emailPreference?.value = email
        // The short email description is shown for every value except nothing.
        emailPreference?.summary = when {
            email == valueNothing -> null
            else -> getString(R.string.pref_notification_email_description_short)
        }
        // The longer email description preference is visible only while some email variant is
        // chosen.
        emailDescriptionPreference?.isVisible = email != valueNothing
    }

    /**
     * Checks run in a fixed order and the first match wins, so the result depends on order. For
     * example, threads, comments and mentions set with private clear give valueThreads.
     * Conversations plus mentions give valueMessages, because conversations is tested before
     * mentions. Only private set gives valuePrivate, and no flags give valueNothing.
     */
    fun emailValue(settings: NotificationSettings): String {
        val emailThreads = settings.emailThreads
        val emailPrivate = settings.emailPrivate
        if (emailThreads && settings.emailComments && settings.emailConversations &&
                emailPrivate && settings.emailMentions) return valueAll
        if (emailThreads && settings.emailComments) return valueThreads
        if (emailPrivate && settings.emailMentions) return valueMentionsAndPrivate
        if (settings.emailConversations) return valueMessages
        if (settings.emailMentions) return valueMentions
        return if (emailPrivate) valuePrivate else valueNothing
    }

    /**
     * Follows the same ordered rules as emailValue, applied to the push flags, so both lists map
     * flag combinations to variants identically.
     */
    fun pushValue(settings: NotificationSettings): String {
        val pushThreads = settings.pushThreads
        val pushPrivate = settings.pushPrivate
        if (pushThreads && settings.pushComments && settings.pushConversations &&
                pushPrivate && settings.pushMentions) return valueAll
        if (pushThreads && settings.pushComments) return valueThreads
        if (pushPrivate && settings.pushMentions) return valueMentionsAndPrivate
        if (settings.pushConversations) return valueMessages
        if (settings.pushMentions) return valueMentions
        return if (pushPrivate) valuePrivate else valueNothing
    }

    fun scheduleRefresh() {
        helper.execute(NotificationActionRunner(this, 0))
    }

    override fun getPreferencesName(): String {
        return "notifications_settings";
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
