/*
 * Turns stored native notification rows into system notifications and removes them again.
 * pruneStale filters a batch first. It drops items that are old, empty or already seen, and holds
 * back young messages, returning how long to wait for them. showNotifications then buckets
 * comments by post and messages by conversation. collapseGroups turns each multi-item bucket into
 * a summary with a persisted group id and member count, conversation shortcuts are published, and
 * every remaining item is posted by its type. The cancel helpers pair a system cancel with
 * deleting the matching row or group count, while the muted set, paused flag and handler queue are
 * volatile or shared state checked by several methods.
 */
package app.notification;

import app.model.Comment;
import app.model.Conversation;
import com.zallano.model.InboxType;
import app.model.LinkType;
import app.model.Message2;
import app.model.Post;
import app.model.Reference;
import app.model.Session;
import app.model.SystemMessage;
import app.model.User2;

import com.zallano.engine.bubble.BubbleIntents;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.zallano.ui.widgets.avatar.core.Avatar;
import app.avatars.AvatarPresets;
import app.base.BaseChannel;
import app.base.BaseMessage;
import app.base.BaseModel;
import app.base.BasePost;
import app.base.BaseUser;
import app.base.Workspace;
import text.reference.ReferenceProviders;
import androidx.collection.LongSparseArray;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import app.conversation.ConversationShortcuts;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.engine.EventExecutor;
import app.engine.EventSink;
import app.entity.GroupNotification;
import app.entity.NativeNotification;
import com.zallano.engine.comet.model.Data;
import com.zallano.util.AvatarUtils;
import app.markdown.MarkupProcessor;
import app.utils.AppUtils;
import app.processor.ProcessorServices;
import com.zallano.engine.idle.Idleable;
import app.onboarding.SessionStorage;
import app.shortcuts.ShortcutHandler;
import app.shortcuts.ConversationShortcutUpdater;
import app.shortcuts.PushConversationShortcuts;
import app.tabs.TabFactory;
import app.AppLog;
import com.zallano.engine.notification.NotificationChannelController;
import com.squareup.phrase.Phrase;
import androidx.appcompat.view.ContextThemeWrapper;
import kotlin.Pair;
import app.util.AppHelpers;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.engine.notification.NotificationBroadcastReceiver;
import com.zallano.ui.activities.ConversationDetailActivity;
import com.zallano.ui.activities.PostDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.InboxStyle;
import androidx.core.app.NotificationCompat.MessagingStyle;
import androidx.core.app.NotificationCompat.Builder;
import androidx.core.app.TaskStackBuilder;
import androidx.core.app.Person;

/**
 * Reports idleness from the paused flag and the handler queue, so other code can wait until no
 * notification work is pending or queued.
 */
public class NativeNotificationManager implements Idleable {

  public final Context context;
  /**
   * Presenter that owns the storage cache, the system notification manager and the builder helper;
   * every post and cancel in this class goes through it.
   */
  public final NotificationPresenter deps;
  /**
   * Built from the context theme and the signed-in user id before the presenter, because the
   * presenter is constructed with it.
   */
  public final Map<LinkType, ReferenceProviders> channelMap;
  public final EventExecutor notifier;
  /** The notifier, under the name the engine queues runnables on it by. */
  public final EventExecutor executor;
  /**
   * Refreshed by refreshIfIdle only when isIdle holds.
   */
  public final ProcessorServices syncController;
  public final SessionStorage accountProvider;
  /**
   * Messages with what 1 or 2 pending on this handler make isIdle return false; they are handled
   * by HandlerMessageCallback, which receives this manager.
   */
  public final Handler handler;
  public final ChatRepository database;
  /**
   * Null below Android O, where notification channels do not exist; cleanUpChannels checks for
   * null before using it.
   */
  public final NotificationChannelController channelHelper;
  /**
   * Supplies a fresh id when collapseGroups builds a group none of whose items already carries
   * one.
   */
  public final NotificationIdGenerator groupIdGenerator = new NotificationIdGenerator();
  public volatile long lastSeenId = -1L;
  /**
   * Conversation ids whose notifications are not cancelled by collapseGroups and pruneStale;
   * volatile so a replaced set is seen by other threads.
   */
  public volatile Set<Long> mutedIds = new HashSet<>();
  /**
   * While true, isIdle reports busy regardless of the handler queue.
   */
  public volatile boolean paused = false;

