/*
 * Builds the rows of a conversation settings screen: an optional title row, a mute row, a
 * participant counter, the sorted participants with an add-participants action for groups, and a
 * footer with archive and, for groups, leave. loadData reads the conversation and its model state
 * from the database and fills a user provider with the conversation's users. It then assembles the
 * header, participant and footer lists in that order. Extras carry the title, privacy, sync state
 * and mute time. Broadcasts about this conversation, its users or the workspace call
 * onContentChanged so the base loader reloads.
 */
package com.zallano.db.loader

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.Twist
import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.ui.adapters.ConversationEditAdapter.AdapterItem
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.util.ConversationUtils
import com.zallano.util.DateUtils
import com.zallano.util.MuteUtils
import com.zallano.util.TimeOffUtils
import helpers.ConversationParticipantComparator
import helpers.IntentFilterUtils
import java.util.Collections

/**
 * Loader for fetching conversation details
 *
 */
open class ConversationEditLoader(
    context: Context,
    private val workspaceId: Long,
    private val conversationId: Long,
    val currentUserId: Long
) : AbsBroadcastDataLoader<AdapterItem>(context) {
    /**
     * Reads go through the shared Twist database adapter on every call.
     */
    override fun loadData(): LoaderData<AdapterItem>? {
        val dbAdapter = Twist.getDbAdapter()
        val conversation = DbMapper.readConversation(
            dbAdapter.queryConversationsByIds(conversationId)
        )

        // A missing conversation yields LoaderData.empty() rather than null, so the screen
        // receives an empty result.
        conversation ?: return LoaderData.empty()
        val modelState = DbMapper.readModelState(
            dbAdapter.queryConversationModelStates(workspaceId, conversationId)
        )

        // Fill user provider with the conversation's users
        val userProvider = createUserProvider(workspaceId)
        // prepareConversation must run before allUsers is read below; the participant loop
        // dereferences allUsers[userId] with !!, so a user absent from the provider throws a
        // NullPointerException.
        userProvider.prepareConversation(conversation)

        val adapterItems = mutableListOf<AdapterItem>()

        val headerAdapterItems = mutableListOf<AdapterItem>()
        // Render conversation's title if not private conversation
        if (!conversation.isPrivate) {
            // Private conversations get no title row; group conversations get a fixed label and a
            // subtitle built from the users and the current user id.
            val titleText = context.getString(R.string.conversation_title)
            val titleSubtitle = ConversationUtils.buildTitle(
                conversation,
                userProvider.allUsers,
                currentUserId
            )

            // Header rows use negative ids (-2 for the title, -3 for mute) and -1 in the user id
            // slot.
            headerAdapterItems.add(
                AdapterItem(
                    -2L,
                    -1L,
                    -1,
                    conversationId,
                    titleText,
                    titleSubtitle,
                    null,
                    -1L,
                    false,
                    null
                )
            )
        }

        // Mute
        var muteTitle: String
        var muteDate: String? = null
        // muted and mutedUntilDate both come from the stored mutedUntil value; the date is used
        // only when muted is true.
        val muted = MuteUtils.isMuted(conversation.mutedUntil)
        val mutedUntilDate = MuteUtils.getMuteUntilDate(conversation.mutedUntil)
        muteTitle = if (muted) {
            context.getString(R.string.conversation_muted)
        } else {
            context.getString(R.string.conversation_mute)
        }

        if (muted) {
            // A mute far enough ahead counts as indefinite and shows that string, otherwise the
            // end date is formatted for display; when the conversation is not muted, muteDate
            // stays null and the row has no subtitle.
            muteDate = if (MuteUtils.isMutedForLongTime(mutedUntilDate)) {
                context.getString(R.string.mute_indefinitely)
            } else {
                DateUtils.formatDate(
                    context,
                    mutedUntilDate
                )
            }
        }
        // The mute row is always present and carries muted as its checked flag.
        headerAdapterItems.add(
            AdapterItem(
                -3L,
                -1L,
                -2,
                conversationId,
                muteTitle,
                muteDate,
                null,
                -1L,
                muted,
                null
            )
        )

        adapterItems.addAll(headerAdapterItems)

        val usersHeaderAdapterItems = mutableListOf<AdapterItem>()
        val usersAdapterItems = mutableListOf<AdapterItem>()
        // Rows are built in the order of conversation.userIds, skipping removed users, and are
        // sorted afterwards.
        conversation.userIds.forEach { userId ->
            val user = userProvider.allUsers[userId]!!

            // Remove off users in recipients
            if (user.removed) {
                return@forEach
            }
            // Participant rows are never pre-selected.
            val isSelected = false
            val awayMode = user.awayMode
            val timeZone = user.timeZone
            // The time-off chip text is derived from the user's away mode and time zone.
            val timeOffChip = TimeOffUtils.buildTimeOffChipTitle(
                context,
                awayMode,
                timeZone
            )

            usersAdapterItems.add(
                AdapterItem(
                    user.modelId,
                    user.modelId,
                    -4,
                    conversationId,
                    user.name,
                    user.email,
                    AvatarFactory.fromUser(user),
                    currentUserId,
                    isSelected,
                    timeOffChip
                )
            )

        }

        // Sort participants
        Collections.sort(usersAdapterItems, ConversationParticipantComparator(this))

        // Add action item only if this is group
        if (!conversation.isPrivate) {
            // The add-participants action is inserted at index 0 after sorting, so the comparator
            // never moves it and it stays above the participants in group conversations.
            usersAdapterItems.add(
                0,
                AdapterItem(
                    -5L,
                    -3,
                    conversation.modelId,
                    context.getString(R.string.conversation_edit_participants),
                    R.drawable.ic_action_person_add,
                    false
                )
            )
        }

        // Add item users counter with members
        usersHeaderAdapterItems.add(
            0,
            AdapterItem(
                -4L,
                0,
                -1L,
                Phrase.from(context, R.string.conversation_participants).apply {
                    // The counter uses userIds.size, which includes the removed users skipped
                    // above; with 5 ids of which 1 is removed, the header reads 5 while 4
                    // participant rows follow.
                    d("counter", conversation.userIds.size)
                }.format(),
                0,
                false
            )
        )

        // The counter row comes before the participant rows in the final list.
        adapterItems.addAll(usersHeaderAdapterItems)
        adapterItems.addAll(usersAdapterItems)

        val footerAdapterItems = mutableListOf<AdapterItem>()

        // Add more options separator
        footerAdapterItems.add(
            AdapterItem(
                -6L,
                0,
                -1L,
                context.getString(R.string.conversation_more_options),
                0,
                false
            )
        )

        // Add archive button
        val archiveTitle = if (conversation.isArchived) {
            // The archive row's title, icon and checked flag all follow isArchived, so an archived
            // conversation offers unarchive.
            context.getString(R.string.conversation_unarchive)
        } else {
            context.getString(R.string.conversation_archive)
        }

        footerAdapterItems.add(
            AdapterItem(
                -7L,
                -5,
                conversation.modelId,
                archiveTitle,
                if (conversation.isArchived) {
                    R.drawable.ic_action_unarchive
                } else {
                    R.drawable.ic_action_archive
                },
                conversation.isArchived
            )
        )

        // Add leave button only if not private conversation
        if (!conversation.isPrivate) {
            // Only group conversations get a leave row; private ones end with the archive row.
            footerAdapterItems.add(
                AdapterItem(
                    -8L,
                    -6,
                    conversation.modelId,
                    context.getString(R.string.conversation_leave),
                    R.drawable.ic_leave,
                    false
                )
            )
        }

        adapterItems.addAll(footerAdapterItems)

        // The title is built a second time for extras from the same inputs as the header subtitle;
        // synced is true only when the model state equals SYNCED, and muted_until is the raw
        // stored value.
        val extras = hashMapOf<String, Any?>(
            "extras.conversation_title" to ConversationUtils.buildTitle(
                conversation,
                userProvider.allUsers,
                currentUserId
            ),
            "extras.conversation_is_private" to conversation.isPrivate,
            "extras.conversation_synced" to (ModelState.SYNCED == modelState),
            "extras.conversation_muted_until" to conversation.mutedUntil
        )

        return LoaderData(
            data = adapterItems,
            lists = null,
            objects = null,
            extras = extras
        )
    }

    /**
     * Listens for conversation API actions plus user, session and workspace events, because
     * participant names, avatars and time-off chips depend on user data.
     */
    override fun createIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("/v3.9/workspace_users/getone")
        intentFilter.addAction("/v3.9/users/get_session_user")
        intentFilter.addAction("/v3.9/conversations/getone")
        intentFilter.addAction("/v3.9/conversations/update")
        intentFilter.addAction("/v3.9/conversations/mute")
        IntentFilterUtils.addActions(
            intentFilter,
            "/v3.9/conversations/unmute",
            "/v3.9/conversations/archive",
            "/v3.9/conversations/unarchive",
            "/v3.9/conversations/add_users"
        )
        IntentFilterUtils.addActions(
            intentFilter,
            "/v3.9/conversations/remove_users",
            "conversation_updated",
            "conversation_removed",
            "workspace_updated"
        )
        return intentFilter
    }

    override fun onBroadcastReceived(intent: Intent?) {
        // Intents without an action are ignored, since every decision below is made on the action.
        if (intent == null || intent.action == null) {
            return
        }

        // A broadcast counts when its conversation_id or temp_id equals this conversation's id, or
        // when it is one of the four user, workspace or conversation-removal actions, which are
        // accepted with no id check.
        val messageChanged = intent.getLongExtra("extras.conversation_id", -1L) == conversationId
                || intent.getLongExtra("extras.temp_id", -1L) == conversationId
                || intent.action == "/v3.9/workspace_users/getone"
                || intent.action == "/v3.9/users/get_session_user"
                || intent.action == "workspace_updated"
                || intent.action == "conversation_removed"

        when {
            !messageChanged -> {
            }
            else -> {
                // Every action registered in createIntentFilter appears in this list, so any
                // accepted broadcast triggers onContentChanged; an action outside the list would
                // be ignored.
                when (intent.action) {
                    "/v3.9/conversations/getone" -> onContentChanged()
                    "/v3.9/conversations/update" -> onContentChanged()
                    "/v3.9/conversations/mute" -> onContentChanged()
                    "/v3.9/conversations/unmute" -> onContentChanged()
                    "/v3.9/conversations/archive" -> onContentChanged()
                    "/v3.9/conversations/unarchive" -> onContentChanged()
                    "/v3.9/conversations/remove_users" -> onContentChanged()
                    "/v3.9/conversations/add_users" -> onContentChanged()
                    "conversation_removed" -> onContentChanged()
                    "conversation_updated" -> onContentChanged()
                    "/v3.9/users/get_session_user" -> onContentChanged()
                    "workspace_updated" -> onContentChanged()
                    "/v3.9/workspace_users/getone" -> onContentChanged()
                }
            }
        }
    }
}
