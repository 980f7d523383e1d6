/*
 * Runs account deletion as a two-state reducer. A ConfigurationEvent carrying the password moves
 * Initial to Configured and returns a DeleteAccountEffect. That effect's execute asks
 * UserRepository to delete the account and sends the outcome back through sendEvent. The outcome
 * events leave the state at Configured and only produce navigation feedback: to
 * GoToPrimaryScreenIntent on success, or to DeleteAccountProgressIntent on a wrong password or any
 * other failure. A ConfigurationEvent must arrive first, because any other event in Initial fails
 * the check.
 */
package com.zallano.viewmodel

import app.arch.viewmodel.NavigationFeedback
import app.arch.viewmodel.StateViewModel.CacheableEffect
import app.arch.viewmodel.StateViewModel.Effect
import app.arch.viewmodel.StateViewModel.FeedbackEffect
import app.arch.viewmodel.LocatorStateViewModel
import app.events.Result
import app.util2.DeleteAccountProgressIntent
import common.DeleteAccountSuccessIntent as GoToPrimaryScreenIntent
import app.locator.ServiceLocator
import app.repo.UserRepository

/**
 * ViewModel responsible for deleting the user's account.
 */
class DeleteAccountViewModel(val locator: ServiceLocator) :
    LocatorStateViewModel<DeleteAccountViewModel.DeleteAccountState, DeleteAccountViewModel.DeleteAccountEvent>(
        locator,
        DeleteAccountViewModel.Initial
    ) {

    sealed interface DeleteAccountState

    object Initial : DeleteAccountState

    object Configured : DeleteAccountState

    sealed interface DeleteAccountEvent

    data class ConfigurationEvent(val password: String) : DeleteAccountEvent

    object DeleteSuccessEvent : DeleteAccountEvent

    data class WrongPasswordEvent(val password: String) : DeleteAccountEvent

    data class DeleteFailureEvent(val password: String) : DeleteAccountEvent

    /**
     * Both states hand ConfigurationEvent to updateForConfigurationEvent, so submitting the
     * password again starts another deletion effect. The inner when over the sealed event type is
     * exhaustive, so adding an event forces a new branch here.
     */
    override fun reduce(
        state: DeleteAccountState,
        event: DeleteAccountEvent
    ): Pair<DeleteAccountState, Effect?> = when (state) {

        Initial -> {
            check(event is ConfigurationEvent)

            updateForConfigurationEvent(event)
        }

        Configured -> when (event) {

            is ConfigurationEvent -> updateForConfigurationEvent(event)

            DeleteSuccessEvent -> state to FeedbackEffect(
                NavigationFeedback(
                    GoToPrimaryScreenIntent
                )
            )

            is WrongPasswordEvent -> state to FeedbackEffect(
                NavigationFeedback(
                    DeleteAccountProgressIntent(
                        event.password,
                        event
                    )
                )
            )

            is DeleteFailureEvent -> state to FeedbackEffect(
                NavigationFeedback(
                    DeleteAccountProgressIntent(
                        event.password,
                        event
                    )
                )
            )
        }
    }

    /**
     * The repository is looked up through the view model's locator when execute runs, not when the
     * effect is built.
     */
    class DeleteAccountEffect(
        key: String,
        version: Long,
        val viewModel: DeleteAccountViewModel,
        val event: DeleteAccountViewModel.ConfigurationEvent
    ) : CacheableEffect(key, version, false) {
        override suspend fun execute() {
            val result = viewModel.locator.get(UserRepository::class.java).deleteAccount(event.password)
            // A result that is neither Result.Success nor Result.Failure sends no event at all.
            if (result is Result.Success) viewModel.sendEvent(DeleteSuccessEvent) else if (result is Result.Failure) {
                // Error code 109 is reported for a wrong password.
                if (result.error.code == 109) {
                    // Both failure events carry the password, which the reducer passes into
                    // DeleteAccountProgressIntent together with the event itself.
                    viewModel.sendEvent(WrongPasswordEvent(event.password))
                } else {
                    viewModel.sendEvent(DeleteFailureEvent(event.password))
                }
            }

        }
    }

    /**
     * Every call builds the same key "delete_account_effect" with version 1, and pairs it with
     * Configured whatever the prior state was.
     */
    fun updateForConfigurationEvent(event: ConfigurationEvent): Pair<DeleteAccountState, Effect?> =
        Configured to DeleteAccountEffect(
            "delete_account_effect",
            1,
            this,
            event
        )
}