  public NativeNotificationManager(Context context, EventExecutor notifier, EventSink syncController,
      ChatRepository database, SessionStorage accountProvider,
      MarkupProcessor markupProcessor) {
    this.context = context;
    this.channelMap = TabFactory.buildDefaultTabs(context, context.getTheme(), accountProvider.getUserId());
    this.deps = new NotificationPresenter(context, accountProvider, markupProcessor, channelMap);
    this.notifier = notifier;
    // The same EventExecutor instance as notifier, so work queued through either name runs on one
    // executor.
    this.executor = notifier;
    this.syncController = syncController;
    this.database = database;
    this.accountProvider = accountProvider;
    handler = new Handler(new HandlerMessageCallback(this));

    // Channel support is created only from API 26 on, matching the platform's channel APIs.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      this.channelHelper = new NotificationChannelController(context, notifier, database);
    } else {
      channelHelper = null;
    }
  }

  /**
   * Returns 0 for an absent key and for a value that cannot be parsed, logging the parse failure.
   * For example, {"id":"42"} gives 42, while {"id":"x"} logs and gives 0. A key mapped to null
   * also ends in 0, because Long.valueOf(null) throws NumberFormatException.
   */
  public final long readLong(Map<String, String> map, String key) {
    if (!map.containsKey(key)) {
      return 0L;
    }

    try {
      return Long.valueOf(map.get(key));
    } catch (NumberFormatException ex) {
      AppLog.error("NotificationManager",
          new StringBuilder("asLong: ").append(ex.getLocalizedMessage()).toString(), ex);
    }

    return 0L;
  }

  @Override
  public boolean isIdle() {
    // Idle means not paused and neither message 1 nor message 2 waiting on the handler.
    return !paused && !handler.hasMessages(1) && !handler.hasMessages(2);
  }

  public final boolean isNotMuted(long conversationId) {
    return !mutedIds.contains(conversationId);
  }

  /**
   * True when the event was produced by the account that is signed in on this device.
   */
  public final boolean isCurrentUser(Data event) {
    return event.getUserId() == accountProvider.getUserId();
  }

  public final void refreshIfIdle() {
    if (isIdle()) {
      syncController.refresh();
    }
  }

  /**
   * Walks each bucket keyed by post or conversation id and returns the groups whose summary must
   * be (re)posted. Grouped items are removed from notifications, so the caller's later loop posts
   * only stand-alone items. A single-item bucket leaves its old group instead: the summary is
   * cancelled unless muted, and the item is reset to be shown on its own.
   */
  public final List<GroupNotification> collapseGroups(LongSparseArray<List<NativeNotification>> map,
                                                      List<NativeNotification> notifications) {
    List<GroupNotification> groups = new ArrayList<>();
    for (int i = 0; i < map.size(); i++) {
      List<NativeNotification> group = map.get(map.keyAt(i));
      // A lone item that never belonged to a group needs no change and stays in notifications for
      // individual posting.
      if (group.size() == 1) {
        NativeNotification notification = group.get(0);
        if (!notification.hasGroup()) {
          continue;
        }

        if (isNotMuted(notification.conversationId)) {
          dismissAndClear(notification.groupId);
        }
        // Resetting displayed lets showNotifications post it again individually, since that method
        // drops items still marked displayed.
        notification.displayed = false;
        notification.groupId = 0;
      } else {
        Long workspaceId = null;
        Long channelId = null;
        Long postId = null;
        Long conversationId = null;
        boolean noGroup = false;
        int groupId = 0;
        // Each id is taken from the first item where it is non-null. The group id comes from the
        // last item that has one, and any item without a group sets noGroup so the group is
        // rewritten.
        for (NativeNotification notification : group) {
          if (workspaceId == null) {
            workspaceId = notification.workspaceId;
          }
          if (channelId == null) {
            channelId = notification.channelId;
          }
          if (postId == null) {
            postId = notification.postId;
          }
          if (conversationId == null) {
            conversationId = notification.conversationId;
          }

          if (notification.hasGroup()) {
            groupId = notification.groupId;
          } else {
            noGroup = true;
          }
        }

        // No member carried a group, so a new id is allocated for the summary.
        if (groupId == 0) {
          groupId = groupIdGenerator.nextId();
        }
        // Stored member count for this group, compared with the bucket size to detect new or
        // removed members.
        int count = CursorReader.readCount(database.queryNativeNotificationGroupCount(groupId));
        // Rebuild when the size changed or an item is new to the group. For example, a stored
        // count of 2 with three items in the bucket rewrites all three and stores 3, while an
        // equal count with no newcomers leaves the posted summary untouched.
        if (count != group.size() || noGroup) {
          Collections.sort(group);
          for (NativeNotification notification : group) {
            // An item already posted on its own is cancelled, so it does not appear both singly
            // and inside the summary.
            if (notification.displayed && !notification.hasGroup()) {
              deps.cancelNotification(notification.id);
              notification.displayed = false;
            }
            notification.groupId = groupId;
            notification.displayed = true;
            // Removed from the caller's list because it is now shown only through the summary.
            notifications.remove(notification);
          }
          database.upsertNotifications(group);
          database.upsertNativeNotificationGroupCount(groupId, group.size());
          groups.add(new GroupNotification(groupId, workspaceId, channelId, postId, conversationId, group));
        } else {
          // Unchanged group: its items are dropped from the list so nothing in it is posted again.
          notifications.removeAll(group);
        }
      }
    }

    return groups;
  }

  /**
   * Filters the batch in place and returns the shortest remaining wait in milliseconds before a
   * held message becomes eligible, or null when none is held. Checks run in order and each match
   * stops processing of that item with continue.
   */
  public final Long pruneStale(List<NativeNotification> notifications, NotificationCache storage) {
    Long delay = null;
    Iterator<NativeNotification> iterator = notifications.iterator();
    while (iterator.hasNext()) {
      NativeNotification notification = iterator.next();
      if (!notification.displayed) {
        // Items never shown and older than 86,400,000 ms (24 hours) are dropped and their rows
        // deleted.
        if (System.currentTimeMillis() - notification.startTime > 24 * 60 * 60 * 1000) {
          iterator.remove();
          dismissNotification(notification.id);
          continue;
        }
      }

      // Because && binds tighter than ||, content is missing when both creator fields are 0, or
      // when both fallback title and body are empty; either case removes the row.
      boolean hasContent = !(notification.fallbackCreator == 0 && notification.initiator == 0
          || TextUtils.isEmpty(notification.fallbackTitle) && TextUtils.isEmpty(notification.fallbackBody));
      if (!hasContent) {
        iterator.remove();
        dismissNotification(notification.id);
        continue;
      }

      // A shown item for which storage reports isUnreadEvent is withdrawn. Unless the conversation
      // is muted, it is cancelled and its group count is decremented.
      if (notification.displayed && storage.isUnreadEvent(notification)) {
        iterator.remove();
        if (isNotMuted(notification.conversationId)) {
          dismissNotification(notification.id);
          if (notification.hasGroup()) {
            int count = CursorReader.readCount(
                database.queryNativeNotificationGroupCount(notification.groupId)) - 1;
            // When the decrement reaches zero the group summary is cancelled and its count row
            // deleted. For example, a stored count of 1 becomes 0 and clears the group, while 3 is
            // stored back as 2.
            if (count == 0) {
              dismissAndClear(notification.groupId);
            } else {
              database.upsertNativeNotificationGroupCount(notification.groupId, count);
            }
          }
        }
        continue;
      }

      // Already displayed notifications other than comments and messages are not shown again.
      if (notification.displayed && !"comment_added".equals(notification.type)
          && !"message_added".equals(notification.type)) {
        iterator.remove();
        continue;
      }

      // Items storage does not want shown are removed, except messages that can still fall back to
      // their stored title and body.
      if (!storage.shouldShowNotification(notification)) {
        if (notification.type.equals("message_added")) {
          // A message already shown switches to its fallback text and stays in the batch.
          if (notification.displayed) {
            notification.useFallback = true;
            continue;
          }
          // Messages younger than three minutes are retried later.
          if (180000L > System.currentTimeMillis() - notification.startTime) {
            if (delay == null) {
              delay = 180000L - (System.currentTimeMillis() - notification.startTime);
            } else {
              delay = Math.min(delay, 180000L - (System.currentTimeMillis() - notification.startTime));
            }
            notification.toString();
          } else {
            // A message older than three minutes is kept and posted with its fallback text instead
            // of waiting longer.
            notification.useFallback = true;
            continue;
          }
        }
        iterator.remove();
        continue;
      }

      // Not-yet-shown items that storage reports through isUnreadEvent are cancelled and removed;
      // in a muted conversation they stay in the batch.
      if (!notification.displayed) {
        if (storage.isUnreadEvent(notification)) {
          if (isNotMuted(notification.conversationId)) {
            dismissNotification(notification.id);
            iterator.remove();
          }
        }
      }
    }

    return delay;
  }

  /**
   * Cancels the summary posted under the group id with a null tag and deletes its stored member
   * count.
   */
  public final void dismissAndClear(int groupId) {
    deps.notificationManager.cancel(null, groupId);
    database.removeNativeNotificationGroupCount(groupId);
  }

  /**
   * Cancels the single notification and deletes its row, so it will not be read back on a later
   * pass.
   */
  public final void dismissNotification(int id) {
    deps.notificationManager.cancel(null, id);
    database.removeNativeNotification(id);
  }

  /**
   * Clears by channel, post and conversation id through clearNativeNotifications, with no type
   * filter and no flags.
   */
  public final void clearConversation(String eventType,
                                      Long workspaceId, Long channelId, Long postId, Long commentId,
                                      Long conversationId, Long messageId) {
    clearNativeNotifications(null, null, channelId, postId, null, conversationId,
        null, null);
  }

  /**
   * Null arguments do not narrow the selection that the repository builds. Types listed in flags
   * are kept; every other matched row is cancelled and deleted.
   */
  public final void clearNativeNotifications(String type, Long workspaceId,
                                             Long channelId, Long postId,
                                             Long commentId, Long conversationId, Long messageId,
                                             List<String> flags) {
    // Group ids are gathered in a set so each summary is cancelled once after all member rows are
    // gone, even when several removed rows share a group.
    HashSet<Integer> groups = new HashSet<>();

    List<NativeNotification> notifications = CursorReader.readEntries(DatabaseHelper.query(database.db,
        "native_notifications",
        NATIVE_NOTIFICATION_COLUMNS,
        database.buildNativeNotificationSelection(type, workspaceId, channelId, postId, commentId,
            conversationId, messageId),
        null, null, null, null, 0, 248));

    for (NativeNotification notification : notifications) {
      if (flags != null) {
        if (flags.contains(notification.type)) {
          continue;
        }
      }

      dismissNotification(notification.id);

      if (notification.hasGroup()) {
        groups.add(notification.groupId);
      }
    }

    for (Integer group : groups) {
      dismissAndClear(group);
    }
  }

  /** The native_notifications columns CursorReader.readEntries reads, in its order. */
  static final String[] NATIVE_NOTIFICATION_COLUMNS = {"native_notifications._id", "native_notifications.type",
      "native_notifications.workspace_id", "native_notifications.channel_id",
      "native_notifications.post_id", "native_notifications.comment_id",
      "native_notifications.conversation_id", "native_notifications.message_id",
      "native_notifications.initiator", "native_notifications.creator", "native_notifications.title",
      "native_notifications.body", "native_notifications.sound", "native_notifications.displayed",
      "native_notifications.group_id", "native_notifications.strat_time"};

  /**
   * When no row has the group id as its own id, the group's count is removed and every row with
   * that group_id is deleted; these rows are not cancelled in the notification shade here.
   */
  public final void dismissGroup(int groupId) {
    if (database.removeNativeNotification(groupId) == 0) {
      database.removeNativeNotificationGroupCount(groupId);

      List<NativeNotification> group = CursorReader.readEntries(DatabaseHelper.query(database.db,
          "native_notifications",
          new String[]{"native_notifications._id", "native_notifications.type",
              "native_notifications.workspace_id", "native_notifications.channel_id",
              "native_notifications.post_id", "native_notifications.comment_id",
              "native_notifications.conversation_id", "native_notifications.message_id",
              "native_notifications.initiator", "native_notifications.creator", "native_notifications.title",
              "native_notifications.body", "native_notifications.sound", "native_notifications.displayed",
              "native_notifications.group_id", "native_notifications.strat_time"},
          "native_notifications.group_id=" + groupId, null, null, null, null, 0, 248));
      for (NativeNotification notification : group) {
        database.removeNativeNotification(notification.id);
      }
    }
  }

  /**
   * Does nothing below Android O, where channelHelper is null; this also makes the NewApi
   * suppression hold.
   */
  @SuppressLint("NewApi")
  public void cleanUpChannels(long[] workspaceIds) {
    if (channelHelper != null) {
      // With no workspace ids, every channel in every channel group is deleted and then the group
      // itself, on the calling thread.
      if (workspaceIds == null) {
        List<NotificationChannelGroup> notificationChannelGroups = channelHelper.getNotificationManager()
            .getNotificationChannelGroups();

        for (NotificationChannelGroup notificationChannelGroup : notificationChannelGroups) {
          List<NotificationChannel> notificationChannels = notificationChannelGroup.getChannels();
          for (NotificationChannel notificationChannel : notificationChannels) {
            channelHelper.getNotificationManager().deleteNotificationChannel(notificationChannel.getId());
          }
          channelHelper.getNotificationManager().deleteNotificationChannelGroup(notificationChannelGroup.getId());
        }
      } else {
        // Cleanup limited to the given workspaces runs on the engine executor rather than the
        // calling thread.
        channelHelper.getEngineExecutor().execute(new CleanupRunnable(channelHelper, workspaceIds, 2));
      }
    }
  }

  /**
   * Posts a batch already filtered by pruneStale. The list is modified in place: grouped and
   * already-shown items are removed, and the rest are marked displayed and persisted before any
   * building starts.
   */
  public final void showNotifications(List<NativeNotification> notifications) {
    final LongSparseArray<List<NativeNotification>> messageGroups = new LongSparseArray<>();
    final LongSparseArray<List<NativeNotification>> commentGroups = new LongSparseArray<>();

    for (NativeNotification notification : notifications) {
      // Fallback items are never grouped; they are posted individually with their stored text
      // further down.
      if (notification.useFallback) {
        continue;
      }

      // Comments are bucketed by post id and messages by conversation id; other types stay
      // ungrouped. For example, three comments on post 7 and one message in conversation 9 give
      // commentGroups {7: three items} and messageGroups {9: one item}.
      switch (notification.type) {
        case "comment_added":
          if (commentGroups.get(notification.postId) == null) {
            commentGroups.put(notification.postId, new ArrayList<>());
          }

          commentGroups.get(notification.postId).add(notification);
          break;
        case "message_added":
          if (messageGroups.get(notification.conversationId) == null) {
            messageGroups.put(notification.conversationId, new ArrayList<>());
          }

          messageGroups.get(notification.conversationId).add(notification);
          break;
      }
    }

    Map<String, List<GroupNotification>> groups = new HashMap<>();
    // Each collapseGroups call strips its grouped items from notifications, so after both calls
    // the list holds only items to post on their own.
    groups.put("comment_added", collapseGroups(commentGroups, notifications));
    groups.put("message_added", collapseGroups(messageGroups, notifications));

    // Anything still marked displayed is dropped, including messages switched to fallback after
    // being shown. Every other item is marked displayed, so the persist below records it as shown.
    Iterator<NativeNotification> notificationIterator = notifications.iterator();
    while (notificationIterator.hasNext()) {
      NativeNotification notification = notificationIterator.next();
      if (notification.displayed) {
        notificationIterator.remove();
      } else {
        notification.displayed = true;
      }
    }

    database.upsertNotifications(notifications);
    if (notifications.isEmpty() && groups.isEmpty()) {
      return;
    }

    Session session = accountProvider.getSession();
    NotificationCache storage = deps.storage;
    ContextThemeWrapper themedContext = new ContextThemeWrapper(context, R.style.Theme_Twist);
    ConversationShortcutUpdater publisher = new ConversationShortcutUpdater(storage, context, themedContext, session);
    // Publishes the conversation shortcuts synchronously.
    try {
      // The posting loops below start only after runBlocking returns, so the shortcut ids
      // referenced by message notifications have already been pushed.
      BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new PushConversationShortcuts(notifications, groups, storage, publisher, null));
    } catch (InterruptedException e) {
      // Restores the interrupt flag that catching InterruptedException cleared; posting continues
      // without waiting for the shortcuts.
      Thread.currentThread().interrupt();
    }

    for (NativeNotification notification : notifications) {
      // Fallback items use the stored title and body instead of loading models. The sender comes
      // from fallbackCreator and may be absent, which leaves the avatar null.
      if (notification.useFallback) {
        Map<Long, User2> userMap =
            deps.getStorage().getMembers(notification.workspaceId);
        User2 sender =
            userMap.get(notification.fallbackCreator);

        PendingIntent linkIntent = null;
        PendingIntent replyIntent = null;
        if (notification.type != null) {
          // Only messages get a reply action. Comments and threads open the post, and any other
          // type posts with no content intent.
          switch (notification.type) {
            case "message_added":
              linkIntent = PendingIntentsKt.buildConversationPendingIntent(
                  deps.repository.getUserId(),
                  notification.workspaceId, notification.conversationId,
                  notification.id);
              replyIntent = PendingIntentsKt.createReplyPendingIntentFor(deps.context, notification);
              break;
            case "comment_added":
            case "thread_added":
              // Using the notification id as the request code keeps each PendingIntent distinct,
              // so FLAG_UPDATE_CURRENT does not overwrite another notification's extras.
              linkIntent = PostDetailActivity.Starter.createBackStack(
                  Twist.getContext(), deps.repository.getUserId(), notification.workspaceId,
                  -11L, notification.postId,
                  -1L, false, null, true, InboxType.INBOX).getPendingIntent(notification.id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
              // A missing intent fails loudly instead of posting a notification that cannot be
              // opened.
              if (linkIntent == null) {
                throw new IllegalArgumentException("Required value was null.");
              }
              break;
          }
        }

        deps.notifySafely(notification.id, NotificationFactory.buildNotification(
            deps.notificationBuilderHelper,
            notification,
            linkIntent,
            notification.fallbackTitle,
            notification.fallbackBody,
            null,
            null,
            null,
            sender == null ? null : AvatarPresets.fromUser(sender),
            0L,
            0,
            deps.hasText(notification),
            deps.getStorage().isPushEnabled(notification.workspaceId),
            deps.getStorage().isEmailEnabled(notification.workspaceId),
            replyIntent,
            368));
      } else if (notification.type != null) {
        switch (notification.type) {
          // Opens the home screen and shows only the stored fallback title, with no body or
          // avatar.
          case "removed_from_ws": {
            int notificationId = notification.id;
            deps.notifySafely(notificationId, NotificationFactory.buildNotification(
                deps.notificationBuilderHelper,
                notification,
                PendingIntentsKt.createHomeActivityPendingIntent(notificationId),
                notification.fallbackTitle,
                null,
                null,
                null,
                null,
                null,
                notification.startTime,
                0,
                deps.hasText(notification),
                deps.getStorage().isPushEnabled(notification.workspaceId),
                deps.getStorage().isEmailEnabled(notification.workspaceId),
                null,
                8256));
            break;
          }
          case "added_to_ws": {
            Workspace workspace = deps.getStorage().getWorkspace(notification.workspaceId);
            User2 sender = deps.getStorage().getMember(notification.workspaceId,
                notification.initiator);

            int notificationId = notification.id;
            NotificationFactory builderHelper = deps.notificationBuilderHelper;
            PendingIntent linkIntent = PendingIntentsKt.createHomeActivityPendingIntent(notificationId);
            // The title is the localised template with user_name set to the inviter's short name;
            // the body is the workspace name. Both the member and the workspace must be in the
            // cache, because they are dereferenced unchecked.
            Phrase formatter =
                Phrase.from(deps.context, R.string.notification_added_to_workspace);
            formatter.put("user_name", sender.shortName);
            deps.notifySafely(notificationId, NotificationFactory.buildNotification(
                builderHelper,
                notification,
                linkIntent,
                formatter.format(),
                workspace.name,
                null,
                null,
                null,
                AvatarPresets.fromUser(sender),
                notification.startTime,
                0,
                deps.hasText(notification),
                deps.getStorage().isPushEnabled(notification.workspaceId),
                deps.getStorage().isEmailEnabled(notification.workspaceId),
                null,
                8256));
            break;
          }
          case "comment_added": {
            BaseChannel channel = deps.getStorage().getChannel(notification.channelId);
            BasePost post = deps.getStorage().getPost(notification.postId);
            Comment comment = deps.getStorage().getComment(notification.commentId);

            User2 user = deps.getStorage().getMember(notification.workspaceId,
                comment.creator);

            // resolveSender gives the display name and avatar from the commenter or from the
            // comment's system message. A null name leaves the notification without a title.
            Pair<String, Avatar> senderData = deps.resolveSender((SystemMessage) comment.systemMessage,
                user);
            String userName = senderData.getFirst();
            Avatar avatar = senderData.getSecond();

            int notificationId = notification.id;
            NotificationFactory builderHelper = deps.notificationBuilderHelper;
            PendingIntent linkIntent = PostDetailActivity.Starter.createBackStack(
                Twist.getContext(), deps.repository.getUserId(), notification.workspaceId, -11L,
                notification.postId, -1L, false, null, true, InboxType.INBOX).getPendingIntent(
                notification.id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (linkIntent == null) {
              throw new IllegalArgumentException("Required value was null.");
            }

            CharSequence title;
            if (userName == null) {
              title = null;
            } else {
              Phrase formatter =
                  Phrase.from(deps.context, R.string.notification_comment_added);
              formatter.put("user_name", userName);
              title = formatter.format();
            }

            // Content is "channel | post title"; for example, channel General and post Roadmap
            // give "General | Roadmap". The timestamp is the comment's creation time.
            deps.notifySafely(notificationId, NotificationFactory.buildNotification(
                builderHelper,
                notification,
                linkIntent,
                title,
                channel.name + " | " + post.title,
                post.title,
                deps.buildSpannedText(userName, deps.renderCommentText(comment)),
                channel.name,
                avatar,
                comment.created.getTime(),
                0,
                deps.hasText(notification),
                deps.getStorage().isPushEnabled(notification.workspaceId),
                deps.getStorage().isEmailEnabled(notification.workspaceId),
                null,
                8192));
            break;
          }
          case "thread_added": {
            BaseChannel channel = deps.getStorage().getChannel(notification.channelId);
            Post post = deps.getStorage().getPost(notification.postId);

            User2 user = deps.getStorage().getMember(notification.workspaceId,
                post.creator);

            Pair<String, Avatar> senderData = deps.resolveSender((SystemMessage) post.systemMessage,
                user);
            String userName = senderData.getFirst();
            Avatar avatar = senderData.getSecond();

            int notificationId = notification.id;
            NotificationFactory builderHelper = deps.notificationBuilderHelper;
            PendingIntent linkIntent = PostDetailActivity.Starter.createBackStack(
                Twist.getContext(), deps.repository.getUserId(), notification.workspaceId, -11L,
                notification.postId, -1L, false, null, true, InboxType.INBOX).getPendingIntent(
                notification.id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (linkIntent == null) {
              throw new IllegalArgumentException("Required value was null.");
            }

            CharSequence title;
            if (userName == null) {
              title = null;
            } else {
              Phrase formatter =
                  Phrase.from(deps.context, R.string.notification_thread_added);
              formatter.put("user_name", userName);
              title = formatter.format();
            }

            String content = channel.name + " | " + post.title;
            String postTitle = post.title;
            String postContent = post.content;
            // References for the post's workspace let the markup processor render mentions and
            // links in the preview.
            Set<Reference> references = deps.getStorage().getReferences(post.workspaceId);
            CharSequence postText;
            // Posts without content fall back to the cached snippet.
            if (postContent == null || postContent.length() == 0) {
              NotificationCache cache = deps.getStorage();
              long postModelId = post.modelId;
              // Snippet cached under the post's model id; it may be absent, and then the body is
              // built from a null text.
              postText = cache.postTexts.get(postModelId);
            } else {
              MarkupProcessor markupProcessor = deps.markupProcessor;
              Resources.Theme theme = deps.context.getTheme();
              postText = markupProcessor.process(postContent, theme,
                  new NotificationReferenceProvider(deps, references)).build();
            }

            // Same layout as a comment, but the body is the rendered post text and the time is the
            // post's creation time.
            deps.notifySafely(notificationId, NotificationFactory.buildNotification(
                builderHelper,
                notification,
                linkIntent,
                title,
                content,
                postTitle,
                deps.buildSpannedText(userName, postText),
                channel.name,
                avatar,
                post.created.getTime(),
                0,
                deps.hasText(notification),
                deps.getStorage().isPushEnabled(notification.workspaceId),
                deps.getStorage().isEmailEnabled(notification.workspaceId),
                null,
                8192));
            break;
          }
          case "message_added": {
            BaseModel workspace = deps.getStorage().getWorkspace(notification.workspaceId);
            Conversation conversation = deps.getStorage().getConversation(
                notification.conversationId);
            Message2 message = deps.getStorage().getMessage(notification.messageId);
            User2 sender = deps.getStorage().getMember(notification.workspaceId, message.creator);

            long userId = deps.repository.getUserId();
            PendingIntent linkIntent = PendingIntentsKt.buildConversationPendingIntent(
                deps.repository.getUserId(),
                notification.workspaceId, notification.conversationId,
                notification.id);
            // The current user's member record becomes the MessagingStyle "self" person, while the
            // message is attributed to the sender's person.
            User2 mainUser = deps.getStorage().getMember(workspace.modelId,
                userId);
            Person userShortcut = AppUtils.toShortcutInfo(mainUser, deps.context);
            MessagingStyle.Message messageShortcut =
                new MessagingStyle.Message(
                    deps.buildSpannedText(null, deps.renderMessageText(message)),
                    message.posted.getTime(),
                    AppUtils.toShortcutInfo(sender, deps.context));

            int notificationId = notification.id;
            NotificationFactory builderHelper = deps.notificationBuilderHelper;
            // The shortcut id ties the notification to the conversation shortcut published above,
            // and the bubble intent lets it open as a bubble.
            String shortcutId = ShortcutHandler.INSTANCE.conversationShortcutId(conversation.modelId);
            List<MessagingStyle.Message> messages = Collections.singletonList(messageShortcut);
            boolean isGroup = ConversationShortcuts.isGroup(conversation);
            PendingIntent bubbleIntent = BubbleIntents.INSTANCE.createBubblePendingIntent(userId,
                notification.workspaceId, notification.conversationId, notification.id);
            long time = message.posted.getTime();
            boolean hasText = deps.hasText(notification);
            boolean pushEnabled = deps.getStorage().isPushEnabled(notification.workspaceId);
            boolean emailEnabled = deps.getStorage().isEmailEnabled(notification.workspaceId);
            PendingIntent replyIntent = PendingIntentsKt.createReplyPendingIntentFor(deps.context, notification);
            // Built through the messaging path rather than buildNotification, carrying one
            // message, the reply intent and the bubble intent.
            deps.notifySafely(notificationId, builderHelper.buildMessagingNotification(
                builderHelper.createBuilder(notification),
                linkIntent,
                shortcutId,
                userShortcut,
                null,
                messages,
                isGroup,
                bubbleIntent,
                time,
                2,
                hasText,
                pushEnabled,
                emailEnabled,
                replyIntent));
            break;
          }
          default:
            break;
        }
      }
    }

    List<GroupNotification> commentGroupList = groups.get("comment_added");
    if (commentGroupList != null) {
      // Each comment group becomes one InboxStyle summary posted under the group id, replacing the
      // individual comment notifications.
      for (GroupNotification commentGroup : commentGroupList) {
        final BasePost post = deps.getStorage().getPost(
            commentGroup.postId);
        final BaseChannel channel = deps.getStorage().getChannel(
            commentGroup.channelId);

        ArrayList<CharSequence> lines =
            new ArrayList<>(CollectionsKt.collectionSizeOrDefault(commentGroup.items, 10));
        for (NativeNotification notification : commentGroup.items) {
          Comment comment = deps.getStorage().getComment(notification.commentId);
          BaseUser user = deps.getStorage().getMember(notification.workspaceId,
              comment.creator);
          SystemMessage systemMessage = (SystemMessage) comment.systemMessage;

          // A masked system message shows its poster name when one is set; otherwise the member's
          // short name is used.
          String userName = AppHelpers.isUserMaskMessage(systemMessage)
              && systemMessage.poster != null
              ? systemMessage.poster
              : user.shortName;

          lines.add(deps.buildSpannedText(userName, deps.renderCommentText(comment)));
        }

        final int notificationId = commentGroup.id;
        NotificationFactory builderHelper = deps.notificationBuilderHelper;
        PendingIntent intent = PostDetailActivity.Starter.createBackStack(
            Twist.getContext(), deps.repository.getUserId(), commentGroup.workspaceId, -11L,
            commentGroup.postId, -1L, false, null, true, InboxType.INBOX).getPendingIntent(
            commentGroup.id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (intent == null) {
          throw new IllegalArgumentException("Required value was null.");
        }

        // The plural form is chosen by item count and the counter is filled in. For example, three
        // comments select the quantity string for 3 with counter=3.
        int size = commentGroup.items.size();
        String quantityString = deps.context.getResources()
            .getQuantityString(R.plurals.notification_comments_group, size);
        Phrase formatter = Phrase.from(quantityString);
        formatter.put("counter", size);
        CharSequence title = formatter.format();
        String content = channel.name + " | " + post.title;
        String postTitle = post.title;
        String channelName = channel.name;

        SystemMessage postSystemMessage = (SystemMessage) post.systemMessage;
        String poster;
        String avatarUrl;
        Avatar avatar;
        // The large icon comes only from a masked post system message that has both a poster and
        // an avatar URL; otherwise it is null.
        if (AppHelpers.isUserMaskMessage(postSystemMessage)
            && (poster = postSystemMessage.poster) != null
            && (avatarUrl = postSystemMessage.avatarUrl) != null) {
          avatar = AvatarPresets.fromUrl(poster, avatarUrl);
        } else {
          avatar = null;
        }

        // The timestamp is the creation time of the last item's comment, and the builder is seeded
        // from that latest item.
        long time = deps.getStorage().getComment(commentGroup.getLastItem().commentId).created.getTime();
        NativeNotification lastItem = commentGroup.getLastItem();
        boolean hasText = deps.hasText(lastItem);
        boolean pushEnabled = deps.getStorage().isPushEnabled(commentGroup.workspaceId);
        boolean emailEnabled = deps.getStorage().isEmailEnabled(commentGroup.workspaceId);

        Builder builder = builderHelper.createBuilderFromLatest(commentGroup);
        builderHelper.applyBaseStyle(builder);
        builderHelper.applyAlertBehavior(builder, hasText, pushEnabled, emailEnabled);

        InboxStyle style = new InboxStyle();
        style.setBigContentTitle(postTitle);
        // setSummaryText also marks the summary as set.
        style.setSummaryText(channelName);
        // Null lines are skipped in the style, but setNumber still counts every line collected.
        for (CharSequence line : lines) {
          if (line != null) {
            style.addLine(line);
          }
        }
        builder.setStyle(style);
        builder.setNumber(lines.size());
        builder.setLargeIcon(AvatarUtils.getAvatarBitmap(avatar, builderHelper.context, builderHelper.avatarSize));
        builderHelper.setWhen(builder, time);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(intent);
        final Notification groupNotification = builder.build();

        deps.notifySafely(notificationId, groupNotification);
      }
    }

    List<GroupNotification> messageGroupList = groups.get("message_added");
    if (messageGroupList != null) {
      // Each message group is posted as one MessagingStyle notification under its group id,
      // listing every message in the group.
      for (GroupNotification messageGroup : messageGroupList) {
        BaseModel workspace = deps.getStorage().getWorkspace(
            messageGroup.workspaceId);
        final Conversation conversation = deps.getStorage()
            .getConversation(messageGroup.conversationId);
        final BaseMessage message = deps.getStorage().getMessage(
            messageGroup.getLastItem().messageId);
        final Map<Long, User2> userMap = deps.getStorage().getMembers(
            conversation.workspaceId);
        final long userId = deps.repository.getUserId();

        User2 mainUser = deps.getStorage().getMember(workspace.modelId,
            userId);
        Person userShortcut = AppUtils.toShortcutInfo(mainUser, deps.context);
        CharSequence conversationTitle = ConversationShortcuts.getLabel(conversation, userMap, userId);
        // A conversation title is kept only for group conversations; a one-to-one chat passes
        // null.
        if (!ConversationShortcuts.isGroup(conversation)) {
          conversationTitle = null;
        }

        ContextThemeWrapper presenterContext = deps.context;
        Session currentSession = deps.repository.getSession();
        // A missing session fails fast, because the participants below cannot be resolved without
        // it.
        if (currentSession == null) {
          throw new IllegalArgumentException("Required value was null.");
        }
        Iterable<Person> avatars = ConversationShortcuts.getPersons(conversation,
            presenterContext,
            currentSession,
            userMap);

        ArrayList<MessagingStyle.Message> messages =
            new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messageGroup.items, 10));
        for (NativeNotification notification : messageGroup.items) {
          Message2 conversationMessage = deps.getStorage()
              .getMessage(notification.messageId);
          CharSequence messageText = deps.buildSpannedText(null,
              deps.renderMessageText(conversationMessage));

          User2 sender = deps.getStorage().getMember(notification.workspaceId,
              conversationMessage.creator);

          Person match = null;
          // Each message is attributed to the participant whose key equals the sender's model id
          // as a string. With no match, the message has a null person.
          for (Person p : avatars) {
            if (Objects.equals(p.getKey(), String.valueOf(sender.modelId))) {
              match = p;
              break;
            }
          }
          messages.add(new MessagingStyle.Message(messageText,
              conversationMessage.posted.getTime(), match));
        }

        int notificationId = messageGroup.id;
        NotificationFactory builderHelper = deps.notificationBuilderHelper;
        Context appContext = Twist.getContext();
        // Opens the conversation through a task stack; the group id as request code keeps this
        // intent apart from those of individual messages.
        final Intent intent = ConversationDetailActivity.Companion.createIntent(appContext,
            userId, messageGroup.workspaceId, messageGroup.conversationId,
            -1L, true);
        TaskStackBuilder action = TaskStackBuilder.create(appContext);
        action.addNextIntent(intent);
        PendingIntent linkIntent = action.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (linkIntent == null) {
          throw new IllegalArgumentException("Required value was null.");
        }

        String shortcutId = ShortcutHandler.INSTANCE.conversationShortcutId(conversation.modelId);
        boolean isGroup = ConversationShortcuts.isGroup(conversation);
        PendingIntent bubbleIntent = BubbleIntents.INSTANCE.createBubblePendingIntent(userId,
            messageGroup.workspaceId, messageGroup.conversationId, messageGroup.id);
        long time = message.posted.getTime();
        NativeNotification lastItem = messageGroup.getLastItem();
        boolean hasText = deps.hasText(lastItem);
        boolean pushEnabled = deps.getStorage().isPushEnabled(messageGroup.workspaceId);
        boolean emailEnabled = deps.getStorage().isEmailEnabled(messageGroup.workspaceId);

        ContextThemeWrapper replyContext = deps.context;
        long replyWorkspaceId = messageGroup.workspaceId;
        long replyConversationId = messageGroup.conversationId;
        int replyNotificationId = messageGroup.id;
        // The reply broadcast carries the workspace, conversation and group notification ids, so
        // the receiver can send the reply and update this summary.
        Intent replyIntent = new Intent(replyContext, NotificationBroadcastReceiver.class);
        replyIntent.setAction("com.zallano.action.NOTIFICATION_REPLY");
        replyIntent.putExtra("extras.workspace_id", replyWorkspaceId);
        replyIntent.putExtra("extras.conversation_id", replyConversationId);
        replyIntent.putExtra("extras.notification_id", replyNotificationId);
        // Reply intents must stay mutable so the remote input can be filled in.
        PendingIntent broadcast = PendingIntent.getBroadcast(replyContext, replyNotificationId, replyIntent,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = builderHelper.buildMessagingNotification(
            builderHelper.createBuilderFromLatest(messageGroup),
            linkIntent,
            shortcutId,
            userShortcut,
            conversationTitle,
            messages,
            isGroup,
            bubbleIntent,
            time,
            2,
            hasText,
            pushEnabled,
            emailEnabled,
            broadcast);

        deps.notifySafely(notificationId, notification);
      }
    }
  }
}
