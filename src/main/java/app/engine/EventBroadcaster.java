/*
 * Turns sync changes into named broadcasts. Each sender fills an ordered map of "extras.*" keys
 * and passes it, with an action name such as "channel_updated", to sendBroadcast. sendBroadcast
 * wraps both in a SyncEvent and hands it to the BroadcastManager. The static ...WithDefaults
 * methods take the broadcaster first and a trailing int mask, and each set bit swaps one argument
 * for its default: -1 for ids, null for optional boxed values, false for flags. Most other methods
 * are fixed-argument or renamed entry points that forward to these, so one event can go out under
 * several method names.
 */
package app.engine;

import broadcast.BroadcastManager;

import broadcast.SyncEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.MapsKt;

import app.model.ApiError;

public final class EventBroadcaster
{
   /**
    * Every event leaves through this manager in sendBroadcast. The manager field below holds the
    * same reference.
    */
   public final BroadcastManager broadcastManager;
    /** The same manager, under the name the engine reads it by. */
    public final BroadcastManager manager;

    public EventBroadcaster(BroadcastManager broadcastManager)
    {
        // Throws on a null manager, so both fields are non-null for the life of the object.
        Intrinsics.checkNotNullParameter(broadcastManager, "broadcastManager");
        this.broadcastManager = broadcastManager;
        this.manager = broadcastManager;
    }

    /**
     * Only bit 0x40 is read. When it is set the error is dropped, so mask 0x40 sends
     * attachment_updated with no error key, while all six ids always pass through.
     */
    public static void sendAttachmentUpdatedWithDefaults(final EventBroadcaster eventBroadcaster, final long workspaceId, final long channelId, final long postId, final long commentId, final long conversationId, final long messageId, final ApiError apiError, int mask)
    {
        eventBroadcaster.sendAttachmentUpdated(workspaceId, channelId, postId, commentId, conversationId, messageId, (mask & 0x40) != 0 ? null : apiError);
    }

    /**
     * Bits read: 0x4 sets the post id to -1, 0x8 sets the comment id to -1, 0x10 sets the user id
     * to null, 0x20 sets archived to null, 0x40 sets unreadUpdated to false and 0x80 sets
     * fromInbox to false. For example, mask 240 (0x80|0x40|0x20|0x10) keeps channel, post and
     * comment but clears the user, archived and both flags.
     */
    public static void sendChannelUpdatedWithDefaults(final EventBroadcaster eventBroadcaster, final long workspaceId, final long channelId, final long postId, final long commentId, final Long userId, final Boolean archived, final boolean unreadUpdated, final boolean fromInbox, final int mask)
    {
        final long transformedPostId = (mask & 0x4) != 0 ? -1L : postId;
        long transformedCommentId = -1L;
        if ((mask & 0x8) == 0) {
            transformedCommentId = commentId;
        }
        Long transformedUserId = userId;
        if ((mask & 0x10) != 0) {
            transformedUserId = null;
        }
        // Starts as null rather than false, so that when bit 0x20 is set the archived key is left
        // out of the map instead of being sent as false.
        Boolean transformedArchived = null;
        if ((mask & 0x20) == 0) {
            transformedArchived = archived;
        }
        final boolean transformedUnreadUpdated = (mask & 0x40) != 0 ? false : unreadUpdated;
        boolean transformedFromInbox = false;
        if ((mask & 0x80) == 0) {
            transformedFromInbox = fromInbox;
        }

        // The four ids and the two flags are always present, but user_id and archived appear only
        // when non-null, so receivers must treat them as optional. LinkedHashMap keeps the put
        // order.
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put("extras.workspace_id", workspaceId);
        map.put("extras.channel_id", channelId);
        map.put("extras.post_id", transformedPostId);
        map.put("extras.comment_id", transformedCommentId);
        if (transformedUserId != null) {
            map.put("extras.user_id", transformedUserId);
        }
        if (transformedArchived != null) {
            map.put("extras.archived", transformedArchived);
        }
        map.put("extras.unread_updated", transformedUnreadUpdated);
        map.put("extras.from_inbox", transformedFromInbox);

        eventBroadcaster.sendBroadcast("channel_updated", map);
    }

