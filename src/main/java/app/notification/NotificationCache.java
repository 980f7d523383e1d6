/*
 * Collects the workspaces, channels, posts, comments, conversations and inbox messages that a
 * batch of native notifications refer to, so that they can be rendered later without further
 * queries. All loading happens in the constructor. It first gathers deduplicated ids by
 * notification type, then loads workspaces with their per-workspace settings, unread-id sets and
 * user resolver, then the content entities, and finally resolves link references per workspace.
 * Each content entity is passed to its workspace's resolver. Empty content is replaced by joined
 * attachment names, and links in content are gathered for that last step. After construction the
 * cache is only read: hasDataFor tells whether a notification can be rendered, and the getters
 * return the loaded entities.
 */
package app.notification;

import android.content.Context;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.entity.NativeNotification;
import app.util.AppHelpers;
import app.util2.LinkUtils;
import app.model.AttachmentInfo;
import app.model.Channel;
import app.model.Comment;
import app.model.Conversation;
import app.model.LinkType;
import app.model.Message2;
import app.model.NotificationSettings;
import app.model.Post;
import app.model.Reference;
import app.model.Team;
import app.model.User2;
import app.util3.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import text.reference.ReferenceProviders;

import users.UserResolver;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.MapsKt;

/**
 * Read-only cache of the entities referenced by {@link NativeNotification}
 * objects. This cache is used for rendering notifications.
 */
public final class NotificationCache {

    /**
     * {@link Context} of current scope.
     */
    public final Context context;

    /**
     * {@link ChatRepository} instance, used do load data for current object.
     */
    public final ChatRepository database;

    /**
     * Reference providers keyed by link type.
     */
    public final Map<LinkType, ReferenceProviders> referenceProviders;

    /**
     * This collection is map with all loaded workspaces.
     */
    public final LongSparseArray<Team> workspaces;

    /**
     * This map contains UserResolver objects for all loaded workspaces.
     */
    public final LongSparseArray<UserResolver> workspaceStates;

    /**
     * This collection is map with all loaded channels.
     */
    public final LongSparseArray<Channel> channels;

    /**
     * This collection is map with all loaded channel posts.
     */
    public final LongSparseArray<Post> posts;

    /**
     * This map contains text for all loaded posts.
     */
    public final LongSparseArray<String> postTexts;

    /**
     * This collection is map with all loaded post comments.
     */
    public final LongSparseArray<Comment> comments;

    /**
     * This map contains text for all loaded comments.
     */
    public final LongSparseArray<String> commentTexts;

    /**
     * This collection is map with all loaded conversations.
     */
    public final LongSparseArray<Conversation> conversations;

    /**
     * This collection is map with all loaded inbox messages.
     */
    public final LongSparseArray<Message2> messages;

    /**
     * This map contains text for all loaded inbox messages.
     */
    public final LongSparseArray<String> messageTexts;

    /**
     * Post ids loaded for each workspace. Key is workspace id.
     */
    public final LongSparseArray<Set<Long>> threadIds;

    /**
     * Conversation ids loaded for each workspace. Key is workspace id.
     */
    public final LongSparseArray<Set<Long>> conversationIds;

    /**
     * This map contains notification settings for all loaded workspaces. Key is
     * workspace id.
     */
    public final LongSparseArray<NotificationSettings> workspaceSettings;

    /**
     * This map contains models which are resolved via link
     * syntax. Key is workspace id.
     */
    public final LongSparseArray<Set<Reference>> references;

