/*
 * Captures a fragment's child fragment manager and the app engine once, alongside two ids.
 */
package com.zallano.ui.fragments.delegates

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zallano.Twist
import app.engine.Engine

class HomeNavigationDelegate(
    fragment: Fragment,
    val currentUserId: Long,
    val workspaceId: Long
) {

    val childFragmentManager: FragmentManager = fragment.childFragmentManager
    /**
     * Throws if the fragment is unattached or the application isn't a Twist.
     */
    val engine: Engine = fragment.requireContext().applicationContext.let { it as Twist }.engine

}
