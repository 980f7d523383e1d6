/*
 * Loads users, groups and the draft matching userId, channelId and draftId into one LoaderData
 * result. A draft that is read gets its attachments filled and its users registered with the user
 * provider before it goes into extras; with no draft, extras is null.
 */
package com.zallano.db.loader

import android.content.Context
import com.zallano.Twist
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper

class PostCloseLoader(
	context: Context,
	private val workspaceId: Long,
	private val userId: Long,
	private val channelId: Long,
	private val draftId: Long,
) : AbsDataLoader<Any?>(context) {
	private val db: DbAdapter = Twist.getDbAdapter()

	override fun loadData(): LoaderData<Any?> {
		val userProvider = createUserProvider(userId)
		val userType = queryUserName(userId, workspaceId)
		val groupMap = getGroups(userId, channelId, draftId, userType)

		val draft = DbMapper.readDraft(db.queryDrafts(userId, channelId, draftId))
			?.fillAttachments()
			?.also(userProvider::prepareDraft)
		val extras = when (draft) {
			null -> null
			else -> mapOf<String, Any?>(
				"extras.draft" to draft,
			)
		}

		return LoaderData(
			adapterItems = null,
			userMap = userProvider.allUsers,
			groupMap = groupMap,
			extras = extras,
		)
	}
}
