/*
 * Runs a two-step inbox migration as a state machine: reduce maps each state and event to a next
 * state and an optional effect. The first launch chooses the starting step from a feature flag and
 * the session's flags. Finishing the second step completes it and attaches a suspend effect that
 * activates the new inbox.
 */
package com.zallano.viewmodel

import com.melnolor.androist.arch.locator.Locator
import com.melnolor.androist.arch.viewmodel.ArchViewModel
import com.melnolor.androist.arch.viewmodel.LocatorArchViewModel
import com.zallano.SessionStorage
import com.zallano.repo.InboxRepository
import com.zallano.util.FeatureFlag
import com.zallano.util.FeatureFlagManager

class InboxMigrationViewModel(private val featureLocator: Locator) :
    LocatorArchViewModel<InboxMigrationViewModel.State, InboxMigrationViewModel.Event>(featureLocator, initialState = InboxMigrationViewModel.Initial) {

    interface State
    object Initial : State
    object FirstStep : State
    object SecondStep : State
    object Completed : State

    interface Event
    object OnLaunchEvent : Event
    object OnFirstStepDoneEvent : Event
    object OnSecondStepDoneEvent : Event

    override fun reduce(state: State, event: Event): Pair<State, ArchViewModel.Effect?> {
        return when {
            // Only a launch from Initial chooses a step; a launch in any other state leaves the
            // state unchanged.
            state == Initial && event is OnLaunchEvent -> getInitialStep() to null
            event is OnLaunchEvent -> state to null
            // Step-done events are accepted in any state; for example, OnFirstStepDoneEvent while
            // Completed returns SecondStep. The else branch throws only for events outside these
            // three.
            event is OnFirstStepDoneEvent -> SecondStep to null
            event is OnSecondStepDoneEvent -> Completed to object : ArchViewModel.SuspendEffect { override suspend fun run() {
                featureLocator.getInstance(InboxRepository::class.java).activateNewInbox()
            } }
            else -> throw IllegalStateException("unexpected event: $event on state: $state")
        }
    }

    private fun getInitialStep(): State {
        // Flag off gives Completed, skipping the migration. Flag on gives Completed if the
        // session's feature flags contain "new_inbox", otherwise FirstStep. A null session or flag
        // set counts as not containing it.
        return if (!featureLocator.getInstance(FeatureFlagManager::class.java).isEnabled(FeatureFlag.NEW_TWIST_TRANSITION_MODAL))
            Completed
        else
            (featureLocator.getInstance(InboxRepository::class.java)
                .locator
                .getInstance(SessionStorage::class.java)
                .session
                ?.featureFlags
                ?.contains("new_inbox") ?: false)
                    .let {
                        if (it)
                            Completed
                        else
                            FirstStep
                    }
    }
}
