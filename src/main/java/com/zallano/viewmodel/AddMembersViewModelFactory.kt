/*
 * Creates AddMembersViewModel with the given engine for any requested class, casting unchecked, so
 * it suits only that view model.
 */
package com.zallano.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.engine.Engine

@Suppress("UNCHECKED_CAST")
class AddMembersViewModelFactory(
    private val engine: Engine
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AddMembersViewModel(engine) as T
    }
}
