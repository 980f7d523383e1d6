package com.zallano.db.loader

import android.content.Context
import android.text.TextUtils
import com.zallano.Twist
import com.zallano.db.Db
import com.zallano.db.DbMapper
import com.zallano.db.loader.factory.RecipientAdapterItemFactory
import com.zallano.model.Recipient
import com.zallano.model.Reference
import com.zallano.model.ReferenceType
import com.zallano.ui.adapters.BaseRecipientsAdapter.AdapterItem
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.ui.util.references.createReferenceProviders
import com.zallano.util.SnippetFactory
import com.zallano.util.Snippet
import com.zallano.util.SystemMessageContentFactory
import com.zallano.util.groupToRecipient
import java.util.Locale
import sorting.AdapterItemComparator

/**
 * Loads groups and users as recipients.
 */
open class RecipientsLoader(
	context: Context,
	protected val workspaceId: Long,
	private val channelId: Long,
	private val messageId: Long,
	private val userId: Long,
	private val query: String?,
	ids: LongArray?,
	blackListIds: LongArray?,
) : AbsDataLoader<AdapterItem?>(context) {
	/**
	 * Selected user ids.
	 */
	val includedUserIds: MutableList<Long> = ArrayList()

	/**
	 * Selected group ids, left out of search results.
	 */
	val excludedUserIds: MutableList<Long> = ArrayList()

	/**
	 * Selected recipients.
	 */
	val recipients = ArrayList<Recipient>()

	init {
		ids?.let { includedUserIds.addAll(it.asList()) }
		blackListIds?.let { excludedUserIds.addAll(it.asList()) }
	}

	private val referenceProviders: Map<ReferenceType, ReferenceProvider>

	private val systemMessageFactory: SystemMessageContentFactory
	private val snippetFactory: SnippetFactory
	private val adapterItemFactory: RecipientAdapterItemFactory

	init {
		val appContext = context.applicationContext
		referenceProviders = appContext.createReferenceProviders(context.theme, userId)
		systemMessageFactory = SystemMessageContentFactory(appContext, workspaceId)
		snippetFactory = SnippetFactory(appContext, userId, systemMessageFactory, false)
		adapterItemFactory = RecipientAdapterItemFactory(
			context.theme,
			Twist.getMarkupProcessor(),
			referenceProviders,
			userId,
			false,
		)
	}

	override fun loadData(): LoaderData<AdapterItem?> {
		// The final list of adapter items.
		val adapterItems = ArrayList<AdapterItem?>()

		// Index of users with initial group users, is required for the snippet factories.
		val userProvider = createUserProvider(workspaceId)

		// Type of the current user in the workspace.
		val userType = queryUserName(workspaceId, userId)

		// Gets a subset of all user groups.
		val groupMap = getGroups(workspaceId, channelId, messageId, userType)

		// If a query is present, we search groups that match the query.
		val searchGroupMap = when {
			TextUtils.isEmpty(query) -> groupMap
			else -> {
				val query = query!!
				val searchGroups = DbMapper.readGroupMap(Twist.getDbAdapter().searchGroups(workspaceId, query))

				// Guests get a filtered group map.
				if ("GUEST" == userType) {
					filterGroups(searchGroups, workspaceId)
				}

				// Return filtered groups.
				searchGroups
			}
		}

		// Prepare users for the snippet factories: group users.
		groupMap.forEach { (_, group) -> userProvider.prepareUserIds(group.userIds) }

		val userMap = userProvider.allUsers
		systemMessageFactory.users = userMap
		snippetFactory.users = userMap
		adapterItemFactory.users = userMap

		// Generate recipient groups of adapter items.
		searchGroupMap.forEach { (_, group) ->
			// Filter blacklist channel.
			if (group.modelId == 2L && messageId == -1L ||
				excludedUserIds.contains(group.modelId) && !TextUtils.isEmpty(query)
			) {
				return@forEach
			}
			// View type 2 marks group items.
			adapterItems.add(AdapterItem(group.modelId, 2, groupToRecipient(group)))
		}

		val userIds = when {
			TextUtils.isEmpty(query) -> DbMapper.readUserIdList(
				Twist.getDbAdapter().queryChannelUserIds(
					channelId,
				),
			)
			else -> {
				val query = query!!
				Twist.getDbAdapter().let { dbAdapter ->
					DbMapper.readIdList(
						Db.query(
							dbAdapter.getDb(),
							"\n        users \n        LEFT JOIN channels_users ON users._id=channels_users.user_id\n        ",
							arrayOf("users._id"),
							"\n        users.workspace_id=$workspaceId \n        AND channels_users.channel_id=$channelId" +
								" \n        AND (\n            users.name LIKE ${dbAdapter.likePattern(query)}" +
								"\n            OR users.email LIKE ${dbAdapter.likePattern(query)}\n        )\n        ",
						),
					)
				}
			}
		}.apply {
			// Selected users are left out of search results.
			if (!TextUtils.isEmpty(query)) {
				if (includedUserIds != null) {
					removeAll(includedUserIds)
				}
			}

			// Filter out current user.
			remove(userId)
		}

		// Pre-create user snippets.
		val snippetMap = HashMap<Long, Snippet>()
		for (user in userMap.values) {
			snippetMap[user.modelId] = snippetFactory.getUserSnippet(user)
		}

		// We do not pass references during recipient loading.
		val references = emptySet<Reference>()

		adapterItems.addAll(
			userIds.mapNotNull { userId ->
				val user = adapterItemFactory.users[userId]?.takeIf { !it.isRemoved }
				return@mapNotNull user?.let { u ->
					adapterItemFactory.createUserItem(u, snippetMap.getValue(userId), references)
				}
			},
		)

		// Sort adapter items.
		adapterItems.sortWith(AdapterItemComparator.comparator)

		// Add section headers.
		var lastItem: Char? = null
		run loop@{
			var index = 0
			while (index < adapterItems.size) {
				val item = adapterItems[index]

				// Adding recipient to recipients list if its id matches one of the user ids list.
				// View type 3 marks user items.
				if (item!!.type == 3) {
					val userId = item.recipient!!.modelId
					if (includedUserIds.contains(userId) && !userMap[userId]!!.isRemoved) {
						// Add selected user recipient.
						recipients.add(item.recipient!!)
					}
				} else {
					if (excludedUserIds.contains(item.recipient!!.modelId)) {
						// Add selected group recipient.
						recipients.add(item.recipient!!)
					}
				}
				if (item.type == 3) {
					if (TextUtils.isEmpty(query)) {
						val letter = if (!item.recipient!!.name.isEmpty()) {
							item.recipient!!.name.uppercase(Locale.getDefault())[0]
						} else {
							'\u0000'
						}

						// Add alphabet header.
						if (letter != '\u0000' && (lastItem == null || letter != lastItem)) {
							lastItem = letter
							adapterItems.add(
								index,
								adapterItemFactory.createHeaderItem(lastItem.toString()),
							)
							// Skip past the inserted header.
							index++
						}
					}
				}
				index++
			}
		}
		return LoaderData(
			adapterItems = adapterItems,
			userMap = userMap,
			groupMap = groupMap,
			extras = hashMapOf<String, Any>("extras.recipients" to recipients),
		)
	}
}
