package com.zallano.ui.fragments.composer

import app.model.User2
import app.model.UserGroup
import app.references.ReferenceViewModel
import com.zallano.model.Group
import com.zallano.model.User
import com.zallano.ui.util.composer.CommentComposer

/** The post's users and groups as the comment composer's recipients and mentions read them. */
class MentionSource(val composer: CommentComposer, users: Map<Long, User>?, groups: Map<Long, Group>?) {
	val users: Map<Long, User2> = users.asUser2Map()
	val groups: Map<Long, UserGroup> = groups.orEmpty().mapValues { (_, group) ->
		UserGroup(group.modelId, group.name, group.workspaceId, group.userIds)
	}
}

/** The loader's users as the composer and the mention suggestions hold them. */
fun Map<Long, User>?.asUser2Map(): Map<Long, User2> = orEmpty().mapValues { (_, user) ->
	User2(user.modelId, user.name, user.shortName, user.email, user.avatarId, user.profession, user.contactInfo,
		user.timeZone, user.userType, null, user.bot, user.removed, user.restricted, user.setupPending, user.version)
}

/** The post screen's name for setting up the mention suggestions (configure) with the loader's users. */
fun ReferenceViewModel.update(userId: Long, workspaceId: Long, users: Map<Long, User>?, channelUserIds: LongArray?) =
	configure(userId, workspaceId, users.asUser2Map(), channelUserIds)
