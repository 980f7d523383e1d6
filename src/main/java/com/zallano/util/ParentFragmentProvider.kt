/*
 * Yields the fragment's parent at call time; requireParentFragment throws IllegalStateException
 * when there is none.
 */
package com.zallano.util

import androidx.fragment.app.Fragment

class ParentFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment.requireParentFragment()
}
