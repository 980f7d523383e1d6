package app.loaders;

import android.content.Context;
import android.database.Cursor;
import androidx.loader.content.AsyncTaskLoader;

import app.base.BaseChannel;
import app.base.BaseDraft;
import app.base.BasePost;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.model.User2;
import app.model.UserGroup;
import app.util2.LongArrayList;
import app.util2.LongArrays;
import users.UserResolver;

import com.zallano.R;
import com.zallano.Twist;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the last built result so it can be handed out again without reloading. Subclasses only
 * implement buildResult.
 */
public abstract class BaseListLoader<T> extends AsyncTaskLoader<LoaderResult<T>> {
  public LoaderResult<T> result;
  /** The loader's application context, as the loaders read it (androidx keeps its own field package-private). */
  public final Context context;

  public BaseListLoader(Context context) {
    super(context);
    this.context = getContext();
  }

  @Override
  public void deliverResult(LoaderResult<T> data) {
    // The result is stored even when it is not passed on, so onStartLoading() can deliver it later.
    result = data;
    if (isStarted()) {
      super.deliverResult(result);
    }
  }

  @Override protected void onReset() {
    cancelLoad();
    // Clearing the result forces the next onStartLoading() call to reload, because a null result
    // triggers forceLoad().
    result = null;
  }

  @Override protected void onStartLoading() {
    // Deliver a result that is already available.
    if (result != null) {
      deliverResult(result);
    }

    // Take the content-changed flag and reset it.
    boolean observedChange = takeContentChanged();

    // Reload when the content changed or nothing has been loaded yet.
    boolean configChange = observedChange || result == null;

    if (configChange) {
      forceLoad();
    }
  }

  @Override protected void onStopLoading() {
    cancelLoad();
  }

  @Override public LoaderResult<T> loadInBackground() {
    return buildResult();
  }

  @Override public void onCanceled(LoaderResult<T> data) {
    // Nothing to release for a canceled result
  }

  public abstract LoaderResult<T> buildResult();

  /** Loads again if started, else on the next start (onContentChanged, as the workspace loader's broadcasts ask). */
  public void reloadData() {
    onContentChanged();
  }

  /**
   * A channelId or postId of -1 skips that lookup. For guests, groups keep only members who are
   * still workspace users. The two virtual groups are added after that filtering, so they are
   * never trimmed or dropped.
   */
  public Map<Long, UserGroup> buildMentionGroups(
      long workspaceId,
      long channelId,
      long postId,
      String userType) {
    BaseChannel channel = null;
    BasePost post = null;

    if (channelId != -1) {
      channel = CursorReader.readFirstItem(Twist.getFileStore().queryActiveChannelsByIds(channelId));
    }

    if (postId != -1) {
      post = CursorReader.readFirstRecord(Twist.getFileStore().queryPostsByIds(postId));

      if (post != null) {
        post.participants = CursorReader.readLongArray(Twist.getFileStore().queryPostParticipants(postId));
      }
    }

    Map<Long, UserGroup> groupMap =
        CursorReader.readSettingMapById(Twist.getFileStore().queryGroupsByWorkspace(workspaceId));

    Twist.getSessionManager(getContext());
    if ("GUEST".equals(userType)) {
      filterGroupMembers(groupMap, workspaceId);
    }

    // Insert virtual group for members of the current channel.
    if (channel != null) {
      // Fixed ids 1 and 2 replace any stored group that has the same id.
      long groupId = 1L;
      String channelGroupName = getContext().getString(R.string.group_name_everyone_in_channel);
      UserGroup channelGroup = new UserGroup(groupId, channelGroupName, workspaceId, channel.userIds, 0L);
      groupMap.put(groupId, channelGroup);
    }

    // Insert virtual group for members of the current thread.
    if (post != null) {
      long groupId = 2L;
      String threadGroupName = getContext().getString(R.string.group_name_everyone_who_interacted);
      UserGroup threadGroup = new UserGroup(groupId, threadGroupName, workspaceId, post.participants, 0L);
      groupMap.put(groupId, threadGroup);
    }

    return groupMap;
  }

  /**
   * The null filter loads every user of the workspace. Subclasses may override this to attach a
   * listener.
   */
  public UserResolver createMemberState(long workspaceId) {
    ChatRepository fileStore = Twist.getFileStore();
    Cursor memberCursor = fileStore.buildUsersQuery(workspaceId, null);
    Map<Long, User2> members = CursorReader.readUserList(memberCursor);
    return new UserResolver(workspaceId, members);
  }

  /**
   * Changes the groups in place. Member ids not found among the workspace users are dropped, and a
   * group left with no members is removed from the map. Each contains call scans the whole id
   * list.
   */
  public void filterGroupMembers(Map<Long, UserGroup> groupMap,
      long workspaceId) {
    List<Long> workspaceUserIds =
        CursorReader.readIdList(Twist.getFileStore().queryUserIds(workspaceId));

    Iterator<Map.Entry<Long, UserGroup>> it = groupMap.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry<Long, UserGroup> groupEntry = it.next();
      BaseDraft group = groupEntry.getValue();

      // The ids are copied into a list so members can be removed through its iterator.
      ArrayList<Long> groupUserIds = new ArrayList<>(new LongArrayList(group.recipients));
      for (Iterator<Long> userIdIterator = groupUserIds.iterator(); userIdIterator.hasNext(); ) {
        Long userId = userIdIterator.next();

        if (!workspaceUserIds.contains(userId)) {
          userIdIterator.remove();
        }
      }

      if (groupUserIds.size() > 0) {
        group.recipients = LongArrays.toLongArray(groupUserIds);
      } else {
        // Removing through the entry iterator avoids a ConcurrentModificationException.
        it.remove();
      }
    }
  }
}
