/*
 * Gathers, for one workspace, what composing a post needs. It collects the channel to preselect,
 * the active channels with their default users and groups, the groups for the chosen channel, the
 * provider's users, an optional draft and the workspace avatar. It first settles a default
 * channel, then loads groups, then the draft, then fills the extras map. That map is returned with
 * the user and group maps and no item list. Two situations return LoaderData.empty(): a workspace
 * with no active channels, and a requested draft that is not found.
 */
package com.zallano.db.loader;

import android.content.Context;

import com.melnolor.androist.logger.LoggerKt;
import com.zallano.Twist;
import com.zallano.common.users.UserProvider;
import com.zallano.db.Db;
import com.zallano.db.DbAdapter;
import com.zallano.db.DbMapper;
import com.zallano.model.Channel;
import com.zallano.model.Draft;
import com.zallano.model.Group;
import com.zallano.model.Workspace;
import com.zallano.ui.widgets.avatar.core.AvatarFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostCreateLoader extends AbsDataLoader<Object> {
    public final long currentUserId;
    public final long workspaceId;
    public final long channelId;
    public final long postId;

    public PostCreateLoader(Context context, long currentUserId, long workspaceId, long channelId, long postId) {
        super(context);
        this.currentUserId = currentUserId;
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.postId = postId;
    }

    @Override
    public LoaderData<Object> loadData() {
        // A missing default-channel row reads as 0 through readLongOrZero. If the id is not among
        // the active channels, the first active channel replaces it below.
        long defaultChannelId = DbMapper.readLongOrZero(Twist.getDbAdapter().queryWorkspaceDefaultChannel(workspaceId));

        // Check if channel ID is active
        List<Channel> channels = DbMapper.readChannels(Twist.getDbAdapter().queryActiveChannels(workspaceId));
        boolean found = false;
        for (Channel channel : channels) {
            if (channel.modelId == defaultChannelId) {
                found = true;
                break;
            }
        }

        // Example: a default id of 7 with active channels [3, 9] is not found, so defaultChannelId
        // becomes 3. With no active channels at all, the loader stops and returns all-null data.
        if (!found) {
            if (channels.isEmpty()) {
                LoggerKt.info("PostCreateLoader", "channels not found for workspace " + workspaceId);
                return LoaderData.empty();
            } else {
                defaultChannelId = channels.get(0).modelId;
            }
        }

        // Load data
        UserProvider userProvider = createUserProvider(workspaceId);
        String userName = LoaderUtils.queryUserName(workspaceId, currentUserId);

        Map<Long, Group> localGroups;
        // A channelId of -1 means no channel was given, so groups are loaded for the resolved
        // default channel instead.
        if (this.channelId == -1L) {
            localGroups = getGroups(workspaceId, defaultChannelId, -1L, userName);
        } else {
            localGroups = getGroups(workspaceId, this.channelId, -1L, userName);
        }

        Map<String, Object> extras = new HashMap<>();
        // The draft lookup runs only when postId is not -1. It matches workspace, channel and post
        // with comment_id -1, and sorts by last_updated DESC so readDraft sees the newest first. A
        // missing draft aborts the whole load instead of continuing without it.
        if (this.postId != -1L) {
            DbAdapter adapter = Twist.getDbAdapter();
            String selection = "\n        drafts.workspace_id=" + workspaceId
                    + " \n        AND drafts.channel_id=" + this.channelId
                    + " \n        AND drafts.post_id=" + this.postId
                    + " \n        AND drafts.comment_id=-1\n        ";
            Draft draft = DbMapper.readDraft(Db.query(adapter.database, "drafts", null, selection, null, null, null,
                    "drafts.last_updated DESC"));
            if (draft == null) {
                LoggerKt.info("PostCreateLoader", "can't find draft " + workspaceId + "/" + this.channelId + "/" + this.postId);
                return LoaderData.empty();
            }

            draft = LoaderUtils.fillDraftAttachments(draft);
            userProvider.prepareDraft(draft);
            extras.put("extras.draft", draft);
        }

        extras.put("extras.default_channel_id", defaultChannelId);
        extras.put("extras.channels", channels);

        // Both maps are keyed by channel id, so the default users and groups of whichever channel
        // is picked can be looked up. A repeated channel id would keep the arrays of the last one.
        Map<Long, long[]> channelDefaultUsers = new HashMap<>();
        Map<Long, long[]> channelDefaultGroups = new HashMap<>();
        for (Channel channel : channels) {
            channelDefaultUsers.put(channel.modelId, channel.defaultUsers);
            channelDefaultGroups.put(channel.modelId, channel.defaultGroups);
        }

        extras.put("extras.channel_default_users", channelDefaultUsers);
        extras.put("extras.channel_default_groups", channelDefaultGroups);

        Workspace workspace = DbMapper.readWorkspace(Twist.getDbAdapter().queryWorkspacesByIds(workspaceId));
        // When no workspace row is found, the avatar extra is left out rather than set to null.
        if (workspace != null) {
            extras.put("extras.avatar", AvatarFactory.fromWorkspace(workspace, false));
        }

        return new LoaderData<Object>(null, userProvider.getAllUsers(), localGroups, extras);
    }
}
