package app.avatars

import app.model.User2

/** The avatar of a workspace member (its image, or its initials on its colour). */
fun User2.toAvatar(): Avatar = AvatarPresets.fromMember(this)
