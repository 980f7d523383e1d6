/*
 * Builds NotifyDefaultViewModel with the adapter and engine it was given, plus the
 * SavedStateHandle that the framework supplies for the owner.
 */
package com.zallano.viewmodel

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.zallano.db.DbAdapter
import app.engine.Engine

class NotifyDefaultViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val db: DbAdapter,
    private val engine: Engine,
) : AbstractSavedStateViewModelFactory(owner, null) {

    /**
     * key and modelClass are ignored, so whatever class is requested, the result is always a
     * NotifyDefaultViewModel.
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, savedStateHandle: SavedStateHandle): T {
        @Suppress("UNCHECKED_CAST")
        return NotifyDefaultViewModel(db, engine, savedStateHandle) as T
    }
}
