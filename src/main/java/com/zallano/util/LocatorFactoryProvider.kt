/*
 * Supplies the application-wide locator view-model factory for a fragment, looking it up only when
 * invoked.
 */
package com.zallano.util

import androidx.fragment.app.Fragment
import com.melnolor.androist.arch.viewmodel.LocatorViewModelFactory
import com.zallano.Twist

class LocatorFactoryProvider(private val fragment: Fragment) : () -> LocatorViewModelFactory {
    override fun invoke(): LocatorViewModelFactory {
        // requireContext throws IllegalStateException while the fragment is unattached, so invoke
        // only after attachment.
        return (fragment.requireContext().applicationContext as Twist).locatorViewModelFactory
    }
}
