/*
 * Wraps a fragment as a () -> Fragment function that returns that same instance on every call.
 */
package com.zallano.util

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
