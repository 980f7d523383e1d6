package com.melnolor.androist.arch.viewmodel

import com.melnolor.androist.arch.locator.Locator

/**
 * A view model that is constructed with a [Locator]. When instantiating this using a
 * [androidx.lifecycle.ViewModelProvider], use the [LocatorViewModelFactory].
 */
abstract class LocatorArchViewModel<State, Event>(locator: Locator, initialState: State) :
    ArchViewModel<State, Event>(initialState)
