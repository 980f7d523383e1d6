/*
 * Builds the member list for a channel, a given id array, a group or a conversation, chosen by
 * usersManagementType 0 to 3. Each branch finds the member ids, has the user provider prepare
 * them, then collects the matching users that are neither removed nor restricted. That list is
 * sorted, and the current user is taken out and placed first. Extras carry the source model, the
 * current user's type and the allUsersAdded flag, and the provider's user map is returned too. An
 * unknown type, a missing source or a null id array yields LoaderData.empty().
 */
package com.zallano.db.loader;

import android.content.Context;
import android.os.Bundle;

import com.zallano.Twist;
import com.zallano.common.users.UserProvider;
import com.zallano.db.DbMapper;
import com.zallano.model.Conversation;
import com.zallano.model.User;
import com.zallano.model.base.BaseChannel;
import com.zallano.model.base.BaseGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import comparators.AdapterItemComparator;

public class UserListLoader extends AbsDataLoader<User> {
    public final long id;
    public final long workspaceId;
    public final long currentUserId;
    public final long[] userIds;
    public final int usersManagementType;

    /**
     * Packs the constructor's arguments, all except the context, under extras.* keys.
     */
    public static Bundle createArguments(long currentUserId, long workspaceId, long id, long[] userIds, int usersManagementType) {
        Bundle args = new Bundle();
        args.putLong("extras.current_user_id", currentUserId);
        args.putLong("extras.workspace_id", workspaceId);
        args.putLong("extras.id", id);
        args.putLongArray("extras.user_ids", userIds);
        args.putInt("extras.users_management_type", usersManagementType);
        return args;
    }

    public UserListLoader(Context context, long currentUserId, long workspaceId, long id, long[] userIds, int usersManagementType) {
        super(context);
        this.currentUserId = currentUserId;
        this.workspaceId = workspaceId;
        this.id = id;
        this.userIds = userIds;
        this.usersManagementType = usersManagementType;
    }

    @Override
    public LoaderData<User> loadData() {
        List<User> data = new ArrayList<>();
        Map<String, Object> extras = new HashMap<>();
        UserProvider provider = createUserProvider(workspaceId);
        Map<Long, User> users;
        User currentUser;
        boolean allUsersAdded;

        switch (usersManagementType) {
            case 0:
            case 1: {
                long[] tmpUserIds;

                // Types 0 and 1 share one path. An id other than -1 reads a joined channel and its
                // member ids, while -1 uses the userIds array passed in.
                if (id != -1L) { // All users in channel
                    BaseChannel channel = DbMapper.readChannel(Twist.getDbAdapter().queryJoinedChannelsByIds(id));
                    if (channel != null) {
                        tmpUserIds = channel.userIds;
                        extras.put("extras.channel", channel);
                    } else {
                        tmpUserIds = null;
                    }
                } else { // Specific users
                    tmpUserIds = userIds;
                }

                // Covers both a channel that was not found and a null userIds array.
                if (tmpUserIds == null) {
                    return LoaderData.empty();
                }

                provider.prepareUserIds(tmpUserIds);
                users = provider.getAllUsers();
                currentUser = addUsersAndFindCurrent(data, users, tmpUserIds);
                allUsersAdded = allUsersAdded(users, tmpUserIds);
                break;
            }
            case 2: {
                BaseGroup group = DbMapper.readGroup(Twist.getDbAdapter().queryGroups(id));
                if (group == null) {
                    return LoaderData.empty();
                }

                if (group.userIds == null) {
                    return LoaderData.empty();
                }

                provider.prepareUserIds(group.userIds);
                users = provider.getAllUsers();
                currentUser = addUsersAndFindCurrent(data, users, group.userIds);
                allUsersAdded = allUsersAdded(users, group.userIds);
                extras.put("extras.group", group);
                break;
            }
            case 3: {
                Conversation conversation = DbMapper.readConversation(Twist.getDbAdapter().queryConversationsByIds(id));
                if (conversation == null || conversation.userIds == null) {
                    return LoaderData.empty();
                }

                // Unlike the other branches, the provider is given the whole conversation rather
                // than an id array.
                provider.prepareConversation(conversation);
                users = provider.getAllUsers();
                currentUser = addUsersAndFindCurrent(data, users, conversation.userIds);
                allUsersAdded = allUsersAdded(users, conversation.userIds);
                extras.put("extras.conversation", conversation);
                break;
            }
            default:
                return LoaderData.empty();
        }

        // Sorting runs before the current user is inserted at index 0, so that user stays first
        // whatever the comparator does.
        Collections.sort(data, AdapterItemComparator.USERS);

        if (currentUser != null) {
            data.add(0, currentUser);
            extras.put("extras.user_type", currentUser.userType);
        }

        extras.put("extras.all_users_added", allUsersAdded);
        return new LoaderData<>(data, users, null, extras);
    }

    /**
     * Starts from the number of ids and subtracts one for each active user, meaning not removed
     * and not restricted, across the whole map rather than only those ids. Example: 3 ids and 2
     * active users leave 1, so the result is true. 3 ids and 5 active users leave -2, so it is
     * false. An empty map gives true, and loadedUserIds must not be null.
     */
    public final boolean allUsersAdded(Map<Long, User> allUsers, long[] loadedUserIds) {
        int availableUsers = loadedUserIds.length;
        for (User user : allUsers.values()) {
            if (!user.removed && !user.restricted) {
                availableUsers--;
            }
        }

        return availableUsers >= 0;
    }

    /**
     * Ids missing from the map are skipped. The current user is returned rather than added, even
     * when removed or restricted. A repeated id adds that user to target again.
     */
    public final User addUsersAndFindCurrent(List<User> target, Map<Long, User> allUsers, long[] userIds) {
        User currentUser = null;
        for (long userId : userIds) {
            User user = allUsers.get(userId);
            if (user != null) {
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
