package com.zallano.ui.fragments

import app.action.ActionArgs
import app.engine.Engine
import app.notification.NativeNotificationManager
import app.settings.EmailActionRunner
import app.sync.SyncService
import app.viewmodel.InboxEffect
import app.viewmodel.PasswordResetViewModel
import com.zallano.R
import com.zallano.Twist
import com.zallano.engine.analytics.AnalyticsManager

// The reset request and its result as ForgotPasswordFragment reads them.

/** A reset request's state: ACTIVE while it runs, ERROR when it failed, IDLE once it is done. */
enum class Status { ACTIVE, ERROR, IDLE }

/** One reset result: its status and, for ERROR, the message the form shows. */
class EmailAction(private val status: Status, val error: CharSequence?) {
    fun `is`(status: Status): Boolean = this.status == status

    /** Hands the result to the screen. */
    fun dispatch(block: (EmailAction) -> Unit) = block(this)
}

/** The view model's reset broadcast as a result: Opened = the reset mail went out, Dismissed = it failed. */
val InboxEffect.emailAction: EmailAction?
    get() = when (this) {
        is InboxEffect.Opened -> EmailAction(Status.IDLE, null)
        is InboxEffect.Dismissed -> EmailAction(Status.ERROR, Twist.instance.getString(R.string.error_reset_password))
        else -> null
    }

/** The engine's four handles, in the order an engine step (ResponseHandler.handle) takes them. */
class EngineServices(engine: Engine) {
    val api: SyncService = engine.apiClient
    val executor: NativeNotificationManager = engine.messageHandler
    val handler: ActionArgs = engine.badgeManager
    val listener: AnalyticsManager = engine.syncCoordinator
}

val PasswordResetViewModel.services: EngineServices get() = EngineServices(accountComponent)

/** Runs the email step (kind 2: the password reset) with the engine's handles. */
fun EmailActionRunner.execute(api: SyncService, executor: NativeNotificationManager, handler: ActionArgs, listener: AnalyticsManager) =
    handle(api, executor, handler, listener)
