package com.zallano.ui.fragments

import android.content.Intent
import androidx.fragment.app.Fragment
import app.action.ActionArgs
import app.engine.Engine
import app.notification.NativeNotificationManager
import app.sync.SyncService
import app.viewmodel.DoNotDisturbViewModel
import com.zallano.Twist
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.ui.activities.TimeOffEditActivity
import com.zallano.ui.fragments.dialogs.SnoozeDialog

// The calls SnoozeDndFragment makes on its view model and the engine under its own names: the engine's four
// handler arguments as "repositories", the state's do-not-disturb flag and snooze value, and the two dialogs.

/** The engine whose handler arguments the screen's updates run on. */
val DoNotDisturbViewModel.repositories: Engine get() = Twist.getEngine(getApplication())

val Engine.sessionRepository: SyncService get() = apiClient
val Engine.userRepository: NativeNotificationManager get() = messageHandler
val Engine.workspaceRepository: ActionArgs get() = badgeManager
val Engine.notificationRepository: AnalyticsManager get() = syncCoordinator

/** Runs the handler with the engine's four arguments (ResponseHandler.handle). */
fun MiscActionRunner.perform(sync: SyncService, notifications: NativeNotificationManager, args: ActionArgs,
                             analytics: AnalyticsManager) = handle(sync, notifications, args, analytics)

/**
 * Do-not-disturb is on when both window times are set. The state's fields hold the session's snooze values
 * (userId = snooze_until, userName / avatarUrl = snooze_dnd_start / snooze_dnd_end), as the view model fills them.
 */
val DoNotDisturbViewModel.ViewState.enabled: Boolean get() = !userName.isNullOrEmpty() && !avatarUrl.isNullOrEmpty()

/** The session's snooze_until (seconds), or null when notifications are not snoozed. */
val DoNotDisturbViewModel.ViewState.snoozeValue: Long? get() = userId

/** Opens the snooze durations; the chosen row comes back to the fragment's onSnoozeSelected. */
fun DoNotDisturbViewModel.showSnoozeDialog(fragment: Fragment) = SnoozeDialog().show(fragment.childFragmentManager, null)

/** Opens the time-off editor, as the screen's time-off row does. */
fun DoNotDisturbViewModel.showTimeOffDialog(fragment: Fragment) =
    fragment.startActivity(TimeOffEditActivity.createIntent(fragment.requireContext()))