    /**
     * The notification collection is not null-checked here and is used only inside this
     * constructor; the fields it fills are the object's whole state.
     */
    public NotificationCache(@NonNull final Context context, @NonNull final ChatRepository db,
                             @NonNull final Map<LinkType, ? extends ReferenceProviders> referenceProviders,
                             @NonNull final Collection<? extends NativeNotification> notifications) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(referenceProviders, "referenceProviders");
        this.context = context;
        this.database = db;
        // The wildcard map is cast to the exact value type without copying, so later changes to
        // the caller's map show through this field.
        this.referenceProviders = (Map<LinkType, ReferenceProviders>) referenceProviders;
        this.workspaces = new LongSparseArray<>();
        this.workspaceStates = new LongSparseArray<>();
        this.channels = new LongSparseArray<>();
        this.posts = new LongSparseArray<>();
        this.postTexts = new LongSparseArray<>();
        this.comments = new LongSparseArray<>();
        this.commentTexts = new LongSparseArray<>();
        this.conversations = new LongSparseArray<>();
        this.messages = new LongSparseArray<>();
        this.messageTexts = new LongSparseArray<>();
        this.threadIds = new LongSparseArray<>();
        this.conversationIds = new LongSparseArray<>();
        this.workspaceSettings = new LongSparseArray<>();
        this.references = new LongSparseArray<>();

