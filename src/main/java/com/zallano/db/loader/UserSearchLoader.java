/*
 * Produces the rows for an add-users list. Search matches that are not already members of the
 * chosen channel, id set, group or conversation come first, followed by fixed action rows.
 * usersManagementType picks the membership source, as in UserListLoader, and also decides which
 * import rows are appended. Without a query, or without a known member set, no search runs and
 * only the action rows are returned.
 */
package com.zallano.db.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.db.DbMapper;
import com.zallano.model.AwayMode;
import com.zallano.model.User;
import com.zallano.model.base.BaseChannel;
import com.zallano.model.base.BaseConversation;
import com.zallano.model.base.BaseGroup;
import com.zallano.ui.adapters.AddUserAdapter;
import com.zallano.ui.widgets.avatar.core.AvatarFactory;
import com.zallano.util.PrimitiveUtils;
import com.zallano.util.TimeOffUtils;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import comparators.AdapterItemComparator;

public class UserSearchLoader extends AbsDataLoader<AddUserAdapter.AdapterItem> {
    public final long workspaceId;
    public final long id;
    public final long[] userIds;
    public final int usersManagementType;
    public final String query;

    public static Bundle createArguments(long workspaceId, long id, long[] userIds, int usersManagementType, String query) {
        Bundle args = new Bundle();
        args.putLong("extras.workspace_id", workspaceId);
        args.putLong("extras.id", id);
        args.putLongArray("extras.user_ids", userIds);
        args.putInt("extras.users_management_type", usersManagementType);
        args.putString("extras.query", query);
        return args;
    }

    public UserSearchLoader(Context context, long workspaceId, long id, long[] userIds, int usersManagementType, String query) {
        super(context);
        this.workspaceId = workspaceId;
        this.id = id;
        this.userIds = userIds;
        this.usersManagementType = usersManagementType;
        this.query = query;
    }

    @Override
    public LoaderData<AddUserAdapter.AdapterItem> loadData() {
        // With a workspace id of -1 the result has no items at all, not even the action rows.
        if (workspaceId == -1L) {
            return LoaderData.empty();
        }

        List<AddUserAdapter.AdapterItem> items = new ArrayList<>();
        Map<String, Object> extras = new HashMap<>();
        long[] usersToFilter = null;

        // TextUtils.isEmpty already covers null and length 0, so hasQuery is true for any
        // non-empty text.
        final boolean hasQuery = !TextUtils.isEmpty(query) && query.length() >= 1;
        // Membership is looked up only when there is a query. An unmatched type, a missing source
        // or a null id array leaves usersToFilter null, which skips the search.
        if (hasQuery) {
            switch (usersManagementType) {
                case 0:
                case 1: {
                    if (id != -1L) { // All users in channel
                        BaseChannel channel = DbMapper.readChannel(Twist.getDbAdapter().queryJoinedChannelsByIds(id));
                        if (channel != null) {
                            usersToFilter = channel.userIds;
                            extras.put("extras.channel", channel);
                        }
                    } else { // Specific users
                        usersToFilter = userIds;
                    }
                    break;
                }
                case 2: {
                    BaseGroup group = DbMapper.readGroup(Twist.getDbAdapter().queryGroups(id));
                    if (group != null && group.userIds != null) {
                        usersToFilter = group.userIds;
                        extras.put("extras.group", group);
                    }
                    break;
                }
                case 3: {
                    BaseConversation conversation = DbMapper.readConversation(Twist.getDbAdapter().queryConversationsByIds(id));
                    if (conversation != null && conversation.userIds != null) {
                        usersToFilter = conversation.userIds;
                        extras.put("extras.conversation", conversation);
                    }
                    break;
                }
            }
        }


        if (usersToFilter != null) {
            List<Long> userIdsFilter = PrimitiveUtils.asList(usersToFilter);
            Map<Long, User> userMap = DbMapper.readUserMap(Twist.getDbAdapter().searchUsers(workspaceId, this.query));
            for (User user : userMap.values()) {
                // Each match that is not a member and is neither removed nor restricted becomes a
                // row of type -4, carrying its email, avatar and away-mode status text.
                if (!userIdsFilter.contains(user.modelId) && !user.removed && !user.restricted) {
                    CharSequence statusText = TimeOffUtils.buildTimeOffChipTitle(c, (AwayMode) user.awayMode, user.timeZone);
                    items.add(new AddUserAdapter.AdapterItem(-4, user.modelId, user.name, user.email, AvatarFactory.fromUser(user), 0, statusText));
                }
            }

            // Only the search rows are sorted, so the action rows appended next always stay at the
            // end in a fixed order.
            Collections.sort(items, AdapterItemComparator.ADD_USER_ITEMS);
        }

        // The add-users row (type -1, id -1) is added for every type. Types 0 and 1 also get the
        // import-from-channel row (-2), and types 0, 1 and 3 get the import-from-group row (-3).
        // For example, type 2 ends with just the add-users row.
        items.add(new AddUserAdapter.AdapterItem(-1, -1L, Twist.getContext().getString(R.string.add_users), null, null, R.drawable.ic_person_white_24dp, null));
        if (usersManagementType == 0 || usersManagementType == 1) {
            items.add(new AddUserAdapter.AdapterItem(-2, -2L, Twist.getContext().getString(R.string.import_users_from_channel), null, null, R.drawable.ic_channel_public, null));
        }

        if (usersManagementType == 0 || usersManagementType == 1 || usersManagementType == 3) {
            items.add(new AddUserAdapter.AdapterItem(-3, -3L, Twist.getContext().getString(R.string.import_users_from_group), null, null, R.drawable.ic_people_white_24dp, null));
        }

        return new LoaderData<>(items, null, null, extras);
    }
}
