package app.loaders;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.avatars.AvatarPresets;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.model.AwayMode;
import app.model.Channel;
import app.model.Conversation;
import app.model.User2;
import app.model.UserGroup;
import app.ui.adapters.AddUserAdapter;
import app.util4.CommonUtils;

import com.zallano.R;
import com.zallano.Twist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

/**
 * The add-user list: workspace users matching the query who are not members yet, then the fixed action rows (the
 * app-model twin of com UserSearchLoader).
 */
public class MemberSearchLoader extends BaseListLoader<AddUserAdapter.AddUserItem> {
    public final long workspaceId;
    public final long id;
    public final long[] userIds;
    public final int usersManagementType;
    public final String query;

    public static Bundle buildArgs(long workspaceId, long id, long[] userIds, int usersManagementType, String query) {
        Bundle args = new Bundle();
        args.putLong("extras.workspace_id", workspaceId);
        args.putLong("extras.id", id);
        args.putLongArray("extras.user_ids", userIds);
        args.putInt("extras.users_management_type", usersManagementType);
        args.putString("extras.query", query);
        return args;
    }

    public MemberSearchLoader(Context context, long workspaceId, long id, long[] userIds, int usersManagementType, String query) {
        super(context);
        this.workspaceId = workspaceId;
        this.id = id;
        this.userIds = userIds;
        this.usersManagementType = usersManagementType;
        this.query = query;
    }

    @Override
    public LoaderResult<AddUserAdapter.AddUserItem> buildResult() {
        // -1 means no workspace: nothing is built, not even the action rows.
        if (workspaceId == -1L) {
            return LoaderResult.empty();
        }
        List<AddUserAdapter.AddUserItem> items = new ArrayList<>();
        Map<String, Object> extras = new HashMap<>();
        ChatRepository store = Twist.getFileStore();
        long[] usersToFilter = null;
        // Without a query no member ids are read, so only the action rows are returned. The types are those of
        // MemberListLoader; a missing channel, group or conversation shows no search results.
        if (!TextUtils.isEmpty(query)) {
            switch (usersManagementType) {
                case 0:
                case 1: {
                    if (id != -1L) {
                        Channel channel = CursorReader.readFirstItem(store.queryJoinedChannelsByIds(id));
                        if (channel != null) {
                            usersToFilter = channel.userIds;
                            extras.put("extras.channel", channel);
                        }
                    } else {
                        usersToFilter = userIds;
                    }
                    break;
                }
                case 2: {
                    UserGroup group = CursorReader.readFirstSetting(store.queryGroups(id));
                    if (group != null && group.recipients != null) {
                        usersToFilter = group.recipients;
                        extras.put("extras.group", group);
                    }
                    break;
                }
                case 3: {
                    Conversation conversation = CursorReader.readFirstMember(store.queryConversationsByIds(id));
                    if (conversation != null && conversation.userIds != null) {
                        usersToFilter = conversation.userIds;
                        extras.put("extras.conversation", conversation);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        if (usersToFilter != null) {
            Map<Long, User2> userMap = CursorReader.readUserMap(store.searchUsers(workspaceId, query));
            for (User2 user : userMap.values()) {
                // Members, removed users and restricted users are left out of the results.
                if (!ArraysKt.contains(usersToFilter, user.modelId) && !user.removed && !user.restricted) {
                    CharSequence statusText = CommonUtils.buildTimeOffChipTitle(getContext(), (AwayMode) user.awayMode, user.timeZone);
                    items.add(new AddUserAdapter.AddUserItem(-4, user.modelId, user.name, user.email, AvatarPresets.fromUser(user), 0, statusText));
                }
            }
            // Only the search results are sorted (by name, ignoring case); the action rows always come last.
            Collections.sort(items, (first, second) -> StringsKt.compareTo(first.title, second.title, true));
        }
        // Action rows use negative types and ids (-1, -2, -3); "Add users" is always there, import from channel for
        // types 0 and 1, import from group for types 0, 1 and 3.
        items.add(new AddUserAdapter.AddUserItem(-1, -1L, getContext().getString(R.string.add_users), null, null, R.drawable.ic_person_white_24dp, null));
        if (usersManagementType == 0 || usersManagementType == 1) {
            items.add(new AddUserAdapter.AddUserItem(-2, -2L, getContext().getString(R.string.import_users_from_channel), null, null, R.drawable.ic_channel_public, null));
        }
        if (usersManagementType == 0 || usersManagementType == 1 || usersManagementType == 3) {
            items.add(new AddUserAdapter.AddUserItem(-3, -3L, getContext().getString(R.string.import_users_from_group), null, null, R.drawable.ic_people_white_24dp, null));
        }
        return new LoaderResult<>(items, null, null, extras);
    }
}
