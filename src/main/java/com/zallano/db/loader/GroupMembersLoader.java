/*
 * Lists the members of a group, of a thread's responders, or of a channel, depending on which id
 * the constructor received. Groups and the joined channel's member ids are read on every load. The
 * chosen ids are then resolved through a per-load UserProvider, filtered to known users who are
 * not removed, and sorted with the channel member ids as input. The channel member ids are also
 * returned as an extra, together with the groups and the full user map.
 */
package com.zallano.db.loader;

import android.content.Context;
import android.database.Cursor;

import com.zallano.Twist;
import com.zallano.common.users.UserProvider;
import com.zallano.db.DbMapper;
import com.zallano.model.Channel;
import com.zallano.model.Group;
import com.zallano.model.User;
import com.zallano.util.PrimitiveUtils;

import participants.ConversationParticipantComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMembersLoader extends AbsDataLoader<User> {

    public final long workspaceId;
    public final long channelId;
    public final long threadId;
    public final long groupId;
    public final long userId;

    public final Mode mode;

    public GroupMembersLoader(
            Context context,
            long userId,
            long workspaceId,
            long groupId,
            long channelId,
            long threadId
    ) {
        super(context);

        this.userId = userId;
        this.workspaceId = workspaceId;
        this.groupId = groupId;
        this.channelId = channelId;
        this.threadId = threadId;

        // The precedence is group, then thread, then channel. For example, both a group id and a
        // thread id select REGULAR_GROUP. All three at -1 throws.
        if (groupId != -1) {
            mode = Mode.REGULAR_GROUP;
        } else if (threadId != -1) {
            mode = Mode.EVERYONE_IN_THREAD;
        } else if (channelId != -1) {
            mode = Mode.EVERYONE_IN_CHANNEL;
        } else {
            throw new IllegalArgumentException("Invalid Arguments");
        }
    }


    @Override
    public LoaderData<User> loadData() {
        final UserProvider provider = createUserProvider(workspaceId);

        // Groups are fetched in every mode and returned with the result, not only for
        // REGULAR_GROUP.
        Map<Long, Group> workspaceGroups = getGroups(
                workspaceId,
                channelId,
                threadId,
                LoaderUtils.queryUserName(workspaceId, userId)
        );

        // The channel's user ids are read in every mode, because the sort and the extras use them.
        // No joined channel (group or thread opened outside one) gives no channel member ids.
        Channel channel = DbMapper.readChannel(Twist.getDbAdapter().queryJoinedChannelsByIds(channelId));
        long[] channelUserIds = channel != null ? channel.userIds : new long[0];
        final List<Long> primitiveUtils = PrimitiveUtils.asList(channelUserIds);

        Twist.get(c);

        long[] userIds;

        switch (mode) {
            case REGULAR_GROUP: {
                // groupId must be a key of the map returned by getGroups. Otherwise get returns
                // null and reading userIds throws.
                userIds = workspaceGroups.get(groupId).userIds;
                break;
            }

            case EVERYONE_IN_THREAD: {
                Cursor cursor = Twist.getDbAdapter().queryPostResponders(threadId);

                // The cursor is closed in finally, so a failed read does not leave it open.
                try {
                    if (DbMapper.isEmpty(cursor)) {
                        userIds = new long[0];
                    } else {
                        // The array is sized from the row count, and the loop fills one slot per
                        // row until the cursor is past the last row.
                        userIds = new long[cursor.getCount()];

                        int i = 0;
                        while (!cursor.isAfterLast()) {
                            userIds[i] = cursor.getLong(cursor.getColumnIndex("user_id"));
                            i++;
                            cursor.moveToNext();
                        }
                    }
                } finally {
                    cursor.close();
                }
                break;
            }

            case EVERYONE_IN_CHANNEL:
            default: {
                userIds = channelUserIds;
                break;
            }
        }

        // All chosen ids are passed to the provider before its user map is read.
        provider.prepareUserIds(userIds);

        Map<Long, User> users = provider.getAllUsers();

        List<User> members = new ArrayList<>();
        // The loop variable shadows the userId field, so inside the loop it is the member being
        // looked up, not the viewing user.
        for (Long userId : userIds) {
            User member = users.get(userId);
            // Ids with no known user, or whose user is marked removed, are dropped. Repeated ids
            // produce repeated members.
            if (member != null && !member.removed) {
                members.add(member);
            }
        }

        // The comparator receives the channel member ids, which are empty when no joined channel
        // was found.
        Collections.sort(members, new ConversationParticipantComparator(primitiveUtils));

        Map<String, Object> extras = new HashMap<>();
        extras.put("extras.channel_user_ids", primitiveUtils);

        return new LoaderData<>(members, provider.getAllUsers(), workspaceGroups, extras);
    }


    /**
     * Chosen once in the constructor and fixed for the loader's lifetime.
     */
    public enum Mode {
        REGULAR_GROUP,
        EVERYONE_IN_CHANNEL,
        EVERYONE_IN_THREAD
    }
}
