/*
 * State machine deciding whether a permission prompt is shown, at most once per view model. It
 * starts in Initial, which accepts only ConfigurationEvent; that event stores the session storage
 * and permissions checker and moves to Configured. From Configured, ScreenDisplayedEvent keeps the
 * state but emits a ScreenDisplayedTask. PromptNotNeededEvent and ShowPromptEvent move to the
 * matching Done state, and ShowPromptEvent also emits a prompt task. ConfigurationEvent refreshes
 * the stored dependencies in every state, and events a state cannot take throw
 * UnexpectedStateEventException.
 */
package com.zallano.viewmodel

import permissionprompt.PermissionsRequest
import permissionprompt.PermissionsTracker
import permissionprompt.ScreenDisplayedTask

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Context
import android.os.Build

import com.melnolor.androist.arch.viewmodel.LocatorArchViewModel
import com.melnolor.androist.arch.viewmodel.UnexpectedStateEventException

import io.sentry.e_2
import io.sentry.p1_2

import logging.CrashReporting

import session.SessionStorage

import locator.ServiceLocator

import tasks.PermissionPromptHelper

class MissedPermissionsPromptViewModel(
    override val locator: ServiceLocator
) : LocatorArchViewModel<MissedPermissionsPromptViewModel.PromptState, MissedPermissionsPromptViewModel.PromptEvent>(
    locator,
    MissedPermissionsPromptViewModel.Initial
) {

    /**
     * Sealed, so the when in the Configured branch has no else and must be extended for every new
     * event type.
     */
    sealed interface PromptEvent
    class ShowPromptEvent(val permissions: Array<String>) : PromptEvent
    data object PromptNotNeededEvent : PromptEvent
    data object ScreenDisplayedEvent : PromptEvent
    data class ConfigurationEvent(
        val sessionStorage: SessionStorage,
        val permissionsChecker: PermissionsChecker
    ) : PromptEvent {
        class PermissionsChecker(
            val context: Context
        )
    }

    sealed interface PromptState
    data object Initial : PromptState
    data object Configured : PromptState
    sealed interface Done : PromptState {
        data object PromptDisplayed : Done
        data object PromptNotNeeded : Done
    }

    val permissionsTracker: PermissionsTracker = PermissionsTracker(0)
    /**
     * Set by every ConfigurationEvent. Reading it before the first one throws
     * UninitializedPropertyAccessException, which cannot happen once Initial has been left.
     */
    lateinit var sessionStorage: SessionStorage
    lateinit var permissionsChecker: ConfigurationEvent.PermissionsChecker
    /**
     * POST_NOTIFICATIONS on API 33 (TIRAMISU) and up, and empty below, where that runtime
     * permission does not exist.
     */
    val permissions: Array<String> = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(POST_NOTIFICATIONS)
        else -> arrayOf()
    }

    /**
     * Returns the next state paired with an extra object, which is null when nothing beyond the
     * state change is produced.
     */
    override fun transition(s: PromptState, e: PromptEvent): Pair<PromptState, Any?> {
        return when (s) {
            is Initial -> when (e) {
                is ConfigurationEvent -> {
                    sessionStorage = e.sessionStorage
                    permissionsChecker = e.permissionsChecker
                    Pair(Configured, null)
                }
                else -> {
                    // Leaves a breadcrumb before failing on an unexpected state and event pair.
                    val breadcrumb = "ViewModel class: " + "MissedPermissionsPromptViewModel"
                    // The crumb is built only when a reporter is set; the exception below is
                    // thrown either way.
                    if (CrashReporting.reporter != null) {
                        val crumb = e_2()
                        crumb.v = breadcrumb
                        p1_2.a(crumb)
                    }
                    // For example, Initial with ScreenDisplayedEvent yields "Unexpected state:
                    // Initial and event: ScreenDisplayedEvent."
                    throw UnexpectedStateEventException(s, e)
                }
            }

            is Configured -> when (e) {
                is ConfigurationEvent -> {
                    sessionStorage = e.sessionStorage
                    permissionsChecker = e.permissionsChecker
                    Pair(s, null)
                }
                is ScreenDisplayedEvent -> {
                    // Captured at transition time; nanoTime is monotonic, so only differences
                    // between readings are meaningful.
                    val nanoTime = System.nanoTime()
                    Pair(s, ScreenDisplayedTask(this, nanoTime, this))
                }
                is PromptNotNeededEvent -> Pair(Done.PromptNotNeeded, null)
                is ShowPromptEvent -> Pair(
                    Done.PromptDisplayed,
                    PermissionPromptHelper.createTask(
                        PermissionsRequest(
                            e.permissions
                        )
                    )
                )
            }

            is Done -> when (e) {
                is ConfigurationEvent -> {
                    sessionStorage = e.sessionStorage
                    permissionsChecker = e.permissionsChecker
                    Pair(s, null)
                }
                is ScreenDisplayedEvent -> Pair(s, null)
                else -> {
                    // Leaves a breadcrumb before failing on an unexpected state and event pair.
                    val breadcrumb = "ViewModel class: " + "MissedPermissionsPromptViewModel"
                    // Done accepts only configuration and screen events. For example,
                    // PromptNotNeeded followed by ShowPromptEvent ends here, so a prompt can
                    // finish at most once.
                    if (CrashReporting.reporter != null) {
                        val crumb = e_2()
                        crumb.v = breadcrumb
                        p1_2.a(crumb)
                    }
                    throw UnexpectedStateEventException(s, e)
                }
            }
        }
    }
}
