/*
 * Ties an inbox migration view model to a fragment's lifecycle: on create it starts observing the
 * view model's state with a migration state observer and emits a launch event, and on destroy the
 * lifecycle observer removes itself.
 */
package com.zallano.ui.fragments.delegates

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.zallano.util.locatorViewModels
import com.zallano.viewmodel.InboxMigrationViewModel

class InboxMigrationDelegate(val fragment: Fragment) {

    val viewModel by fragment.locatorViewModels<InboxMigrationViewModel>()

    init {
        fragment.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreate() {
                // Observing with the fragment as owner ties the observation to the fragment's
                // lifecycle.
                viewModel.stateData.observe(fragment, InboxMigrationStateObserver(this@InboxMigrationDelegate))
                viewModel.events.tryEmit(InboxMigrationViewModel.OnLaunchEvent)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                fragment.lifecycle.removeObserver(this)
            }
        })
    }
}