    /**
     * Bit 0x4 drops the message id, so the event has no message_id key, and bit 0x8 forces
     * isNewMessage to false. Mask 8, as sendMessageUpdated passes, keeps the message id and clears
     * the flag.
     */
    public static void sendConversationUpdatedWithDefaults(final EventBroadcaster eventBroadcaster, final long workspaceId, final long conversationId, final Long messageId, boolean isNewMessage, final int mask)
    {
        final boolean useDefaultMessageId = (mask & 0x4) != 0x0;
        Long dm = messageId;
        if (useDefaultMessageId)
        {
            dm = null;
        }
        if ((mask & 0x8) != 0x0)
        {
            isNewMessage = false;
        }
        eventBroadcaster.sendConversationUpdated(workspaceId, conversationId, dm, isNewMessage);
    }

    /**
     * Bit 0x40 clears fromInbox and bit 0x80 clears fromSaved. The six ids are never replaced.
     */
    public static void sendDraftUpdatedWithDefaults(final EventBroadcaster eventBroadcaster, final long workspaceId, final long channelId, final long postId, final long commentId, final long conversationId, final long messageId, boolean fromInbox, boolean fromSaved, final int mask)
    {

        if ((mask & 0x40) != 0x0)
        {
            fromInbox = false;
        }
        if ((mask & 0x80) != 0x0)
        {
            fromSaved = false;
        }
        eventBroadcaster.sendDraftUpdated(workspaceId, channelId, postId, commentId, conversationId, messageId, fromInbox, fromSaved);
    }

    /**
     * Bit 0x4 replaces the user id with null, which leaves user_id out of group_updated.
     */
    public static void sendGroupUpdatedWithDefaults(final EventBroadcaster eventBroadcaster, long workspaceId, final long groupId, Long userId, final int mask)
    {
        eventBroadcaster.sendGroupUpdated(workspaceId, groupId, (mask & 0x4) != 0 ? null : userId);
    }

    /** sendInboxUpdatedWithDefaults under the name MarkAllInboxPostArchiveLocallyTask calls it by. */
    public static void sendInboxUpdated(final EventBroadcaster eventBroadcaster, final long workspaceId, long postId, boolean counterUpdated, final int mask)
    {
        sendInboxUpdatedWithDefaults(eventBroadcaster, workspaceId, postId, counterUpdated, mask);
    }

    /**
     * Bit 0x2 sets the post id to -1 and bit 0x4 clears counterUpdated. Unlike channel_updated,
     * all three keys are always sent, so a cleared post id arrives as -1.
     */
    public static void sendInboxUpdatedWithDefaults(final EventBroadcaster eventBroadcaster, final long workspaceId, long postId, boolean counterUpdated, final int mask)
    {
        if ((mask & 0x2) != 0x0)
        {
            postId = -1;
        }
        if ((mask & 0x4) != 0x0)
        {
            counterUpdated = false;
        }
        // A null broadcaster throws NullPointerException here, before any map is built.
        Objects.requireNonNull(eventBroadcaster);
        final LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("extras.workspace_id", workspaceId);
        linkedHashMap.put("extras.post_id", postId);
        linkedHashMap.put("extras.counter_updated", counterUpdated);
        eventBroadcaster.sendBroadcast("inbox_updated", linkedHashMap);
    }

    /** sendWorkspaceUpdatedWithDefaults as the notification-settings requests call it (workspaceStore().update). */
    public final void update(final long workspaceId, final Long userId, final int mask)
    {
        // Always sends unreadUpdated false. Bit 0x2 of the mask decides whether the user id
        // survives, and bit 0x4 has no further effect because the flag is already false.
        sendWorkspaceUpdatedWithDefaults(this, workspaceId, userId, false, mask);
    }

