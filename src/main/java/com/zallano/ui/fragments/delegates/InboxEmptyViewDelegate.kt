/*
 * Bundles a lazily obtained InboxViewModel with a feature flag value read once when the delegate
 * is built.
 */
package com.zallano.ui.fragments.delegates

import androidx.fragment.app.Fragment
import com.zallano.Twist
import com.zallano.util.FeatureFlag
import com.zallano.util.locatorViewModels
import com.zallano.viewmodel.InboxViewModel

class InboxEmptyViewDelegate(private val fragment: Fragment) {

    val viewModelLazy: Lazy<InboxViewModel> = fragment.locatorViewModels<InboxViewModel>()
    /**
     * Fixed for the delegate's life, so a later change to the flag isn't seen here.
     */
    val newMobileLayout: Boolean = Twist.getFeatureFlags(Twist.getInstance()).isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)

}
