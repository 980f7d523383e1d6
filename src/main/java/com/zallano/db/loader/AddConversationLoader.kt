/*
 * Loads the recipient list for starting a conversation in one workspace. With a search query it
 * lists matching non-private conversations and users; without one it lists every workspace user.
 * Conversations and user ids are first registered with a UserProvider, whose user map then feeds
 * the snippet, system-message and item factories, so that step must come before any snippet is
 * built. Each recipient gets a snippet whose message and conversation references are resolved in
 * bulk. The items are then sorted, section headers are inserted, and the selected recipients that
 * remain in the team are returned through extras.
 */
package com.zallano.db.loader

import android.content.Context
import android.text.TextUtils
import com.zallano.R
import com.zallano.Twist
import com.zallano.common.users.UserProvider
import com.zallano.db.Db
import com.zallano.db.DbMapper
import com.zallano.db.loader.factory.RecipientAdapterItemFactory
import com.zallano.model.Conversation
import com.zallano.model.Message
import com.zallano.model.Recipient
import com.zallano.model.Reference
import com.zallano.model.ReferenceType
import com.zallano.model.User
import com.zallano.ui.adapters.BaseRecipientsAdapter
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.ui.util.references.createProviders
import com.zallano.util.ConversationUtils
import com.zallano.util.PrimitiveUtils
import com.zallano.util.Snippet
import com.zallano.util.SnippetFactory
import com.zallano.util.SystemMessageContentFactory
import com.zallano.util.findReferences
import com.zallano.util.getConversationIds
import com.zallano.util.getMessageIds
import com.zallano.util.resolveReferences
import comparators.RecipientComparator
import java.util.Locale

