/*
 * Reads the new-mobile-layout feature flag once and, only when it is enabled, binds Glide and
 * either a conversation avatar pair or a single avatar to an AvatarToolbar.
 */
package com.zallano.ui.fragments.delegates

import androidx.fragment.app.Fragment
import com.bumptech.glide.RequestManager
import com.zallano.Twist
import com.zallano.ui.widgets.AvatarToolbar
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.util.ConversationAvatarPair
import com.zallano.util.FeatureFlag

class AvatarToolbarDelegate(fragment: Fragment) {
    /**
     * Fixed at construction, so later flag changes do not affect an existing delegate;
     * requireContext means the fragment must be attached by then.
     */
    private var newMobileLayout: Boolean

    init {
        val zallaNo = fragment.requireContext().applicationContext as Twist
        newMobileLayout = zallaNo.featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
    }

    fun bindToolbar(toolbar: AvatarToolbar, avatar: Avatar, avatarPair: ConversationAvatarPair?, glide: RequestManager) {
        if (!newMobileLayout) return

        toolbar.setGlide(glide)
        // A non-null pair takes precedence, and the single avatar is then ignored.
        if (avatarPair == null) toolbar.setAvatar(avatar) else toolbar.setAvatarPair(avatarPair)
    }
}
