/*
 * Builds rows for importing users into a channel, id set, group or conversation. importType picks
 * one of three modes: 0 lists individual workspace users, 1 lists active channels and 2 lists the
 * workspace's groups. usersManagementType names the target, so existing members, or the target
 * itself, can be left out. Rows are sorted with IMPORTED_ITEMS and returned with the provider's
 * full user map. Only mode 0 adds the workspace name as a title extra, and any other importType
 * gives an empty row list.
 */
package com.zallano.db.loader;

import android.content.Context;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.common.users.UserProvider;
import com.zallano.db.DbMapper;
import com.zallano.model.AwayMode;
import com.zallano.model.Channel;
import com.zallano.model.Group;
import com.zallano.model.User;
import com.zallano.model.base.BaseConversation;
import com.zallano.model.base.BaseGroup;
import com.zallano.model.base.BaseWorkspace;
import com.zallano.ui.adapters.UserImportAdapter;
import com.zallano.ui.widgets.avatar.core.AvatarFactory;
import com.zallano.util.ChannelColorUtils;
import com.zallano.util.PrimitiveUtils;
import com.zallano.util.TimeOffUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import comparators.AdapterItemComparator;

public class UsersImportLoader extends AbsDataLoader<UserImportAdapter.AdapterItem> {
    public final long workspaceId;
    public final long id;
    public final long[] userIds;
    public final int usersManagementType;
    public final int importType;

    public UsersImportLoader(Context context, long workspaceId, long id, long[] userIds, int usersManagementType, int importType) {
        super(context);
        this.workspaceId = workspaceId;
        this.id = id;
        this.userIds = userIds;
        this.usersManagementType = usersManagementType;
        this.importType = importType;
    }

    @Override
    public LoaderData<UserImportAdapter.AdapterItem> loadData() {
        List<UserImportAdapter.AdapterItem> data = new ArrayList<>();
        Map<String, Object> extras = new HashMap<>();
        UserProvider provider = createUserProvider(workspaceId);
        Collection<User> users = provider.getAllUsers().values();
        switch (importType) {
            case 0: {
                for (User user : users) {
                    if (user != null && !user.removed && !user.restricted) {
                        List<Long> blacklist;
                        // The exclusion list is rebuilt inside the user loop, so its query runs
                        // once per active user. An unknown type throws IllegalArgumentException,
                        // but only when at least one active user exists.
                        switch (usersManagementType) {
                            case 0:
                            case 1: {
                                // An id other than -1 excludes that channel's members. With -1,
                                // the userIds passed in are excluded, or nobody when that array is
                                // null.
                                if (id != -1L) { // workspace or channel context restricted
                                    blacklist = DbMapper.readUserIdList(Twist.getDbAdapter().queryChannelUserIds(id));
                                } else { // specific users context restricted
                                    blacklist = userIds != null ? PrimitiveUtils.asList(userIds) : new ArrayList<Long>();
                                }
                                break;
                            }
                            case 2: {
                                BaseGroup group = DbMapper.readGroup(Twist.getDbAdapter().queryGroups(id));
                                blacklist = (group != null) ? PrimitiveUtils.asList(group.userIds) : new ArrayList<Long>();
                                break;
                            }
                            case 3: {
                                BaseConversation conversation = DbMapper.readConversation(Twist.getDbAdapter().queryConversationsByIds(id));
                                blacklist = (conversation != null) ? PrimitiveUtils.asList(conversation.userIds) : new ArrayList<Long>();
                                break;
                            }
                            default: {
                                throw new IllegalArgumentException("unknown user management type");
                            }
                        }

                        // Example: with members [5, 8], users 5 and 8 are skipped, and user 9
                        // becomes a row carrying its setup-pending flag and away status.
                        if (blacklist.contains(user.modelId)) {
                            continue;
                        }

                        CharSequence statusText = TimeOffUtils.buildTimeOffChipTitle(c, (AwayMode) user.awayMode, user.timeZone);
                        data.add(new UserImportAdapter.AdapterItem(user.modelId, importType, user.name, user.email, AvatarFactory.fromUser(user), user.setupPending, null, -1, -1, false, statusText));
                    }
                }

                BaseWorkspace workspace = DbMapper.readWorkspace(Twist.getDbAdapter().queryWorkspacesByIds(workspaceId));
                if (workspace != null) {
                    extras.put("extras.title", workspace.name);
                }
                break;
            }
            case 1: {
                List<Channel> channels = DbMapper.readChannels(Twist.getDbAdapter().queryActiveChannels(workspaceId));
                // When the target is a channel (type 0 or 1), that same channel is left out of the
                // list.
                for (Channel channel : channels) {
                    if ((usersManagementType == 0 || usersManagementType == 1)
                            && channel.modelId == id) {
                        continue;
                    }

                    // Archived channels get color -1 and the archived flag, while others take
                    // their color from ChannelColorUtils. Every channel row carries the channel's
                    // member ids.
                    data.add(new UserImportAdapter.AdapterItem(channel.modelId, importType, channel.name, null, null, false, channel.userIds, R.drawable.ic_channel_public, channel.archived ? -1 : ChannelColorUtils.getChannelColor(channel), channel.archived, null));
                }
                break;
            }
            case 2: {
                Map<Long, Group> groups = DbMapper.readGroupMap(Twist.getDbAdapter().queryGroupsByWorkspace(workspaceId));
                for (Group group : groups.values()) {
                    // In the same way, the target group is skipped when the target is a group.
                    if (usersManagementType == 2 && group.modelId == id) {
                        continue;
                    }

                    // Group rows carry their member ids, a fixed icon resource and color -1, and
                    // are never marked archived.
                    data.add(new UserImportAdapter.AdapterItem(group.modelId, importType, group.name, null, null, false, group.userIds, 2131231036, -1, false, null));
                }
                break;
            }
        }

        Collections.sort(data, AdapterItemComparator.IMPORTED_ITEMS);
        // The provider's user map is returned in every mode, not only in mode 0 where users are
        // the rows.
        return new LoaderData<>(data, provider.getAllUsers(), null, extras);
    }
}