    /**
     * Bit 0x2 drops the user id and bit 0x4 clears unreadUpdated. Mask 6, as
     * broadcastWorkspaceUpdate passes, leaves only workspace_id and unread_updated false.
     */
    public static void sendWorkspaceUpdatedWithDefaults(final EventBroadcaster eventBroadcaster, final long workspaceId, Long userId, boolean unreadUpdated, final int mask)
    {
        if ((mask & 0x2) != 0x0)
        {
            userId = null;
        }
        if ((mask & 0x4) != 0x0)
        {
            unreadUpdated = false;
        }
        Objects.requireNonNull(eventBroadcaster);
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put("extras.workspace_id", workspaceId);
        if (userId != null) {
            map.put("extras.user_id", userId);
        }
        map.put("extras.unread_updated", unreadUpdated);
        eventBroadcaster.sendBroadcast("workspace_updated", map);
    }


    /**
     * All six ids are sent as given, -1 included. The error is added only when it is non-null.
     */
    public final void sendAttachmentUpdated(long workspaceId, long channelId, long postId, long commentId, long conversationId, long messageId, ApiError error) {
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put("extras.workspace_id", workspaceId);
        map.put("extras.channel_id", channelId);
        map.put("extras.post_id", postId);
        map.put("extras.comment_id", commentId);
        map.put("extras.conversation_id", conversationId);
        map.put("extras.message_id", messageId);
        if (error != null) {
            map.put("extra.error", error);
        }
        this.sendBroadcast("attachment_updated", map);
    }

    /**
     * message_id is added only for a non-null id, so broadcastChange, which passes null, sends an
     * event without it.
     */
    public final void sendConversationUpdated(final long workspaceId, final long conversationId, final Long messageId, final boolean isNewMessage)
    {
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put("extras.workspace_id", workspaceId);
        map.put("extras.conversation_id", conversationId);
        map.put("extras.is_new_message", isNewMessage);
        if (messageId != null) {
            map.put("extras.message_id", messageId);
        }
        this.sendBroadcast("conversation_updated", map);
    }

    /**
     * attachment_id is put even when it is null, as broadcastRemoval passes it, so the key is
     * always present.
     */
    public final void sendDiscarded(final long workspaceId, final long channelId, final long postId, final long commentId, final long conversationId, final long messageId, final String attachMentId)
    {
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put("extras.workspace_id", workspaceId);
        map.put("extras.channel_id", channelId);
        map.put("extras.post_id", postId);
        map.put("extras.comment_id", commentId);
        map.put("extras.conversation_id", conversationId);
        map.put("extras.message_id", messageId);
        map.put("extras.attachment_id", attachMentId);
        this.sendBroadcast("discarded", map);
    }

    public final void sendDraftUpdated(final long workspaceId, final long channelId, final long postId, final long commentId, final long conversationId, final long messageId, final boolean fromInbox, final boolean fromSaved)
    {
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put("extras.workspace_id", workspaceId);
        map.put("extras.channel_id", channelId);
        map.put("extras.post_id", postId);
        map.put("extras.comment_id", commentId);
        map.put("extras.conversation_id", conversationId);
        map.put("extras.message_id", messageId);
        map.put("extras.from_inbox", fromInbox);
        map.put("extras.from_saved", fromSaved);
        this.sendBroadcast("draft_updated", map);
    }

    /**
     * user_id is optional here: only a non-null user id adds it.
     */
    public final void sendGroupUpdated(final long workspaceId, final long groupId, final Long userId)
    {
        final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("extras.workspace_id", workspaceId);
        map.put("extras.group_id", groupId);
        if (userId != null)
        {
            map.put("extras.user_id", userId);
        }
        this.sendBroadcast("group_updated", map);
    }

    public final void sendPostInserted(final long workspaceId, final long channelId, final long postId, final boolean draft)
    {
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put("extras.workspace_id", workspaceId);
        map.put("extras.channel_id", channelId);
        map.put("extras.post_id", postId);
        map.put("extras.draft", draft);
        this.sendBroadcast("post_inserted", map);
    }

