/*
 * Shows one settings screen in R.id.settings_frame, picked by the "extras.setting_screen" string.
 * createIntent writes that string with the user and workspace ids, which default to -1. Both
 * onCreate and onNewIntent route the intent through showScreen, so a new intent can switch the
 * screen of a running instance. Every replacement after the first is pushed on the back stack, and
 * onBackPressed unwinds those entries before the activity itself closes.
 */
package com.zallano.ui.activities.preference

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zallano.R
import com.zallano.ui.fragments.AccountSettingsFragment as PreferencesFragment
import app.observers.ListenerActivity
import app.settings.AccountSettingsFragment
import app.settings.DeveloperSettingsFragment
import app.settings.HelpSettingsFragment
import app.settings.NotificationsSettingsFragment
import app.settings.ProfileFragment
import app.util2.ToolbarUtils.setupToolbar
import com.zallano.util.withArguments
import com.zallano.util.putArguments as withExtras

class SettingsActivity : ListenerActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context,
                         screen: String,
                         currentUserId: Long = -1,
                         workspaceId: Long = -1): Intent {
            val intent = Intent(context, SettingsActivity::class.java)
            intent.withExtras(
                    "extras.setting_screen" to screen,
                    "extras.current_user_id" to currentUserId,
                    "extras.workspace_id" to workspaceId)
            return intent
        }
    }

    fun showScreen(intent: Intent) {
        // The message is prefixed with the intent action when one is set, so action "X" gives "X -
        // argument for extras.setting_screen is null". The Nothing return type lets fail sit on
        // the right of ?:.
        fun fail(message: String): Nothing =
                throw IllegalArgumentException(intent.action?.plus(" - ")?.plus(message) ?: message)

        // The screen name is required, and a missing bundle or string throws. The ids fall back to
        // -1.
        val setting = (intent.extras ?: fail("bundle is null for extras.setting_screen"))
                .getString("extras.setting_screen")
                ?: fail("argument for extras.setting_screen is null")
        val userId = (intent.extras ?: fail("bundle is null for extras.current_user_id"))
                .getLong("extras.current_user_id", -1)
        val workspaceId = (intent.extras ?: fail("bundle is null for extras.workspace_id"))
                .getLong("extras.workspace_id", -1)

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // The current fragment decides both whether a switch is skipped and whether the switch is
        // recorded on the back stack.
        val currentFragment = fragmentManager.findFragmentById(R.id.settings_frame)
        // A screen that is already shown is not replaced again.
        val nextFragment = when (setting) {
            "profile" -> if (currentFragment is ProfileFragment) null else ProfileFragment().apply {
                withArguments(
                        "extras.current_user_id" to userId,
                        "extras.workspace_id" to workspaceId)
            }
            "preferences" -> if (currentFragment is PreferencesFragment) null else PreferencesFragment()
            "notifications" ->
                if (currentFragment is NotificationsSettingsFragment) null
                else NotificationsSettingsFragment().apply {
                    withArguments(
                            "extras.current_user_id" to userId,
                            "extras.workspace_id" to workspaceId)
                }
            "account" -> if (currentFragment is AccountSettingsFragment) null else AccountSettingsFragment()
            "help" -> if (currentFragment is HelpSettingsFragment) null else HelpSettingsFragment()
            "developer_options" ->
                if (currentFragment is DeveloperSettingsFragment) null
                else DeveloperSettingsFragment()
            else -> throw IllegalArgumentException("unknown settings screen: $setting")
        } ?: return

        // The first screen is not pushed, so back from it closes the activity. For example,
        // opening profile and then notifications leaves one entry: back returns to profile, and a
        // second back closes.
        if (currentFragment != null) transaction.addToBackStack(nextFragment::class.java.name)

        transaction.replace(R.id.settings_frame, nextFragment)
        transaction.commit()
    }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        // Pops one entry per press, returning to the previous screen.
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
            return
        }

        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings)
        setupToolbar(this, findViewById(R.id.toolbar))

        // Runs after setContentView because it looks up settings_frame. After recreation, a
        // restored fragment of the same type is found and kept instead of replaced.
        showScreen(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Requesting the screen already shown does nothing. Any other known name replaces it and
        // adds a back stack entry.
        showScreen(intent)
    }
}
