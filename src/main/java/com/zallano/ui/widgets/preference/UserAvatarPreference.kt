package com.zallano.ui.widgets.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.zallano.R
import com.zallano.ui.widgets.avatar.AvatarView
import com.zallano.ui.widgets.avatar.core.Avatar

/**
 * The account screens' avatar row: shows the user's avatar. The screen sets [avatar]; [avatarView]
 * is null until the row is bound, and the bind shows the last avatar set. A new value ("" removes
 * the avatar, an image uploads it) goes to the row's change listener.
 */
class UserAvatarPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Preference(context, attrs) {

    var avatar: Avatar? = null

    @JvmField var avatarView: AvatarView? = null

    /** The upload indicator, when the row's layout has one. */
    @JvmField var indicatorView: View? = null

    init {
        widgetLayoutResource = R.layout.list_item_user_detail_avatar
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        avatarView = holder.findViewById(R.id.avatar) as AvatarView?
        indicatorView = holder.findViewById(R.id.progress)
        avatar?.let { avatarView?.setAvatar(it) }
    }

    /** The work on the row's avatar image; ActionRunnable shows the row's indicator for it. */
    class AvatarImageThread(@JvmField val preference: UserAvatarPreference?)
}
