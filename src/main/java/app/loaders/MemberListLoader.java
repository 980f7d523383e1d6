/*
 * Builds the member list of a user-management screen from the local store. buildResult picks the
 * member ids by usersManagementType, has a UserResolver load those users, and then keeps only the
 * usable ones. The current user is set aside, the rest are sorted by name, and the current user is
 * put back first. The extras carry the source channel, group or conversation, the current user's
 * type and the all-added flag. buildArgs packs the same five values that the constructor takes.
 */
package app.loaders;

import android.content.Context;
import android.os.Bundle;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.model.Channel;
import app.model.Conversation;
import app.model.User2;
import app.model.UserGroup;

import com.zallano.Twist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import users.UserResolver;

/**
 * The member list of the user management screens: the members of a channel, an explicit id set, a group or a
 * conversation, chosen by usersManagementType, with the current user first (the app-model twin of com UserListLoader).
 */
public class MemberListLoader extends BaseListLoader<User2> {
    public final long currentUserId;
    public final long workspaceId;
    public final long id;
    public final long[] userIds;
    public final int usersManagementType;

    /**
     * The keys all share the "extras." prefix; a null userIds array is stored as null.
     */
    public static Bundle buildArgs(long currentUserId, long workspaceId, long id, long[] userIds, int usersManagementType) {
        Bundle args = new Bundle();
        args.putLong("extras.current_user_id", currentUserId);
        args.putLong("extras.workspace_id", workspaceId);
        args.putLong("extras.id", id);
        args.putLongArray("extras.user_ids", userIds);
        args.putInt("extras.users_management_type", usersManagementType);
        return args;
    }

    public MemberListLoader(Context context, long currentUserId, long workspaceId, long id, long[] userIds, int usersManagementType) {
        super(context);
        this.currentUserId = currentUserId;
        this.workspaceId = workspaceId;
        this.id = id;
        this.userIds = userIds;
        this.usersManagementType = usersManagementType;
    }

    @Override
    public LoaderResult<User2> buildResult() {
        List<User2> data = new ArrayList<>();
        Map<String, Object> extras = new HashMap<>();
        UserResolver resolver = createMemberState(workspaceId);
        ChatRepository store = Twist.getFileStore();
        long[] memberIds;
        switch (usersManagementType) {
            case 0:
            case 1: {
                // An id of -1 means the caller's userIds array is used instead of a channel. A
                // channel that is not found leaves memberIds null, which ends in an empty result.
                if (id != -1L) {
                    Channel channel = CursorReader.readFirstItem(store.queryJoinedChannelsByIds(id));
                    memberIds = channel == null ? null : channel.userIds;
                    if (channel != null) {
                        extras.put("extras.channel", channel);
                    }
                } else {
                    memberIds = userIds;
                }
                if (memberIds == null) {
                    return LoaderResult.empty();
                }
                // The resolver takes in the ids here, before getAllUsers reads its users below.
                resolver.resolveIdArray(memberIds);
                break;
            }
            case 2: {
                UserGroup group = CursorReader.readFirstSetting(store.queryGroups(id));
                if (group == null || group.recipients == null) {
                    return LoaderResult.empty();
                }
                memberIds = group.recipients;
                resolver.resolveIdArray(memberIds);
                extras.put("extras.group", group);
                break;
            }
            case 3: {
                Conversation conversation = CursorReader.readFirstMember(store.queryConversationsByIds(id));
                if (conversation == null || conversation.userIds == null) {
                    return LoaderResult.empty();
                }
                memberIds = conversation.userIds;
                // Conversations are resolved from the conversation itself, not from the id array.
                resolver.resolveMessage(conversation);
                extras.put("extras.conversation", conversation);
                break;
            }
            // Any other type gives an empty result without touching the resolver.
            default:
                return LoaderResult.empty();
        }
        Map<Long, User2> users = resolver.getAllUsers();
        User2 currentUser = addUsersAndFindCurrent(data, users, memberIds);
        boolean allUsersAdded = allUsersAdded(users, memberIds);

        // Sorted before the current user is inserted, so that user stays at index 0 whatever their name.
        Collections.sort(data, ComparatorByKind.NAME_ORDER);
        if (currentUser != null) {
            data.add(0, currentUser);
            // The user type is only put in the extras when the current user is one of the members.
            extras.put("extras.user_type", currentUser.userType);
        }
        extras.put("extras.all_users_added", allUsersAdded);
        return new LoaderResult<>(data, users, null, extras);
    }

    /**
     * True while the number of loaded ids is at least the number of users that are neither removed nor restricted.
     */
    public final boolean allUsersAdded(Map<Long, User2> allUsers, long[] loadedUserIds) {
        // Example: 5 loaded ids and 4 available users leave 1, so the result is true; 6 available
        // users leave -1, so it is false. The current user counts as well if they are available.
        int availableUsers = loadedUserIds.length;
        for (User2 user : allUsers.values()) {
            if (!user.removed && !user.restricted) {
                availableUsers--;
            }
        }
        return availableUsers >= 0;
    }

    /**
     * Appends known users that are neither removed nor restricted, in id order; the current user is returned
     * instead of added.
     */
    public final User2 addUsersAndFindCurrent(List<User2> target, Map<Long, User2> allUsers, long[] ids) {
        User2 currentUser = null;
        // Ids missing from the map are skipped. An id listed twice adds the same user twice.
        for (long userId : ids) {
            User2 user = allUsers.get(userId);
            if (user != null) {
                // This is checked before the removed or restricted test, so the current user is
                // returned even when flagged. If the id repeats, the last match wins.
                if (user.modelId == currentUserId) {
                    currentUser = user;
                } else if (!user.removed && !user.restricted) {
                    target.add(user);
                }
            }
        }
        return currentUser;
    }
}
