/*
 * Loads the users to list for a channel, a mention group or a post's responders. The constructor
 * chooses the source from which id is set. buildResult always reads the channel at channelId. That
 * channel's member ids are the default list, the sort key that puts members first, and the value
 * returned under "extras.channel_user_ids". Ids are resolved to users through a UserResolver.
 * Unknown and removed users are dropped, and the mention groups of the conversation come back
 * alongside the users.
 */
package app.loaders;

import android.content.Context;
import android.database.Cursor;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.enums.EnumUtils;
import app.files.NameUtils;
import app.model.Channel;
import app.model.User2;
import app.model.UserGroup;
import users.UserResolver;
import app.util2.LongArrayList;

import com.zallano.Twist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ChannelMembersLoader2 extends BaseListLoader<User2> {
    public final long channelId;
    public final long conversationId;
    public final long groupId;
    public final int mode;
    public final long userId;
    public final long workspaceId;

    public ChannelMembersLoader2(Context context, long workspaceId, long conversationId, long userId, long channelId, long groupId) {
        super(context);
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.userId = userId;
        this.channelId = channelId;
        this.groupId = groupId;
        // The first id that is set decides where the member list comes from.
        int mode;
        // userId is checked before groupId, so when both are set the mention-group source wins and
        // groupId is ignored.
        if (userId != -1) {
            mode = 1;
        } else if (groupId != -1) {
            mode = 3;
        } else {
            if (channelId == -1) {
                throw new IllegalArgumentException("Invalid Arguments");
            }
            mode = 2;
        }
        this.mode = mode;
    }

    @Override
    public LoaderResult<User2> buildResult() {
        UserResolver userResolver = createMemberState(this.conversationId);
        long conversationId = this.conversationId;
        // Mention groups are computed in every mode and returned in the result, not only when a
        // group is the source.
        Map<Long, UserGroup> mentionGroups = buildMentionGroups(conversationId, this.channelId, this.groupId, NameUtils.getChannelName(conversationId, this.workspaceId));
        long channelId = this.channelId;
        ChatRepository fileStore = Twist.getFileStore();
        long[] channelIds = new long[1];
        channelIds[0] = channelId;
        // Every mode dereferences the active channel found for channelId, so that channel must
        // exist even when the member list comes from elsewhere. Its ids remain in memberIds unless
        // a branch below replaces them.
        long[] memberIds = ((Channel) CursorReader.readFirstItem(fileStore.queryActiveChannelsByIds(channelIds))).userIds;
        // Kept separate from memberIds so the sort and the extras still see channel membership
        // after memberIds is replaced.
        LongArrayList channelUserIds = new LongArrayList(memberIds);
        Twist.getSessionManager(this.context);
        // Ordinal 0 takes the mention group keyed by userId and ordinal 2 takes post responders;
        // any other ordinal keeps the channel member ids.
        int ordinal = EnumUtils.ordinal(this.mode);
        if (ordinal != 0) {
            if (ordinal == 2) {
                long groupId = this.groupId;
                Cursor cursor = Twist.getFileStore().queryPostResponderIds(groupId);
                try {
                    // An empty cursor yields an empty array, giving an empty user list rather than
                    // falling back to channel members.
                    if (CursorReader.isEmpty(cursor)) {
                        memberIds = new long[0];
                    } else {
                        // The array is sized to the row count and filled with the user_id column
                        // of each row in cursor order.
                        memberIds = new long[cursor.getCount()];
                        int index = 0;
                        while (!cursor.isAfterLast()) {
                            memberIds[index] = cursor.getLong(cursor.getColumnIndex("user_id"));
                            index++;
                            cursor.moveToNext();
                        }
                    }
                } finally {
                    // Closed in finally so the cursor is released even if reading a row throws.
                    cursor.close();
                }
            }
        } else {
            // The mention group must exist for userId, since its userIds are read directly.
            memberIds = mentionGroups.get(Long.valueOf(this.userId)).userIds;
        }
        // Resolving fills the resolver so that getAllUsers can supply a User2 for each id.
        userResolver.resolveIdArray(memberIds);
        Map<Long, User2> allUsers = userResolver.getAllUsers();
        ArrayList arrayList = new ArrayList();
        int length = memberIds.length;
        for (int i = 0; i < length; i++) {
            User2 user = allUsers.get(Long.valueOf(memberIds[i]));
            // Ids with no resolved user or a removed user are skipped, so the list can be shorter
            // than memberIds.
            if (user != null && !user.removed) {
                arrayList.add(user);
            }
        }
        // Example: with channel ids [5] and users 5 "Zoe" and 7 "Amy", the order is Zoe then Amy,
        // because membership outranks name.
        Collections.sort(arrayList, new UserOrderComparator(channelUserIds));
        HashMap hashMap = new HashMap();
        hashMap.put("extras.channel_user_ids", channelUserIds);
        return new LoaderResult<>(arrayList, userResolver.getAllUsers(), mentionGroups, hashMap);
    }
}