    /**
     * Routes by which parent is set. A post id other than -1 gives channel_updated with mask 240,
     * keeping post and comment. Otherwise a conversation id other than -1 gives
     * conversation_updated with mask 8, keeping the message and marking it not new. When both are
     * -1 nothing is sent, and a post wins when both are set.
     */
    public final void sendMessageUpdated(final long workspaceId, final long channelId, final long postId, final long commentId, final long conversationId, final long messageId)
    {
        if (postId != -1) {
            sendChannelUpdatedWithDefaults(this, workspaceId, channelId, postId, commentId, null, null, false, false, 240);
        } else if (conversationId != -1) {
            sendConversationUpdatedWithDefaults(this, workspaceId, conversationId, messageId, false, 8);
        }
    }

    public final void sendSessionUpdated()
    {
        // Null extras are replaced by MapsKt.emptyMap() before the event is built.
        sendBroadcast("session_updated", null);
    }

    /**
     * Every other sender in the class ends here, so this is the one place where an event reaches
     * broadcastManager.
     */
    public final void sendBroadcast(final String actionType, final Map<String, Object> extras) {
        Map<String, Object> extrasOrEmpty = extras;
        if (extrasOrEmpty == null) {
            extrasOrEmpty = MapsKt.emptyMap();
        }
        final SyncEvent syncEvent = new SyncEvent(actionType, extrasOrEmpty);
        Intrinsics.stringPlus("sendBroadcast: ", syncEvent);
        this.broadcastManager.sendBroadcast(syncEvent);
    }

    // The same broadcasts under the names the sync tasks call them by.

    /** "channel_updated" for a channel, a thread or a comment of it (-1 where not given). */
    public final void broadcastUpdate(long workspaceId, long channelId) {
        // Mask 252 (0xFC) defaults every optional argument, so post and comment go out as -1 and
        // only the channel is named.
        sendChannelUpdatedWithDefaults(this, workspaceId, channelId, -1L, -1L, null, null, false, false, 252);
    }

    public final void broadcastUpdate(long workspaceId, long channelId, long postId) {
        // Mask 248 (0xF8) keeps the post and sets the comment to -1.
        sendChannelUpdatedWithDefaults(this, workspaceId, channelId, postId, -1L, null, null, false, false, 248);
    }

    public final void broadcastUpdate(long workspaceId, long channelId, long postId, long commentId) {
        // Mask 240 (0xF0) keeps post and comment and defaults the user, archived and both flags.
        sendChannelUpdatedWithDefaults(this, workspaceId, channelId, postId, commentId, null, null, false, false, 240);
    }

    public final void broadcastUpdate(long workspaceId, long channelId, long postId, long commentId, Long userId,
            Boolean archived, boolean unreadUpdated, boolean fromInbox) {
        // Mask 0 means every argument is sent exactly as given.
        sendChannelUpdatedWithDefaults(this, workspaceId, channelId, postId, commentId, userId, archived, unreadUpdated,
                fromInbox, 0);
    }

    public final void sendItemUpdated(long workspaceId, long channelId, long postId) {
        // Same event as the three-id broadcastUpdate, with the comment sent as -1.
        broadcastUpdate(workspaceId, channelId, postId);
    }

    public final void sendItemUpdated(long workspaceId, long channelId, long postId, long commentId) {
        broadcastUpdate(workspaceId, channelId, postId, commentId);
    }

    public final void sendUnreadsCleared(long workspaceId, long channelId) {
        // Mask 156 (0x80|0x10|0x8|0x4) leaves bit 0x40 clear, so unread_updated is sent as true,
        // while post and comment become -1 and from_inbox is false.
        sendChannelUpdatedWithDefaults(this, workspaceId, channelId, -1L, -1L, null, null, true, false, 156);
    }

    /** "workspace_updated". */
    public final void broadcastWorkspaceUpdate(long workspaceId) {
        sendWorkspaceUpdatedWithDefaults(this, workspaceId, null, false, 6);
    }

    public final void sendWorkspaceChanged(long workspaceId) {
        // Alias of broadcastWorkspaceUpdate: sends workspace_updated with only the workspace id
        // and unread_updated false.
        broadcastWorkspaceUpdate(workspaceId);
    }

