/*
 * Builds the display form of edited content in a background loader. loadData reads the workspace's
 * users and extracts references from the content. It then fetches only the channels and posts
 * those references name, refreshes the reference names from them, and runs the markup processor
 * with those references. The result carries a user map cut down to userIds, plus the processed
 * content under an extras key.
 */
package com.zallano.db.loader

import android.content.Context
import android.content.res.Resources
import com.zallano.Twist
import com.zallano.common.users.UserProvider
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import com.zallano.markup.MarkupProcessor
import com.zallano.model.Channel
import com.zallano.model.Post
import com.zallano.ui.util.references.createProviders
import com.zallano.util.extractReferences
import com.zallano.util.getChannelIds
import com.zallano.util.getPostIds
import com.zallano.util.refreshReferenceNames

class EditContentLoader(
	context: Context,
	private val workspaceId: Long,
	private val channelId: Long,
	private val userIds: LongArray,
	private val content: String,
) : AbsDataLoader<Any?>(context) {
	private val db: DbAdapter = Twist.getDbAdapter()
	private val theme: Resources.Theme = context.theme

	override fun loadData(): LoaderData<Any?> {
		val ids = userIds.plus(channelId)

		// Load users.
		val userProvider = UserProvider(workspaceId, DbMapper.readUserMap(db.queryWorkspaceUsers(workspaceId)))
		userProvider.prepareUserIds(ids)

		// Extract references.
		val providers = createProviders(context, theme, channelId)
		val references = content.extractReferences(providers.keys)

		// An empty id list becomes null, so no channel query runs and the map stays empty; the
		// post lookup below follows the same rule.
		val channelIds = references.getChannelIds().takeIf { it.isNotEmpty() }
		val channels: Map<Long, Channel> = when (channelIds) {
			null -> emptyMap()
			else -> DbMapper.readChannelMap(db.queryChannelsByIds(*channelIds))
		}

		val postIds = references.getPostIds().takeIf { it.isNotEmpty() }
		val posts: Map<Long, Post> = when (postIds) {
			null -> emptyMap()
			else -> DbMapper.readPostMap(db.queryPostsByIds(*postIds))
		}

		val refs = references
			.refreshReferenceNames(userProvider.allUsers, channels, posts)

		// Process references.
		val markupProcessor: MarkupProcessor = Twist.getMarkupProcessor()
		// The block sets the refreshed references for this channel, then calls finish; build turns
		// the configured processor into the stored result.
		val extraContent = markupProcessor.process(content, theme) {
			setReferences(providers, refs, channelId)
			finish()
		}.build()

		// Filter user map.
		val reducedUserMap = userProvider.allUsers.filterKeys { it in userIds }

		return LoaderData(
			null,
			reducedUserMap,
			null,
			mapOf(
				"extras.content" to extraContent,
			),
		)
	}
}
