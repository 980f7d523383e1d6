/*
 * Builds ChannelManagementViewModel instances tied to the SavedStateHandle of the given owner,
 * with no default arguments.
 */
package com.zallano.viewmodel

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.engine.Engine

class ChannelManagementViewModelFactory(
        owner: SavedStateRegistryOwner,
        private val engine: Engine
) : AbstractSavedStateViewModelFactory(owner, null) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(
            key: String,
            modelClass: Class<T>,
            savedStateHandle: SavedStateHandle
    ): T {
        // Neither key nor modelClass is checked: every request returns a
        // ChannelManagementViewModel cast to T.
        return ChannelManagementViewModel(engine, savedStateHandle) as T
    }
}
