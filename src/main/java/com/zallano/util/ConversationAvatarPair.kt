/*
 * Parcelable pair of two avatars, one used as background and one as foreground.
 */
package com.zallano.util

import android.os.Parcelable
import com.zallano.ui.widgets.avatar.core.Avatar
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConversationAvatarPair(
    val background: Avatar,
    val foreground: Avatar
) : Parcelable