class AddConversationLoader(
        context: Context,
        private val workspaceId: Long,
        private val currentUserId: Long,
        private val query: String?,
        selectedUserIds: LongArray?
) : AbsDataLoader<BaseRecipientsAdapter.AdapterItem>(context) {

    /**
     * The ids passed to the constructor; conversations must contain all of them, and these ids are
     * removed from user search results.
     */
    private val selectedUserIds: MutableList<Long> = ArrayList()
    /**
     * Rebuilt on each load and returned in extras under extras.recipients.
     */
    private val selectedRecipients: ArrayList<Recipient?> = ArrayList()
    /**
     * Its keys are the reference types that findReferences looks for in snippet text.
     */
    private val referenceProviders: Map<ReferenceType<*>?, ReferenceProvider?>
    private val systemMessageFactory: SystemMessageContentFactory
    private val snippetFactory: SnippetFactory
    private val recipientItemFactory: RecipientAdapterItemFactory

    /**
     * Runs the whole pipeline; the returned LoaderData carries the sorted items with headers
     * interleaved, the user map and the extras.
     */
    override fun loadData(): LoaderData<BaseRecipientsAdapter.AdapterItem> {
        val items: MutableList<BaseRecipientsAdapter.AdapterItem> = ArrayList()
        // Cleared so a repeated load does not keep recipients from an earlier run.
        selectedRecipients.clear()

        val conversations: List<Conversation>?
        val userIds: MutableList<Long>
        val userProvider: UserProvider = createUserProvider(workspaceId)

        // Conversations match on their title, or on a member's name when untitled; the joins can
        // return one row per member, so the ids are read into a set before loading.
        if (!TextUtils.isEmpty(query)) {
            conversations = DbMapper.readConversations(
                    Twist.getDbAdapter().getConversations(
                            PrimitiveUtils.toArray(DbMapper.readIdSet(
                                    Db.query(
                                            Twist.getDbAdapter().readableDatabase,
                                            """
        conversations 
        LEFT JOIN conversations_users 
        ON conversations._id=conversations_users.conversation_id 
        LEFT JOIN  users 
        ON conversations_users.user_id=users._id
        """,
                                            arrayOf("conversations._id"),
                                            """
        conversations.workspace_id=$workspaceId 
        AND conversations.is_private=0 
        AND (
            conversations.title LIKE ${Twist.getDbAdapter().escapeLikePattern(query!!)} 
            OR (
                users.name LIKE ${Twist.getDbAdapter().escapeLikePattern(query)} 
                AND conversations.title is NULL
            )
        )
        """)))))

            // Query users matching the search query
            val queriedUsers: List<Long> = DbMapper.readIdList(
                    Db.query(
                            Twist.getDbAdapter().readableDatabase,
                            "users", arrayOf("users._id"),
                            """
        users.workspace_id=$workspaceId 
        AND (
            users.name LIKE ${Twist.getDbAdapter().escapeLikePattern(query)}
            OR users.email LIKE ${Twist.getDbAdapter().escapeLikePattern(query)}
        )
        """))

            // Copied into a mutable list so the selected ids can be removed.
            userIds = queriedUsers.toMutableList()

            // Remove already selected user id from user list
            userIds.removeAll(selectedUserIds)
        } else {
            // Without a query every workspace user is listed and no conversations are, and
            // selected users stay in the list.
            userIds = DbMapper.readIdList(
                    Twist.getDbAdapter()
                            .getWorkspaceUserIds(workspaceId)
            )
                    .toMutableList()

            conversations = null
        }

        // Prepare stuff
        if (conversations != null) {
            // Conversations and user ids must be registered before getUserMap() is read, because
            // the three factories receive that map only once.
            for (conversation in conversations) {
                userProvider.addConversation(conversation)
            }
        }
        userProvider.addUsers(PrimitiveUtils.toArray(userIds))
        val userMap = userProvider.getUserMap()
        systemMessageFactory.setUserMap(userMap)
        snippetFactory.setUserMap(userMap)
        recipientItemFactory.setUserMap(userMap)

        // Create conversation recipients
        if (conversations != null) {
            val filteredConversations = ArrayList<Conversation>()
            val snippets = HashMap<Long?, Snippet?>()
            for (conversation in conversations) {
                // Hidden conversations are skipped, and so are conversations that lack any
                // selected user; with nothing selected, containsAll is true for every
                // conversation.
                if (!ConversationUtils.isVisible(conversation)) {
                    continue
                }
                val conversationUserIds = conversation.userIds
                if (!conversationUserIds.toList().containsAll(selectedUserIds)) {
                    continue
                }
                filteredConversations.add(conversation)
                // Snippets are keyed by conversation id and read back with !! when items are
                // built, so every kept conversation must have one.
                snippets[conversation.id] = snippetFactory.createSnippet(conversation)
            }

            // Collect references from the snippets
            val references = HashSet<Reference<*>?>()
            for (snippet in snippets.values) {
                // References from all snippets are pooled in one set, so messages and
                // conversations are each fetched with at most one query.
                references.addAll(snippet!!.text.findReferences(referenceProviders.keys))
            }

            // Convert references to maps
            val messageReferences: Map<Long?, Message?>?
            val messageIds = getMessageIds(references)
            // The query is skipped when there are no ids, and an empty map is used instead.
            messageReferences = if (!messageIds.isEmpty()) {
                DbMapper.readMessageMap(
                        Twist.getDbAdapter().queryMessagesByIds(*messageIds)
                )
            } else {
                emptyMap()
            }
            val conversationReferences: Map<Long?, Conversation?>?
            val conversationIds = getConversationIds(references)
            conversationReferences = if (!conversationIds.isEmpty()) {
                DbMapper.readConversationMap(
                        Twist.getDbAdapter().queryConversationsByIds(*conversationIds))
            } else {
                emptyMap()
            }
            // Combines users, messages and conversations into the map used to render the
            // references found in snippets.
            val resourceMap = resolveReferences(
                    references,
                    userMap,
                    messageReferences,
                    conversationReferences
            )
            for (conversation in filteredConversations) {
                items.add(
                        recipientItemFactory.createRecentConversation(
                                conversation,
                                snippets[conversation.id]!!,
                                resourceMap
                        )
                )
            }
        }

        // Create user recipients
        val filteredUsers = ArrayList<User>()
        val snippets = HashMap<Long?, Snippet>()
        // Users absent from the map, removed or deleted are skipped and get no item.
        for (userId in userIds) {
            val user = userMap[userId]
            if (user == null || user.isRemoved || user.isDeleted) {
                continue
            }
            filteredUsers.add(user)

            // Get dm for user and create snippet
            var dm: Conversation? = null
            // The direct-message lookup runs only when nothing is selected; the set holds this
            // user and the current user, e.g. {7, 42}, or a single id when the user is the current
            // user.
            if (selectedUserIds.isEmpty()) {
                val dmUserIds = HashSet<Long>()
                dmUserIds.add(userId)
                dmUserIds.add(currentUserId)
                val dmId = DbMapper.readId(
                        Twist.getDbAdapter().findConversationWithUsers(
                                workspaceId,
                                PrimitiveUtils.toArray(dmUserIds),
                                true
                        )
                )
                dm = DbMapper.readConversation(
                        Twist
                                .getDbAdapter()
                                .getConversation(dmId)
                )
            }
            // The DM snippet is used unless the DM is archived and has no last message; in that
            // case the user's own snippet is shown.
            val snippet = if (dm != null && (!dm.isArchived || dm.lastMessage != null)) {
                snippetFactory.createSnippet(dm)
            } else {
                snippetFactory.createUserSnippet(user)
            }
            snippets[userId] = snippet
        }

        // Collect references from the snippets
        val references = HashSet<Reference<*>?>()
        // References are gathered again for the user snippets, because the maps built earlier
        // covered only conversation snippets.
        for (snippet in snippets.values) {
            references.addAll(snippet.text.findReferences(referenceProviders.keys))
        }

        // Convert references to maps
        val messageReferences: Map<Long?, Message?>?
        val messageIds = getMessageIds(references)
        messageReferences = if (!messageIds.isEmpty()) {
            DbMapper.readMessageMap(Twist.getDbAdapter().queryMessagesByIds(*messageIds))
        } else {
            emptyMap()
        }
        val conversationReferences: Map<Long?, Conversation?>?
        val conversationIds = getConversationIds(references)
        conversationReferences = if (!conversationIds.isEmpty()) {
            DbMapper.readConversationMap(Twist.getDbAdapter().queryConversationsByIds(*conversationIds))
        } else {
            emptyMap()
        }
        val resourceMap = resolveReferences(
                references,
                userMap,
                messageReferences,
                conversationReferences
        )
        for (user in filteredUsers) {
            items.add(
                    recipientItemFactory.createUser(
                            user,
                            snippets[user.id]!!,
                            resourceMap
                    )
            )
        }
        // Header placement depends on this order: the recent-conversations header goes before the
        // first type 1 item, and the team-directory header before the first type 3 item.
        items.sortWith(RecipientComparator.INSTANCE)
        val extras: MutableMap<String?, Any?> = HashMap()
        // Insert the section headers
        var addedRecentConversationsHeader = false
        var addedAllUsersHeader = false
        var lastHeaderCharacter: Char? = null
        var i = 0
        // Inserting a header at i pushes the current item to i+1, so the index moves by 2 to pass
        // both; e.g. a header inserted at 0 moves the item to 1, and the loop resumes at 2.
        while (i < items.size) {
            val item: BaseRecipientsAdapter.AdapterItem = items[i]
            // Type 1 items only get the recent-conversations header, and type 3 items get the
            // team-directory header only while searching.
            if (item.type == 1 && !addedRecentConversationsHeader) {
                addedRecentConversationsHeader = true
                items.add(
                        i,
                        recipientItemFactory
                                .createHeader(
                                        context.getString(
                                                R.string.conversation_header_recent_conversations
                                        )
                                )
                )
                i += 2
                continue
            } else if (item.type == 3 && !TextUtils.isEmpty(query) && !addedAllUsersHeader) {
                addedAllUsersHeader = true
                items.add(
                        i,
                        recipientItemFactory
                                .createHeader(
                                        context.getString(
                                                R.string.conversation_header_team_directory
                                        )
                                )
                )
                i += 2
                continue
            }
            // Type 1 and type 4 items skip the selection check and the letter headers.
            if (item.type == 1 ||
                    item.type == 4) {
                i++
                continue
            }
            // Every remaining item must have a recipient whose model id is present in the user
            // map, or the !! calls throw.
            val recipientId = item.recipient!!.modelId!!
            if (selectedUserIds.contains(recipientId) && !userProvider.getUserMap()[recipientId]!!.isRemoved) {
                // Keep selected users that are still part of the team.
                selectedRecipients.add(item.recipient)
            }

            // Add alphabetical header
            if (TextUtils.isEmpty(query)) {
                // Without a query, a letter header is inserted whenever the uppercased first
                // letter changes; e.g. Anna, Ben, bob gives headers A and B. An empty name yields
                // the NUL char, which gets no header.
                val headerChar = if (!item.recipient!!.name.isEmpty()) item.recipient!!.name
                    .uppercase(Locale.getDefault())[0] else (0x0000).toChar()
                if (headerChar != (0x0000).toChar() && (lastHeaderCharacter == null || headerChar != lastHeaderCharacter)) {
                    items.add(
                            i,
                            recipientItemFactory
                                    .createHeader(headerChar.toString())
                    )
                    lastHeaderCharacter = headerChar
                    i += 2
                    continue
                }
            }
            i++
        }

        // Put selected recipients in extra
        extras["extras.recipients"] = ArrayList(selectedRecipients)
        return LoaderData(items, userMap, null, extras)
    }

    /**
     * Fixes here whether anything is selected and passes that to both the snippet and the item
     * factories, so it stays the same across loads.
     */
    init {
        if (selectedUserIds != null) {
            this.selectedUserIds.addAll(
                    selectedUserIds.toList()
            )
        }
        referenceProviders = createProviders(
                context.getApplicationContext(),
                context.getTheme(),
                currentUserId
        )
        systemMessageFactory = SystemMessageContentFactory(
                context.getApplicationContext(),
                workspaceId
        )
        snippetFactory = SnippetFactory(
                context.getApplicationContext(),
                currentUserId,
                systemMessageFactory,
                !this.selectedUserIds.isEmpty()
        )
        recipientItemFactory = RecipientAdapterItemFactory(
                context.getTheme(),
                Twist.getTextFormatter(),
                referenceProviders,
                currentUserId,
                !this.selectedUserIds.isEmpty()
        )
    }
}
