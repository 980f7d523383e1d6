/*
 * Gathers what the new-post screen needs for one workspace: a default channel, mention groups, the
 * joined unarchived channels with each one's default users and groups, the workspace avatar and,
 * when an existing post is being edited, its stored draft. The default channel is the workspace's
 * own default if it is among the joined channels, and otherwise the first joined channel. With no
 * joined channels, or with a post id whose draft is missing, the result is LoaderResult.empty().
 */
package app.loaders;

import android.content.Context;

import app.avatars.AvatarPresets;

import com.zallano.Twist;

import app.files.AppUtils;

import com.zallano.db.DbMapper;
import com.zallano.model.Channel;
import com.zallano.model.Draft;
import app.model.UserGroup;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;

import app.AppLog;

import users.UserResolver;

import app.model.Team;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostCreateLoader extends BaseListLoader<Object> {

    public final long userId;

    public final long workspaceId;

    public final long channelId;

    public final long postId;

    public PostCreateLoader(Context context, long userId, long workspaceId, long channelId,
                            long postId) {
        super(context);

        this.userId = userId;
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.postId = postId;
    }

    @Override
    public LoaderResult<Object> buildResult() {
        // This is the workspace's configured default channel id. The loop below checks whether it
        // appears among the joined, unarchived channels.
        long defaultChannelId = CursorReader.readFirstLongOrZero(
                Twist.getFileStore().queryWorkspaceDefaultChannel(workspaceId));
        List<Channel> channels = DbMapper.readChannels(
                Twist.getFileStore().queryJoinedUnarchivedChannels(workspaceId));

        boolean found = false;

        for (Channel channel : channels) {
            if (channel.modelId == defaultChannelId) {
                found = true;
            }
        }

        // Example: a default id of 5 with joined channels [7, 9] gives no match, so the default
        // becomes 7. An empty channel list ends the load here with a warning.
        if (!found) {
            if (channels.isEmpty()) {
                AppLog.warn("PostCreateLoader", "channels not found for workspace " + workspaceId);
                return LoaderResult.empty();
            }
            defaultChannelId = channels.get(0).modelId;
        }

        UserResolver state = createMemberState(workspaceId);
        String query = AppUtils.getChannelName(workspaceId, userId);
        // A channelId of -1 means no channel was requested. Mention groups are then built for the
        // default channel, with no post (-1).
        long channel = channelId != -1 ? channelId : defaultChannelId;
        Map<Long, UserGroup> threads = buildMentionGroups(workspaceId, channel, -1, query);

        Map<String, Object> extras = new HashMap<>();
        Draft draft;

        // A postId other than -1 means an existing post is being edited. The draft row for it with
        // comment_id -1 is read, newest last_updated first. The lookup uses the channelId field as
        // passed in, not the fallback channel, and a missing draft ends the load with an empty
        // result.
        if (postId != -1) {
            ChatRepository store = Twist.getFileStore();
            // the trailing argument is the bitmask of parameters left at their defaults
            draft = CursorReader.readFirstProfile(DatabaseHelper.query(store.db, "drafts", null,
                    "\n        drafts.workspace_id=" + workspaceId + " \n        AND drafts.channel_id=" + channelId
                            + " \n        AND drafts.post_id=" + postId + " \n        AND drafts.comment_id=-1\n        ",
                    null, null, null, "drafts.last_updated DESC", 0, 184));

            if (draft == null) {
                AppLog.warn("PostCreateLoader", "can't find draft " + workspaceId + "/" + channelId +
                        "/" + postId);
                return LoaderResult.empty();
            }

            // resolvePost adds the draft's users to state before state.getAllUsers() is taken for
            // the result.
            draft = AppUtils.copyWithMetadata(draft);
            state.resolvePost(draft);
            extras.put("extras.draft", draft);
        }

        // These keys are set on every load that gets this far, whether or not there is a draft.
        extras.put("extras.default_channel_id", defaultChannelId);
        extras.put("extras.channels", channels);

        Map<Long, Object> channelMentions = new HashMap<>();
        Map<Long, Object> channelGroups = new HashMap<>();

        // Defaults are keyed by channel modelId. If a channel id repeats in the list, its last
        // entry's values are kept.
        for (Channel currentChannel : channels) {
            channelMentions.put(currentChannel.modelId, currentChannel.defaultUsers);
            channelGroups.put(currentChannel.modelId, currentChannel.defaultGroups);
        }

        extras.put("extras.channel_default_users", channelMentions);
        extras.put("extras.channel_default_groups", channelGroups);

        // The avatar is added only when the workspace row exists. A missing workspace does not
        // fail the load.
        Team workspace = CursorReader.readFirstHeader(Twist.getFileStore().queryWorkspacesByIds(workspaceId));

        if (workspace != null) {
            extras.put("extras.avatar", AvatarPresets.fromListItem(workspace, false));
        }

        // items is null, so isEmpty() is true even for a complete result. Callers read the users,
        // threads and extras instead.
        return new LoaderResult<>(null, state.getAllUsers(), threads, extras);
    }

}
