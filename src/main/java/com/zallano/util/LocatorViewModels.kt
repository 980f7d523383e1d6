package com.zallano.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel

/** A view model of this fragment, made by the app's locator factory. */
inline fun <reified VM : ViewModel> Fragment.locatorViewModels(): Lazy<VM> =
    createViewModelLazy(VM::class, { viewModelStore }, LocatorFactoryProvider(this))

/** The view model of the parent fragment (a dialog shares its host's), made by the app's locator factory. */
inline fun <reified VM : ViewModel> Fragment.parentLocatorViewModels(): Lazy<VM> =
    createViewModelLazy(VM::class, { requireParentFragment().viewModelStore }, LocatorFactoryProvider(this))