        // Insertion-ordered sets remove duplicate ids: a "thread_added" and a "comment_added"
        // notification on post 5 leave postIds as {5}, so post 5 is queried once.
        final var workspaceIds = new LinkedHashSet<Long>();
        final var channelIds = new LinkedHashSet<Long>();
        final var postIds = new LinkedHashSet<Long>();
        final var commentIds = new LinkedHashSet<Long>();
        final var conversationIds = new LinkedHashSet<Long>();
        final var messageIds = new LinkedHashSet<Long>();
        for (var nn : notifications) {
            // A null type becomes the empty string and falls to default, so that notification adds
            // no ids; "removed_from_ws" also adds nothing here.
            switch (Objects.requireNonNullElse(nn.type, "")) {
                case "added_to_ws":
                    workspaceIds.add(nn.workspaceId);
                    break;
                case "thread_added":
                    workspaceIds.add(nn.workspaceId);
                    channelIds.add(nn.channelId);
                    postIds.add(nn.postId);
                    break;
                case "comment_added":
                    workspaceIds.add(nn.workspaceId);
                    channelIds.add(nn.channelId);
                    postIds.add(nn.postId);
                    commentIds.add(nn.commentId);
                    break;
                case "message_added":
                    workspaceIds.add(nn.workspaceId);
                    conversationIds.add(nn.conversationId);
                    messageIds.add(nn.messageId);
                    break;
                default:
                    break;
            }
        }
        // Keyed by workspace id and holding the link references extracted from post, comment and
        // message content; an entry is created only for ids in workspaceIds.
        final var userIdsByWorkspace = new LinkedHashMap<Long, Set<Reference>>();
        if (workspaceIds.isEmpty() == false) {
            Intrinsics.stringPlus("load workspaces: ", workspaceIds);
            // One batch query loads every requested workspace; its rows are copied into the
            // workspaces field.
            final var loadedWorkspaces = CursorReader.readHeaderSparseArray(db.queryWorkspacesByIds(CollectionsKt.toLongArray(workspaceIds)));
            for (int index = 0; index < loadedWorkspaces.size(); index++) {
                workspaces.put(loadedWorkspaces.keyAt(index), loadedWorkspaces.valueAt(index));
            }
            // Per-workspace data is stored for every requested id, whether or not the batch query
            // returned that workspace, so settings, unread sets and resolvers exist even for a
            // workspace absent from workspaces.
            for (long id : workspaceIds) {
                workspaceSettings.put(id, AppUtils.loadNotificationsSettings(context, id));
                this.threadIds.put(id, CursorReader.readLongSet(db.queryPostUnreadIdsByWorkspace(id)));
                this.conversationIds.put(id, CursorReader.readLongSet(db.queryConversationUnreadIds(id)));
                // The resolver is seeded with the workspace's member list; later loading steps
                // register channels, posts, comments and message users with it, and its user map
                // backs hasDataFor and getMember.
                workspaceStates.put(id, new UserResolver(id, CursorReader.readUserList(db.queryWorkspaceUsers(id))));
                userIdsByWorkspace.put(id, new LinkedHashSet<>());
            }
        }
        if (channelIds.isEmpty() == false) {
            Intrinsics.stringPlus("load channels: ", channelIds);
            // Channels are resolved through the resolver of the channel's own workspace, which is
            // expected to be among the workspaces loaded above.
            for (var channel : CursorReader.readItemList(db.queryActiveChannelsByIds(CollectionsKt.toLongArray(channelIds)))) {
                channels.put(channel.id, channel);
                workspaceStates.get(channel.workspaceId).resolveChannel(channel);
            }
        }
        if (postIds.isEmpty() == false) {
            Intrinsics.stringPlus("load posts: ", postIds);
            for (var post : CursorReader.readRecordList(db.queryPostsByIds(CollectionsKt.toLongArray(postIds)))) {
                this.posts.put(post.id, post);
                this.workspaceStates.get(post.workspaceId).resolveConversation(post);
                // For null or empty content the joined attachment file names are stored as the
                // display text; non-empty content gets no entry, and the presenter renders it from
                // the entity instead.
                if (post.content == null || post.content.isEmpty()) {
                    postTexts.put(post.id, joinAttachmentNames(AttachmentInfo.CREATOR.fromPost(post)));
                }
                // Links are collected only when the post's workspace was among the requested ids;
                // for any other workspace the lookup returns null and the links are dropped.
                final var userIds = userIdsByWorkspace.get(post.workspaceId);
                if (userIds != null) {
                    userIds.addAll(LinkUtils.extractLinks(post.content, this.referenceProviders.keySet()));
                }
            }
        }
        if (commentIds.isEmpty() == false) {
            Intrinsics.stringPlus("load comments: ", commentIds);
            // Comments follow the same steps as posts: store, register with the workspace
            // resolver, fall back to attachment names, and collect links.
            for (var comment : CursorReader.readAccountList(db.queryCommentsByIds(CollectionsKt.toLongArray(commentIds)))) {
                this.comments.put(comment.id, comment);
                this.workspaceStates.get(comment.workspaceId).resolveThread(comment);
                if (comment.content == null || comment.content.isEmpty()) {
                    this.commentTexts.put(comment.id, joinAttachmentNames(AttachmentInfo.CREATOR.fromComment(comment)));
                }
                final var userIds = userIdsByWorkspace.get(comment.workspaceId);
                if (userIds != null) {
                    userIds.addAll(LinkUtils.extractLinks(comment.content, this.referenceProviders.keySet()));
                }
            }
        }
        if (conversationIds.isEmpty() == false) {
            Intrinsics.stringPlus("load conversations: ", conversationIds);
            for (var conversation : CursorReader.readMemberList(db.queryConversationsByIds(CollectionsKt.toLongArray(conversationIds)))) {
                this.conversations.put(conversation.id, conversation);
                this.workspaceStates.get(conversation.workspaceId).resolveMessage(conversation);
            }
        }
        if (messageIds.isEmpty() == false) {
            Intrinsics.stringPlus("load messages: ", messageIds);
            for (var message : CursorReader.readTagList(db.queryMessagesByIds(CollectionsKt.toLongArray(messageIds)))) {
                this.messages.put(message.id, message);
                // For messages the creator and each user array in the reactions are registered
                // with the resolver, so that those users can be looked up when the message is
                // rendered.
                final var resolver = this.workspaceStates.get(message.workspaceId);
                resolver.resolveUser(message.creator);
                if (message.reactions != null) {
                    resolver.resolveUserArrays(message.reactions.values());
                }
                if (message.content == null || message.content.isEmpty()) {
                    this.messageTexts.put(message.id, joinAttachmentNames(AttachmentInfo.CREATOR.fromMessage(message)));
                }
                final var userIds = userIdsByWorkspace.get(message.workspaceId);
                if (userIds != null) {
                    userIds.addAll(LinkUtils.extractLinks(message.content, this.referenceProviders.keySet()));
                }
            }
        }
        // A final pass per workspace turns the collected references into resolved names, using the
        // workspace members and any linked channels and posts loaded by id.
        for (var workspace : workspaceIds) {
            // getValue throws if the key is absent, but every id in workspaceIds received an entry
            // when its per-workspace data was stored, so the lookup finds it.
            final var userIds = MapsKt.getValue(userIdsByWorkspace, workspace);
            final var members = workspaceStates.get(workspace).getAllUsers();
            // load linked channels and posts, falling back to an empty map when nothing is linked
            final long[] channelIdArray = LinkUtils.toChannelIdArray(userIds);
            // No query runs when nothing is linked. A null map from either branch becomes
            // MapsKt, so resolveLinkNames always receives a map.
            Map linkedChannels = channelIdArray.length == 0
                ? null : CursorReader.readItemMapById(db.queryChannelsByIds(channelIdArray));
            if (linkedChannels == null) {
                linkedChannels = java.util.Collections.emptyMap();
            }
            final long[] postIdArray = LinkUtils.toPostIdArray(userIds, null, 1);
            Map linkedPosts = postIdArray.length == 0
                ? null : CursorReader.readRecordMapById(db.queryPostsByIds(postIdArray));
            if (linkedPosts == null) {
                linkedPosts = java.util.Collections.emptyMap();
            }
            // map all dependencies into UI entity
            this.references.put(
                workspace, LinkUtils.resolveLinkNames(
                    userIds, members,
                    linkedChannels,
                    linkedPosts
                )
            );
        }
    }

    /** hasDataFor under the name the notification manager and the shortcut push call it by. */
    public boolean shouldShowNotification(@NonNull final NativeNotification nn) {
        // Gives the same answer as hasDataFor for the same notification.
        return hasDataFor(nn);
    }

    /**
     * Check if this object contains required entities to parse
     * {@link NativeNotification} object.
     *
     * @param nn    Notification entity to check.
     */
    public boolean hasDataFor(@NonNull final NativeNotification nn) {
        Intrinsics.checkNotNullParameter(nn, "nn");
        // Each case checks, using short-circuit &&, that the entities that type renders were
        // loaded and that the author is a known workspace member, so the getters will not throw
        // for that notification.
        switch (Objects.requireNonNullElse(nn.type, "")) {
            case "added_to_ws":
                // A "added_to_ws" notification needs the workspace and its initiator among the
                // workspace users.
                return workspaces.indexOfKey(nn.workspaceId) >= 0
                    && workspaceStates.get(nn.workspaceId).getAllUsers().containsKey(nn.initiator);
            // A "removed_from_ws" notification is accepted without any loaded data, since the
            // constructor collects no ids for it.
            case "removed_from_ws":
                return true;
            case "thread_added":
                // The post is fetched twice: first to confirm it was loaded, then to read its
                // creator for the membership check.
                return workspaces.indexOfKey(nn.workspaceId) >= 0
                    && channels.indexOfKey(nn.channelId) >= 0
                    && posts.get(nn.postId) != null
                    && workspaceStates.get(nn.workspaceId).getAllUsers().containsKey(posts.get(nn.postId).creator);
            case "comment_added":
                // A "comment_added" notification needs the workspace, the channel, the post and
                // the comment, and the comment's creator must be a member.
                return workspaces.indexOfKey(nn.workspaceId) >= 0
                    && channels.indexOfKey(nn.channelId) >= 0
                    && posts.indexOfKey(nn.postId) >= 0
                    && comments.get(nn.commentId) != null
                    && workspaceStates.get(nn.workspaceId).getAllUsers().containsKey(comments.get(nn.commentId).creator);
            case "message_added":
                // A "message_added" notification needs the workspace, the conversation and the
                // message, and the message's creator must be a member.
                return workspaces.indexOfKey(nn.workspaceId) >= 0
                    && conversations.indexOfKey(nn.conversationId) >= 0
                    && messages.get(nn.messageId) != null
                    && workspaceStates.get(nn.workspaceId).getAllUsers().containsKey(messages.get(nn.messageId).creator);
            default:
                return false;
        }
    }

    @NonNull
    public String joinAttachmentNames(@NonNull final AttachmentInfo attachments) {
        // Queries the attachment rows described by the given info and joins their file names into
        // one string; the constructor calls this while loading, so it depends on database already
        // being set.
        return AppHelpers.joinFileNames(
            CursorReader.readDetailArray(database.queryAttachments(attachments, false))
        );
    }

    @NonNull
    public Channel getChannel(long id) {
        // Each getter throws IllegalStateException when the id was not loaded; callers are
        // expected to have checked hasDataFor first.
        final var channel = channels.get(id);
        if (channel == null) {
            throw new IllegalStateException("Required value was null.");
        }
        return channel;
    }

    @NonNull
    public Comment getComment(long id) {
        final var comment = comments.get(id);
        if (comment == null) {
            throw new IllegalStateException("Required value was null.");
        }
        return comment;
    }

    @NonNull
    public Conversation getConversation(long id) {
        final var conversation = conversations.get(id);
        if (conversation == null) {
            throw new IllegalStateException("Required value was null.");
        }
        return conversation;
    }

    @NonNull
    public Message2 getMessage(long id) {
        final var message = messages.get(id);
        if (message == null) {
            throw new IllegalStateException("Required value was null.");
        }
        return message;
    }

    @NonNull
    public Post getPost(long id) {
        final var post = posts.get(id);
        if (post == null) {
            throw new IllegalStateException("Required value was null.");
        }
        return post;
    }

    /**
     * Get all short references, mentioned inside given workspace.
     */
    @NonNull
    public Set<Reference> getReferences(long workspaceId) {
        // Entries exist only for workspaces gathered by the constructor, and each holds the
        // references built in its final pass.
        return references.get(workspaceId);
    }

    @NonNull
    public User2 getMember(long workspace, long id) {
        // Looks the user up in the workspace resolver's user map, which contains the seeded
        // members plus users registered while loading messages.
        final var member = workspaceStates.get(workspace).getAllUsers().get(id);
        if (member == null) {
            throw new IllegalStateException("Required value was null.");
        }
        return member;
    }

    @NonNull
    public Map<Long, User2> getMembers(long workspace) {
        // Returns the resolver's map itself rather than a copy made here.
        return workspaceStates.get(workspace).getAllUsers();
    }

    @NonNull
    public Team getWorkspace(long id) {
        final var workspace = workspaces.get(id);
        if (workspace == null) {
            throw new IllegalStateException("Required value was null.");
        }
        return workspace;
    }

    public boolean isPushEnabled(long workspaceId) {
        final var ns = workspaceSettings.get(workspaceId);
        // With no stored settings for the workspace this returns true; otherwise it returns the
        // settings' sound flag.
        return ns == null || ns.sound;
    }

    public boolean isEmailEnabled(long workspaceId) {
        final var ns = workspaceSettings.get(workspaceId);
        // With no stored settings for the workspace this returns true; otherwise it returns the
        // settings' vibrate flag.
        return ns == null || ns.vibrate;
    }

    public boolean isUnreadEvent(@NonNull NativeNotification nn) {
        switch (Objects.requireNonNullElse(nn.type, "")) {
            case "thread_added":
            case "comment_added":
                // For posts and comments the result is true when the workspace has no loaded id
                // set, or when the post id is absent from it; for example, with the set {5, 9},
                // post 7 gives true and post 9 gives false.
                return threadIds.indexOfKey(nn.workspaceId) < 0
                    || threadIds.get(nn.workspaceId).contains(nn.postId) == false;
            case "message_added":
                // Messages are checked the same way, against the conversation id in the
                // workspace's conversation id set.
                return conversationIds.indexOfKey(nn.workspaceId) < 0
                    || conversationIds.get(nn.workspaceId).contains(nn.conversationId) == false;
            default:
                return false;
        }
    }

}
