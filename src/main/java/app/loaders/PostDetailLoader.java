/*
 * Loads one post and its comments for the detail screen, turning each into adapter rows through
 * ThreadItemMapper. fillPost reads the post, its channel, workspace and follower data into fields
 * and the shared extras map. fetchItems relies on the post, sendStatus, attachmentStates and
 * currentUserType that fillPost sets. fetchItems receives ids where -2 is the post and every other
 * id is a comment. It returns feed items keyed by -1 for the post, by the temporary id for
 * unsynced comments, or by object index. onBroadcast reacts to events that touch this post, its
 * channel or the current user: it marks ids pending or sets dirty, then calls debounce().
 */
package app.loaders;

import app.ui.adapters.CommentsAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import arrays.ArrayUtils2;

import app.cache.EntryCache;

import com.zallano.Twist;

import common.Extensions;

import entries.FeedItem;

import app.feed.items.ThreadItemMapper;

import app.files.AppUtils;

import keys.ItemKey;

import app.chat.messages.UserDirectory;

import app.util.AppHelpers;

import app.model.Channel;
import app.model.Comment;
import app.model.LinkType;
import app.model.Post;
import app.model.Reference;
import app.model.SendStatus;
import model.SystemMessage;
import app.model.User2;
import app.model.UserGroup;

import reactions.ReactionManager;

import text.reference.ReferenceProviders;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;

import app.tabs.TabFactory;
import support.Logger2;

import users.UserResolver;

import app.util2.IntentExtras;
import app.util2.LinkUtils;
import app.util2.LongArrays;
import app.util2.MessageStatusUtils;
import app.util2.SystemMessageFactory;
import app.util2.TextHelper;

