/*
 * Loads what a draft editor needs for one workspace, channel and post: the resolved workspace
 * members, the mention groups and, when a stored draft exists, that draft under the "extras.draft"
 * key. Items are always null, so LoaderResult.isEmpty() reports true even when a draft was found.
 */
package app.loaders;

import android.content.Context;

import com.zallano.Twist;

import kotlin.collections.MapsKt;

import app.files.AppUtils;

import com.zallano.model.Draft;
import app.model.UserGroup;

import kotlinx.coroutines.Job;

import app.database.ChatRepository;
import app.database.CursorReader;

import kotlin.Pair;

import users.UserResolver;

import java.util.Map;

public final class DraftLoader extends BaseListLoader<Object> {

    public final ChatRepository database;

    public final long userId;

    public final long workspaceId;

    public final long channelId;

    public final long postId;

    public DraftLoader(Context context, long userId, long workspaceId, long channelId, long postId,
                       Job t) {
        super(context);

        this.userId = userId;
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.postId = postId;

        // The store is fetched once here, and buildResult reuses it for the draft query.
        database = Twist.getFileStore();
    }

    @Override
    public LoaderResult<Object> buildResult() {
        UserResolver state = createMemberState(workspaceId);

        String currentChannelType = AppUtils.getChannelName(workspaceId, userId);
        // Mention groups are scoped to this post, and use the string AppUtils.getChannelName
        // returns for the workspace and user.
        Map<Long, UserGroup> threads = buildMentionGroups(workspaceId, channelId, postId, currentChannelType);

        // Only the first row of the draft query is read. With no row, draft is null and extras
        // stays null, so hasExtras() is false.
        Draft draft = CursorReader.readFirstProfile(database.queryDrafts(workspaceId, channelId, postId));
        Map<String, Object> extras;

        if (draft == null) {
            extras = null;
        }
        else {
            // resolvePost runs on the value copyWithMetadata returns, and that same value is the
            // one placed in extras.
            draft = AppUtils.copyWithMetadata(draft);
            state.resolvePost(draft);
            extras = MapsKt.mapOf(new Pair<>("extras.draft", draft));
        }

        return new LoaderResult<>(null, state.getAllUsers(), threads, extras);
    }

}