    /** "conversation_updated", for a message of it when given. */
    public final void broadcastChange(long workspaceId, long conversationId) {
        // Sends no message_id key and is_new_message false. sendChanged with two ids does the
        // same.
        sendConversationUpdated(workspaceId, conversationId, null, false);
    }

    public final void sendChanged(long workspaceId, long conversationId) {
        sendConversationUpdated(workspaceId, conversationId, null, false);
    }

    public final void sendChanged(long workspaceId, long conversationId, long messageId) {
        // The long is boxed, so message_id is always present in this event.
        sendConversationUpdated(workspaceId, conversationId, messageId, false);
    }

    /** A conversation message's update (sendMessageUpdated without channel, post and comment). */
    public final void sendMessageUpdated(long workspaceId, long conversationId, long messageId) {
        // Channel, post and comment are -1, so sendMessageUpdated takes its conversation branch,
        // and sends nothing when conversationId is also -1.
        sendMessageUpdated(workspaceId, -1L, -1L, -1L, conversationId, messageId);
    }

    /** "discarded" for the parent of a discarded draft. */
    public final void broadcastRemoval(long workspaceId, long channelId, long postId, long commentId, long conversationId,
            long messageId) {
        sendDiscarded(workspaceId, channelId, postId, commentId, conversationId, messageId, null);
    }

    /** "attachment_updated" without an error: the attachment was created and waits for its upload. */
    public final void sendAttachmentCreated(long workspaceId, long channelId, long postId, long commentId,
            long conversationId, long messageId) {
        // Passing a null error means attachment_updated carries no error key.
        sendAttachmentUpdated(workspaceId, channelId, postId, commentId, conversationId, messageId, null);
    }

    public final void broadcastSessionChange() {
        sendSessionUpdated();
    }

    // The $default bridges under the names the Java sync tasks call them by (trailing mask as above).

    /** "channel_updated" (sendChannelUpdatedWithDefaults). */
    public static void sendContentUpdated(EventBroadcaster b, long workspaceId, long channelId, long postId, long commentId, Long userId, Boolean archived, boolean unreadUpdated, boolean fromInbox, int mask) {
        // Forwards unchanged, as do the four forwarders below. The mask bits mean the same here as
        // in sendChannelUpdatedWithDefaults.
        sendChannelUpdatedWithDefaults(b, workspaceId, channelId, postId, commentId, userId, archived, unreadUpdated, fromInbox, mask);
    }

    public static void sendPostChanged(EventBroadcaster b, long workspaceId, long channelId, long postId, long commentId, Long userId, Boolean archived, boolean unreadUpdated, boolean fromInbox, int mask) {
        sendChannelUpdatedWithDefaults(b, workspaceId, channelId, postId, commentId, userId, archived, unreadUpdated, fromInbox, mask);
    }

    public static void sendPostUpdated(EventBroadcaster b, long workspaceId, long channelId, long postId, long commentId, Long userId, Boolean archived, boolean unreadUpdated, boolean fromInbox, int mask) {
        sendChannelUpdatedWithDefaults(b, workspaceId, channelId, postId, commentId, userId, archived, unreadUpdated, fromInbox, mask);
    }

    public static void sendPostsUpdated(EventBroadcaster b, long workspaceId, long channelId, long postId, long commentId, Long userId, Boolean archived, boolean unreadUpdated, boolean fromInbox, int mask) {
        sendChannelUpdatedWithDefaults(b, workspaceId, channelId, postId, commentId, userId, archived, unreadUpdated, fromInbox, mask);
    }

    public static void sendCommentUpdated(EventBroadcaster b, long workspaceId, long channelId, long postId, long commentId, Long userId, Boolean archived, boolean unreadUpdated, boolean fromInbox, int mask) {
        sendChannelUpdatedWithDefaults(b, workspaceId, channelId, postId, commentId, userId, archived, unreadUpdated, fromInbox, mask);
    }