import app.base.Workspace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PostDetailLoader
        extends ThreadLoader<CommentsAdapter.AdapterItem, CommentsAdapter.AdapterItem> {

    /**
     * Built from the current user id and the ReactionManager styles. fetchItems replaces its users
     * map on every call.
     */
    public final UserDirectory reactionManager;

    /**
     * Created for this workspace. fillPost refreshes its channels map and fetchItems refreshes its
     * users map.
     */
    public final SystemMessageFactory cache;

    /**
     * Builds the adapter rows for the post and for each comment. It receives the same channel and
     * user maps that are set on cache.
     */
    public final ThreadItemMapper postRenderer;

    /**
     * Built once in the constructor. Its key set is passed to LinkUtils.extractLinks for the post
     * and every comment.
     */
    public final Map<LinkType, ReferenceProviders> reactionStyles;

    public long workspaceId;

    public long channelId;

    public long postId;

    public long commentId;

    public final long userId;

    public boolean preview;

    /**
     * Channel supplied by the caller. When it is non-null, fillPost uses it instead of reading the
     * channel from the database, and extras.preview becomes true.
     */
    public Channel channel;

    /**
     * Set by fillPost only when no caller channel was given. The remove_user broadcast copies it
     * back into channel.
     */
    public Channel loadedChannel;

    public String currentUserType;

    /**
     * Model state of the post itself. extras.post_synced is true only when this equals SYNCED.
     */
    public SendStatus sendStatus;

    /**
     * Attachment states for the post, keyed by string. Each comment gets its own map inside
     * fetchItems.
     */
    public Map<String, SendStatus> attachmentStates;

    public Post post;

    /**
     * onBroadcast sets this for changes wider than a single comment: channel, thread and inbox
     * events, and attachment events that carry no comment id.
     */
    public boolean dirty;

    public Map<Long, Channel> channels;

    /**
     * These three collections are backed by ConcurrentHashMap, so calls from several threads need
     * no external locking.
     */
    public final Map<ItemKey, Long> pendingIds2 = new ConcurrentHashMap<>();

    public final Set<ItemKey> pendingKeys = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public final Set<ItemKey> sendingKeys = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * A single map reused across loads. fillPost writes its keys on each run and never clears it.
     */
    public final Map<String, Object> extras;

    /**
     * Copied from the channel in fillPost and published as extras.archived.
     */
    public boolean archived;

    public Map<Long, UserGroup> groups;

    public PostDetailLoader(Context context, long workspaceId, long channelId, long postId,
                            long commentId, long userId, boolean preview, Channel channel) {
        super(context, workspaceId);

        this.userId = userId;
        this.channel = channel;
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.postId = postId;
        this.commentId = commentId;
        this.preview = preview;

        // reactionStyles and cache are built before postRenderer because ThreadItemMapper takes
        // both.
        reactionStyles = TabFactory.buildDefaultTabs(context.getApplicationContext(), context.getTheme(), userId);
        cache = new SystemMessageFactory(context.getApplicationContext(), workspaceId);
        ReactionManager manager = ReactionManager.instance;

        // If ReactionManager has no instance yet, construction fails with a checked Exception,
        // rethrown undeclared through sneakyThrow.
        if (manager == null) {
            throw sneakyThrow(new Exception("ReactionManager not initialized."));
        }

        reactionManager = new UserDirectory(userId, manager.styles);
        postRenderer = new ThreadItemMapper(context.getApplicationContext(), context.getTheme(),
                Twist.getRealtimeClient(), reactionStyles, reactionManager, cache, userId, workspaceId);
        extras = new HashMap<>();
    }

    @Override
    public IntentFilter createFilter() {
        // The filter covers server responses for threads, comments, reactions, attachments, users,
        // channels and the inbox, plus local change broadcasts. onBroadcast dispatches on these
        // same strings.
        IntentFilter filter = new IntentFilter("/v3.9/workspace_users/getone");
        filter.addAction("/v3.9/threads/add");
        filter.addAction("/v3.9/threads/update");
        filter.addAction("/v3.9/threads/getone");
        filter.addAction("/v3.9/threads/save");
        filter.addAction("/v3.9/threads/unsave");
        filter.addAction("/v3.9/threads/follow");
        filter.addAction("/v3.9/threads/unfollow");
        filter.addAction("/v3.9/threads/mark_read");
        filter.addAction("/v3.9/threads/mark_unread");
        filter.addAction("/v3.9/threads/move_to_channel");
        filter.addAction("/v3.9/comments/get");
        filter.addAction("/v3.9/comments/add");
        filter.addAction("/v3.9/comments/update");
        filter.addAction("/v3.9/comments/getone");
        filter.addAction("/v3.9/comments/remove");
        filter.addAction("/v3.9/reactions/add");
        filter.addAction("/v3.9/reactions/remove");
        filter.addAction("/v3.9/attachments/upload");
        filter.addAction("/v3.9/workspace_users/getone");
        filter.addAction("/v3.9/users/get_session_user");
        filter.addAction("/v3.9/channels/getone");
        filter.addAction("/v3.9/channels/archive");
        filter.addAction("/v3.9/channels/unarchive");
        filter.addAction("/v3.9/channels/add_user");
        filter.addAction("/v3.9/channels/remove_user");
        filter.addAction("/v3.9/inbox/archive");
        filter.addAction("/v3.9/inbox/unarchive");
        filter.addAction("inbox_updated");
        filter.addAction("channel_updated");
        filter.addAction("model_state_changed");
        filter.addAction("attachment_updated");

        return filter;
    }

    @Override
    public void onBroadcast(Intent intent) {
        intent.getAction();

        // The first switch handles events scoped to the channel or the current user. These apply
        // whatever post the intent names.
        switch (intent.getAction()) {
            case "/v3.9/users/get_session_user":
            case "/v3.9/workspace_users/getone":
                debounce();
                break;
            case "/v3.9/channels/getone":
                if (intent.getLongExtra("extras.channel_id", -1) == channelId) {
                    // A channels/getone without the preview flag drops the caller's channel. The
                    // next fillPost then reads the channel from the database, and extras.preview
                    // becomes false.
                    if (!intent.getBooleanExtra("extras.preview", false)) {
                        channel = null;
                    }

                    dirty = true;
                    debounce();
                }

                break;
            case "/v3.9/channels/add_user":
                // This applies only when the current user is the one added to this channel. The
                // preview channel is dropped so the stored one is read next.
                if (intent.getLongExtra("extras.channel_id", -1) == channelId &&
                        userId == intent.getLongExtra("extras.user_id", -1)) {
                    channel = null;
                    dirty = true;
                    debounce();
                }

                break;
            case "/v3.9/channels/remove_user":
                if (intent.getLongExtra("extras.channel_id", -1) == channelId &&
                        userId == intent.getLongExtra("extras.user_id", -1)) {
                    // When the current user leaves this channel, channel is set to the last
                    // database copy, or null if none was loaded. A non-null copy makes
                    // extras.preview true on the next fillPost.
                    channel = loadedChannel;
                    dirty = true;
                    debounce();
                }

                break;
            case "/v3.9/channels/archive":
            case "/v3.9/channels/unarchive":
                if (intent.getLongExtra("extras.channel_id", -1) == channelId) {
                    dirty = true;
                    debounce();
                }

                break;
            case "channel_updated":
                if (intent.getLongExtra("extras.channel_id", -1) == channelId) {
                    dirty = true;
                    debounce();
                }

                // The same event can also name this post. In that case the named comment is marked
                // pending, and -1 is passed when the comment_id extra is absent.
                if (intent.getLongExtra("extras.post_id", -1) == postId) {
                    dirty = true;
                    addPending(intent.getLongExtra("extras.comment_id", -1));
                    debounce();
                }

                break;
        }

        // From here on, an intent counts only if its post_id or temp_id equals postId. When both
        // extras are absent they default to -1, which matches only while postId is -1.
        if (intent.getLongExtra("extras.post_id", -1) != postId &&
                intent.getLongExtra("extras.temp_id", -1) != postId) {
            return;
        }

        switch (intent.getAction()) {
            case "/v3.9/threads/add":
                // When the match came through temp_id, this replaces the temporary id with the
                // post_id the server sent.
                postId = intent.getLongExtra("extras.post_id", -1);
                dirty = true;
                debounce();

                break;
            case "/v3.9/threads/update":
            case "/v3.9/threads/getone":
            case "/v3.9/threads/save":
            case "/v3.9/threads/unsave":
            case "/v3.9/threads/follow":
            case "/v3.9/threads/unfollow":
            case "/v3.9/threads/mark_read":
            case "/v3.9/threads/mark_unread":
            case "/v3.9/threads/move_to_channel":
            case "/v3.9/inbox/archive":
            case "/v3.9/inbox/unarchive":
            case "inbox_updated":
                dirty = true;
                debounce();
                break;
            case "/v3.9/comments/add":
                if (IntentExtras.hasErrorExtra(intent)) {
                    // A failed add marks the comment under its temporary id, since it has no
                    // server id.
                    addPending(intent.getLongExtra("extras.temp_id", -1));
                } else {
                    long modelId = intent.getLongExtra("extras.id", -1);
                    long tempId = intent.getLongExtra("extras.temp_id", -1);
                    long index = intent.getLongExtra("extras.object_index", -1);
                    addPending(modelId);

                    // A successful add moves any cached rows from the temporary-id key to a
                    // FeedItem keyed by the server object index and model id, so rows already
                    // built are reused. Only the removal holds itemCache.lock.
                    if (itemCache.contains(tempId)) {
                        FeedItem<CommentsAdapter.AdapterItem> cache;

                        synchronized (itemCache.lock) {
                            cache = itemCache.entries.remove(tempId);
                        }

                        itemCache.put(new FeedItem<>(index, modelId, cache.items, false));
                    }
                }

                // A non-null extras.action on the add also sets dirty.
                if (intent.getStringExtra("extras.action") != null) {
                    dirty = true;
                }

                debounce();
                break;
            case "/v3.9/comments/get":
                // Every comment id the fetch processed is marked pending in one call.
                addPending(intent.getLongArrayExtra("extras.processed_ids"));
                debounce();
                break;
            case "/v3.9/comments/update":
            case "/v3.9/comments/getone":
            case "/v3.9/comments/remove":
            case "/v3.9/reactions/add":
            case "/v3.9/reactions/remove":
                addPending(intent.getLongExtra("extras.comment_id", -1));
                debounce();
                break;
            case "model_state_changed":
            case "attachment_updated":
            case "/v3.9/attachments/upload":
                // This local shadows the commentId field. A value of -1 (no comment id) sets dirty
                // instead of marking a single comment pending.
                long commentId = intent.getLongExtra("extras.comment_id", -1);

                if (commentId == -1) {
                    dirty = true;
                } else {
                    addPending(commentId);
                }

                debounce();
                break;
            case "/v3.9/workspace_users/getone":
                // This case is reached only past the post-id guard. An error-free response reloads
                // only for users in watchedUserIds, and the local userId shadows the field.
                if ("/v3.9/workspace_users/getone".equals(intent.getAction()) &&
                        !IntentExtras.hasErrorExtra(intent)) {
                    long userId = intent.getLongExtra("extras.user_id", -1);

                    if (watchedUserIds.contains(userId)) {
                        debounce();
                    }
                }

                break;
        }
    }

    /**
     * Loads the post and its context. It returns at once while post is non-null, so the fields
     * below are set only on the first successful run.
     */
    public final void fillPost(UserResolver state) {
        if (post != null) {
            return;
        }

        // negative ids are temporary ids of posts that haven't been synced yet
        if (postId < 0) {
            ChatRepository store = Twist.getFileStore();
            // Looks up the _id of the posts row whose temp_id equals the negative id, and keeps
            // that as postId.
            postId = CursorReader.readFirstLongOrZero(DatabaseHelper.query(store.db, "posts",
                    new String[]{"_id"}, "temp_id=" + postId, null, null, null, null, 0, 248));
        }

        post = CursorReader.readFirstRecord(Twist.getFileStore().queryPostsByIds(postId));

        // Without a stored post, extras and every later field are left as they were.
        if (post == null) {
            return;
        }

        AppUtils.populateReactions(post);
        AppUtils.populateStats(post);

        extras.put("extras.thread", post);
        extras.put("extras.title", TextHelper.replaceEmojiSpans(post.title));
        // Adds -2, which fetchItems treats as the post itself, so the post's rows are rebuilt.
        addPending(-2);

        // channelId is taken from the post, replacing the constructor value, before the
        // model-state and comment queries use it.
        channelId = post.channelId;

        state.resolveConversation(post);

        ChatRepository store = Twist.getFileStore();
        // sendStatus is read from the first model_states row selected for this workspace, channel
        // and post.
        sendStatus = CursorReader.readFirstFolder(DatabaseHelper.query(store.db, "model_states",
                new String[]{"model_states.model_state"},
                ChatRepository.buildModelStateSelection(store, workspaceId, channelId, postId, 0L, 0L, 0L, 0L, 0L,
                        null, 504),
                null, null, null, null, 0, 248));
        extras.put("extras.post_synced", SendStatus.SYNCED.equals(sendStatus));
        attachmentStates = CursorReader.readFolderMap(Twist.getFileStore().queryModelStates(post.workspaceId,
                post.channelId, post.modelId, -1, -1, -1));

        // The channel map is shared by reference with cache and postRenderer. extras receives a
        // list copy of its values.
        channels = CursorReader.readItemMapById(Twist.getFileStore().queryChannelsByWorkspace(post.workspaceId));
        cache.channels = channels;
        postRenderer.channels = channels;
        extras.put("extras.channels", new ArrayList<>(channels.values()));

        // A caller-supplied channel takes priority. Otherwise the channel is read by the post's
        // channel id and remembered in loadedChannel.
        Channel channel = this.channel;

        if (channel == null) {
            channel = CursorReader.readFirstItem(Twist.getFileStore().queryChannelsByIds(post.channelId));
            loadedChannel = channel;
        }

        // Without a channel, no channel keys are written in this run.
        if (channel != null) {
            state.resolveChannel(channel);
            String title = channel.name;
            archived = channel.archived;

            extras.put("extras.channel_name", TextHelper.replaceEmojiSpans(title));
            extras.put("extras.is_channel_creator", channel.creator == userId);
            extras.put("extras.archived", archived);
            extras.put("extras.preview", this.channel != null);
            extras.put("extras.channel_user_ids", channel.userIds);

            CharSequence subtitle = Extensions.formatChannelLabel(channel, context);
            extras.put("extras.subtitle", subtitle);
        }

        Workspace workspace = CursorReader.readFirstHeader(
                Twist.getFileStore().queryWorkspacesByIds(post.workspaceId));

        if (workspace != null) {
            extras.put("extras.default_channel_id", workspace.defaultChannel);
        }

        // currentUserType is published in extras and is also passed to every comment's rows in
        // fetchItems.
        currentUserType = AppUtils.getChannelName(post.workspaceId, userId);

        // The user counts as a follower when their id is among the post's participants.
        Set<Long> participants = CursorReader.readLongSet(Twist.getFileStore().queryPostParticipants(postId));
        extras.put("extras.is_follower", participants.contains(userId));
        extras.put("extras.user_type", currentUserType);
    }

    /**
     * Builds feed items for the given ids. It collects comments, their send states and the
     * channels and posts their links refer to, then renders each item, reusing cached rows when
     * the cache holds that item's key. If -2 is among the ids, post must already be set by
     * fillPost.
     */
    @Override
    public List<FeedItem<CommentsAdapter.AdapterItem>>
    fetchItems(EntryCache<CommentsAdapter.AdapterItem> itemCache, long[] ids, UserResolver state) {
        List<FeedItem<CommentsAdapter.AdapterItem>> result = new ArrayList<>(ids.length);
        List<Long> commentIds = new ArrayList<>();
        boolean hasThread = false;

        // -2 stands for the post itself, every other id is a comment
        for (long id : ids) {
            if (id == -2) {
                hasThread = true;
            } else {
                commentIds.add(id);
            }
        }

        long[] commentIdArray = LongArrays.toLongArray(commentIds);
        // All requested comments are read in one query, and rows are produced in the cursor's
        // order.
        List<Comment> comments = CursorReader.readAccountList(Twist.getFileStore().queryCommentsByIds(commentIdArray));

        // Three queries split the requested comments by WAITING, SENDING and FAIL model state.
        // MessageStatusUtils.resolveStatus then picks each comment's status from these sets.
        Set<Long> pendingCommentIds = CursorReader.readLongSet(Twist.getFileStore().queryCommentModelStates(
                workspaceId, channelId, postId, commentIdArray, SendStatus.WAITING));
        Set<Long> sendingCommentIds = CursorReader.readLongSet(Twist.getFileStore().queryCommentModelStates(
                workspaceId, channelId, postId, commentIdArray, SendStatus.SENDING));
        Set<Long> errorCommentIds = CursorReader.readLongSet(Twist.getFileStore().queryCommentModelStates(
                workspaceId, channelId, postId, commentIdArray, SendStatus.FAIL));

        Set<Reference> links = new HashSet<>();
        Set<Long> refPostIds = new HashSet<>();
        Map<Long, Channel> refChannels;
        Map<Long, Post> refPosts;

        // Each comment gets its members and links filled and its users resolved, and its links are
        // collected. When isSystemMessage accepts its systemMessage, the post that message names
        // is also collected.
        for (Comment comment : comments) {
            AppUtils.populateMembers(comment);
            AppUtils.populateLinks(comment);
            state.resolveThread(comment);
            links.addAll(LinkUtils.extractLinks(comment.content, reactionStyles.keySet()));

            if (AppHelpers.isSystemMessage((SystemMessage) comment.systemMessage)) {
                refPostIds.add(((SystemMessage) comment.systemMessage).postId);
            }
        }

        // The post's own links are collected only when the post is being rebuilt.
        if (hasThread) {
            links.addAll(LinkUtils.extractLinks(post.content, reactionStyles.keySet()));
        }

        long[] refChannelIds = LinkUtils.toChannelIdArray(links);

        // An empty id array skips the query and uses an empty map. The same rule applies to the
        // post lookup below.
        if (refChannelIds.length > 0) {
            refChannels = CursorReader.readItemMapById(Twist.getFileStore().queryChannelsByIds(refChannelIds));
        }
        else {
            refChannels = Collections.emptyMap();
        }

        // collectPostIds adds the posts named by links to those found in system messages, so one
        // query fetches both.
        LinkUtils.collectPostIds(links, refPostIds);
        long[] refThreadIdArray = ArrayUtils2.toLongArray(refPostIds);

        if (refThreadIdArray.length > 0) {
            refPosts = CursorReader.readRecordMapById(Twist.getFileStore().queryPostsByIds(refThreadIdArray));
        }
        else {
            refPosts = Collections.emptyMap();
        }

        // The same user map is handed to cache, reactionManager and postRenderer before any rows
        // are built.
        Map<Long, User2> userMap = state.getAllUsers();
        cache.users = userMap;
        reactionManager.users = userMap;
        postRenderer.users = userMap;

        // Link names are resolved only once users, referenced channels and referenced posts are
        // all known.
        links = LinkUtils.resolveLinkNames(links, userMap, refChannels, refPosts);

        if (hasThread) {
            List<CommentsAdapter.AdapterItem> items;

            // Cached post rows live under key -1 and are passed back to the mapper for reuse.
            if (itemCache.contains(-1)) {
                FeedItem<CommentsAdapter.AdapterItem> feedItem = itemCache.get(-1);
                items = postRenderer.buildPostItems(post, sendStatus, attachmentStates,
                        links, feedItem.items);
            }
            else {
                items = postRenderer.buildPostItems(post, sendStatus, attachmentStates,
                        links);
            }

            // The post item uses index -1 and id -2, and is never pending.
            result.add(new FeedItem<>(-1, -2, items, false));
        }

        for (Comment comment : comments) {
            long commentId = comment.modelId;
            long buffer;
            boolean pending = false;

            // A negative id marks an unsynced comment: it is keyed by that id and flagged pending.
            // A synced comment is keyed by objIndex. For example, id -7 gives key -7 and is
            // pending; id 42 with objIndex 3 gives key 3.
            if (commentId < 0) {
                buffer = commentId;
                pending = true;
            }
            else {
                buffer = comment.objIndex;
            }

            SendStatus status = MessageStatusUtils.resolveStatus(commentId, pendingCommentIds,
                    sendingCommentIds, errorCommentIds);

            // Attachment states are read with a separate query for each comment.
            Map<String, SendStatus> attachmentStates = CursorReader.readFolderMap(
                    Twist.getFileStore().queryModelStates(workspaceId, channelId, postId,
                            comment.modelId, -1, -1));

            // When the cache already has rows under this key, they are passed to the mapper. The
            // FeedItem is built the same way in both branches.
            if (itemCache.contains(buffer)) {
                FeedItem<CommentsAdapter.AdapterItem> feedItem = itemCache.get(buffer);
                List<CommentsAdapter.AdapterItem> items = postRenderer.buildCommentItems(comment,
                        status, attachmentStates, links, currentUserType, refPosts,
                        feedItem.items);

                result.add(new FeedItem<>(buffer, comment.modelId, items, pending));
            }
            else {
                List<CommentsAdapter.AdapterItem> items = postRenderer.buildCommentItems(comment,
                        status, attachmentStates, links, currentUserType, refPosts);

                result.add(new FeedItem<>(buffer, comment.modelId, items, pending));
            }
        }

        return result;
    }

    /**
     * Returns the larger of post.lastObjIndex and the newest comment index in the database, and
     * reports when the stored value lags. For example, a newest index of 12 against lastObjIndex
     * 10 reports and returns 12, while 10 against 10 returns 10 without reporting. post must
     * already be loaded.
     */
    public final long getLastIndex() {
        long index = CursorReader.readLongOrMinusTwo(Twist.getFileStore().queryLatestCommentIndex(post.modelId));

        if (index > post.lastObjIndex) {
            Logger2.report("PostDetailLoader", null, new Throwable("post.last_obj_index isn't up-to-date " +
                    "in " + post.modelId));
            return index;
        }
        else {
            return post.lastObjIndex;
        }
    }

    /**
     * Returns the first item at or after index whose first row is not a post row. It returns null
     * when index is out of range or only post items remain. Every item it inspects must have at
     * least one row. For example, with the post item at 0 and a comment at 1, index 0 returns the
     * comment.
     */
    public final FeedItem<CommentsAdapter.AdapterItem> findFirstVisible(
            List<FeedItem<CommentsAdapter.AdapterItem>> existing, int index) {
        if (index >= 0 && index < existing.size()) {
            FeedItem<CommentsAdapter.AdapterItem> item = existing.get(index);

            if (item.items.get(0).post) {
                return findFirstVisible(existing, index + 1);
            }

            return item;
        }
        else {
            return null;
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to the erased T throws the original Throwable unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
