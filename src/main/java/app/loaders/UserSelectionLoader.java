/*
 * Builds the pick list for adding members, in one of three display modes: joined unarchived
 * channels (1), workspace groups (2) or workspace users (0). managementType decides what is
 * excluded. The target channel or group is left out of its own list, and in user mode the members
 * of the target channel, group or conversation, or else the preselected ids, are left out. Items
 * are sorted with importItemOrder and returned with the resolver's user map, and user mode also
 * adds the workspace name as a title extra. Any other displayMode gives an empty list.
 */
package app.loaders;

import android.content.Context;

import app.base.BaseConversation;
import app.base.BaseDraft;
import app.base.Workspace;
import app.comparators.ItemComparators;
import app.database.CursorReader;
import app.model.AwayMode;
import app.model.Channel;
import app.model.User2;
import app.model.UserGroup;
import app.ui.adapters.ImportAdapter;
import app.util2.LongArrayList;
import app.util4.CommonUtils;
import app.util5.AppUtils;
import app.avatars.AvatarPresets;
import users.UserResolver;

import com.zallano.R;
import com.zallano.Twist;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSelectionLoader extends BaseListLoader<ImportAdapter.ImportItem> {

  public final long workspaceId;
  public final long targetId;
  public final long[] selectedIds;
  public final int managementType;
  public final int displayMode;

  public UserSelectionLoader(
      Context context,
      long workspaceId,
      long targetId,
      long[] selectedIds,
      int managementType,
      int displayMode) {
    super(context);
    this.workspaceId = workspaceId;
    this.targetId = targetId;
    this.selectedIds = selectedIds;
    this.managementType = managementType;
    this.displayMode = displayMode;
  }

  @Override
  public LoaderResult<ImportAdapter.ImportItem> buildResult() {
    List<ImportAdapter.ImportItem> item = new ArrayList<>();
    Map<String, Object> extras = new HashMap<String, Object>();

    // initialize member state
    UserResolver memberState = createMemberState(workspaceId);

    Map<Long, User2> userMap = memberState.getAllUsers();
    Collection<User2> participants = userMap.values();

    switch (displayMode) {
      case 1:
        List<Channel> channels =
            CursorReader.readItemList(Twist.getFileStore().queryJoinedUnarchivedChannels(workspaceId));
        for (Channel channel : channels) {
          // With managementType 0 or 1, the target channel is omitted from the list: a targetId of
          // 42 hides channel 42.
          if (managementType == 0 || managementType == 1) {
            if (channel.id == targetId) {
              continue;
            }
          }

          String subtitle = null;
          // Archived channels get size -1 instead of a member count.
          item.add(new ImportAdapter.ImportItem(
              channel.id,
              displayMode,
              channel.name,
              subtitle,
              null,
              false,
              channel.userIds,
              R.drawable.ic_channel_public,
              channel.archived ? -1 : AppUtils.getSize(channel),
              channel.archived,
              null));
        }
        break;
      case 2:
        Map<Long, UserGroup> groupMap =
            CursorReader.readSettingMapById(Twist.getFileStore().queryGroupsByWorkspace(workspaceId));

        for (UserGroup group : groupMap.values()) {
          // Only managementType 2 hides the target group from the group list.
          if (managementType == 2) {
            if (group.id == targetId) {
              continue;
            }
          }

          String subtitle = null;
          item.add(new ImportAdapter.ImportItem(
              group.id,
              displayMode,
              group.text,
              subtitle,
              null,
              false,
              group.recipients,
              R.drawable.ic_people_white_24dp,
              -1,
              false,
              null));
        }
        break;
      case 0:
        // Build list of available users
        for (User2 user : participants) {
          // Null, removed and restricted users are never offered.
          if (user == null || user.removed || user.restricted) {
            continue;
          }

          // Retrieve excluded userIds
          List<Long> excludedUserIds;
          // The exclusion list is rebuilt, with its query, for each user. An unknown
          // managementType throws here only once some user has passed the filter above.
          switch (managementType) {
            case 0:
            case 1:
              // A targetId of -1 means there is no existing channel, so the preselected ids are
              // excluded instead, or nothing when they are null.
              if (targetId != -1) {
                excludedUserIds = CursorReader.readUserIdList(Twist.getFileStore().queryChannelUserIds(targetId));
              } else if (selectedIds != null) {
                excludedUserIds = new LongArrayList(selectedIds);
              } else {
                excludedUserIds = new ArrayList<>();
              }
              break;

            case 2:
              // When the group is not found, nothing is excluded.
              BaseDraft group = CursorReader.readFirstSetting(Twist.getFileStore().queryGroupById(targetId));

              if (group != null) {
                excludedUserIds = new LongArrayList(group.recipients);
              } else {
                excludedUserIds = new ArrayList<>();
              }
              break;

            case 3:
              // For managementType 3, the current members of the target conversation are excluded.
              BaseConversation conversation = CursorReader.readFirstMember(Twist.getFileStore().queryConversationsByIds(targetId));

              if (conversation != null) {
                excludedUserIds = new LongArrayList(conversation.userIds);
              } else {
                excludedUserIds = new ArrayList<>();
              }
              break;
            default:
              throw new IllegalArgumentException("unknown user management type");
          }

          if (excludedUserIds.contains(user.id)) {
            continue;
          }

          // The chip title is built from the user's away mode and time zone.
          CharSequence chip = CommonUtils.buildTimeOffChipTitle(getContext(), (AwayMode) user.awayMode, user.timeZone);

          // User items carry no member list, and -1 for both icon and size.
          item.add(new ImportAdapter.ImportItem(
              user.id,
              displayMode,
              user.name,
              user.email,
              AvatarPresets.fromMember(user),
              user.setupPending,
              null,
              -1,
              -1,
              false,
              chip));
        }

        // Add reference to the workspace
        Workspace workspace =
            CursorReader.readFirstHeader(Twist.getFileStore().queryWorkspacesByIds(workspaceId));
        // The title extra is set only in user mode, and only when the workspace row exists.
        if (workspace != null) {
          extras.put("extras.title", workspace.name);
        }
        break;
    }

    // Sort the array.
    Collections.sort(item, ItemComparators.importItemOrder);

    return new LoaderResult<ImportAdapter.ImportItem>(item, memberState.getAllUsers(), null, extras);
  }
}