    /** "workspace_updated" (sendWorkspaceUpdatedWithDefaults). */
    public static void sendWorkspaceUpdated(EventBroadcaster b, long workspaceId, Long userId, boolean unreadUpdated, int mask) {
        // Forwards unchanged, as do the four below. Bits 0x2 and 0x4 drop the user id and the
        // unread flag.
        sendWorkspaceUpdatedWithDefaults(b, workspaceId, userId, unreadUpdated, mask);
    }

    public static void sendWorkspaceChanged(EventBroadcaster b, long workspaceId, Long userId, boolean unreadUpdated, int mask) {
        sendWorkspaceUpdatedWithDefaults(b, workspaceId, userId, unreadUpdated, mask);
    }

    public static void sendUsersChanged(EventBroadcaster b, long workspaceId, Long userId, boolean unreadUpdated, int mask) {
        sendWorkspaceUpdatedWithDefaults(b, workspaceId, userId, unreadUpdated, mask);
    }

    public static void sendUsersUpdated(EventBroadcaster b, long workspaceId, Long userId, boolean unreadUpdated, int mask) {
        sendWorkspaceUpdatedWithDefaults(b, workspaceId, userId, unreadUpdated, mask);
    }

    /**
     * Shares its name with the two-argument instance method, but this overload sends
     * workspace_updated, not channel_updated.
     */
    public static void sendUnreadsCleared(EventBroadcaster b, long workspaceId, Long userId, boolean unreadUpdated, int mask) {
        sendWorkspaceUpdatedWithDefaults(b, workspaceId, userId, unreadUpdated, mask);
    }

    /** "conversation_updated" (sendConversationUpdatedWithDefaults). */
    public static void sendConversationUpdated(EventBroadcaster b, long workspaceId, long conversationId, Long messageId, boolean isNewMessage, int mask) {
        // Static overload of the instance sendConversationUpdated that adds the mask, so bits 0x4
        // and 0x8 can default the message id and the new-message flag.
        sendConversationUpdatedWithDefaults(b, workspaceId, conversationId, messageId, isNewMessage, mask);
    }

    public static void sendConversationUsersAdded(EventBroadcaster b, long workspaceId, long conversationId, Long messageId, boolean isNewMessage, int mask) {
        sendConversationUpdatedWithDefaults(b, workspaceId, conversationId, messageId, isNewMessage, mask);
    }

    public static void sendMessageRemoved(EventBroadcaster b, long workspaceId, long conversationId, Long messageId, boolean isNewMessage, int mask) {
        sendConversationUpdatedWithDefaults(b, workspaceId, conversationId, messageId, isNewMessage, mask);
    }

    /** "draft_updated" (sendDraftUpdatedWithDefaults). */
    public static void sendDraftUpdated(EventBroadcaster b, long workspaceId, long channelId, long postId, long commentId, long conversationId, long messageId, boolean fromInbox, boolean fromSaved, int mask) {
        // Forwards unchanged; only bits 0x40 and 0x80 change anything.
        sendDraftUpdatedWithDefaults(b, workspaceId, channelId, postId, commentId, conversationId, messageId, fromInbox, fromSaved, mask);
    }

    /** "group_updated" (sendGroupUpdatedWithDefaults). */
    public static void sendGroupsUpdated(EventBroadcaster b, long workspaceId, long groupId, Long userId, int mask) {
        // Forwards unchanged, as do the three below; only bit 0x4 is read, to drop the user id.
        sendGroupUpdatedWithDefaults(b, workspaceId, groupId, userId, mask);
    }

    public static void sendGroupUpdated(EventBroadcaster b, long workspaceId, long groupId, Long userId, int mask) {
        sendGroupUpdatedWithDefaults(b, workspaceId, groupId, userId, mask);
    }

    public static void sendGroupAdded(EventBroadcaster b, long workspaceId, long groupId, Long userId, int mask) {
        sendGroupUpdatedWithDefaults(b, workspaceId, groupId, userId, mask);
    }

    public static void sendUsersAdded(EventBroadcaster b, long workspaceId, long groupId, Long userId, int mask) {
        sendGroupUpdatedWithDefaults(b, workspaceId, groupId, userId, mask);
    }
}
