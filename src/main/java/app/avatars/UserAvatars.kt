package app.avatars

import app.model.User2
import com.zallano.ui.widgets.avatar.core.Avatar

/** The avatar of a workspace member (its image, or its initials on its colour). */
fun User2.toAvatar(): Avatar = AvatarPresets.fromMember(this)
