/*
 * Loads the context for a workspace screen: every workspace as the list items, plus the workspace
 * record, a conversation or a channel, and an optional thread post in the extras. An id of -1
 * means not set. When neither conversation nor channel is given, the workspace defaults fill both
 * fields first, and a conversation takes precedence over a channel. The UserResolver resolves the
 * users referenced by each object it finds and returns them with the result.
 */
package app.loaders;

import android.content.Context;
import android.os.Bundle;

import app.BundleFactory;
import app.base.Workspace;
import app.database.CursorReader;
import app.model.Channel;
import app.model.Conversation;
import app.model.Post;
import app.model.Team;
import users.UserResolver;

import com.zallano.Twist;

import java.util.HashMap;
import java.util.List;

public class ItemContextLoader extends BaseListLoader<Team> {
    /**
     * Not final because buildResult may overwrite these two fields with workspace defaults, and
     * the overwritten values persist for later calls on the same instance.
     */
    public long channelId;
    public long conversationId;
    public final long threadId;
    public final long workspaceId;

    /**
     * The bundle keys match the extras keys that buildResult uses for its results.
     */
    public static Bundle buildArguments(long workspaceId, long channelId, long conversationId, long threadId) {
        Bundle createBundle = BundleFactory.createBundle("extras.workspace_id", workspaceId);
        createBundle.putLong("extras.channel", channelId);
        createBundle.putLong("extras.conversation", conversationId);
        createBundle.putLong("extras.thread", threadId);
        return createBundle;
    }

    public ItemContextLoader(Context context, long workspaceId, long channelId, long conversationId, long threadId) {
        super(context);
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.conversationId = conversationId;
        this.threadId = threadId;
    }

    @Override
    public LoaderResult<Team> buildResult() {
        long workspaceId = this.workspaceId;
        if (workspaceId == -1) {
            // With no workspace the loader returns an empty result without querying anything.
            return LoaderResult.empty();
        }
        UserResolver userResolver = createMemberState(workspaceId);
        List readHeaderList = CursorReader.readHeaderList(Twist.getFileStore().queryWorkspaces());
        Workspace workspace = (Workspace) CursorReader.readFirstHeader(Twist.getFileStore().queryWorkspacesByIds(this.workspaceId));
        // Without an explicit target, fall back to the workspace defaults.
        if (this.conversationId == -1 && this.channelId == -1 && workspace != null) {
            this.conversationId = workspace.defaultConversation;
            this.channelId = workspace.defaultChannel;
        }
        Conversation conversation;
        Channel channel;
        // A set conversation id wins, so when both ids are set, including both defaults, the
        // channel is never loaded and stays null.
        if (this.conversationId != -1) {
            conversation = (Conversation) CursorReader.readFirstMember(Twist.getFileStore().queryConversationsByIds(this.conversationId));
            if (conversation != null) {
                userResolver.resolveMessage(conversation);
            }
            channel = null;
        } else if (this.channelId != -1) {
            channel = (Channel) CursorReader.readFirstItem(Twist.getFileStore().queryActiveChannelsByIds(this.channelId));
            if (channel != null) {
                userResolver.resolveChannel(channel);
            }
            conversation = null;
        } else {
            conversation = null;
            channel = null;
        }
        Post post;
        // The thread is looked up independently of the conversation or channel branch.
        if (this.threadId != -1) {
            post = (Post) CursorReader.readFirstRecord(Twist.getFileStore().queryPostsByIds(this.threadId));
            if (post != null) {
                userResolver.resolveConversation(post);
            }
        } else {
            post = null;
        }
        // Any of these values can be null, which HashMap accepts.
        HashMap hashMap = new HashMap();
        hashMap.put("extras.workspace", workspace);
        hashMap.put("extras.channel", channel);
        hashMap.put("extras.conversation", conversation);
        hashMap.put("extras.thread", post);
        // Items are all workspaces read as headers; no mention groups are returned.
        return new LoaderResult<>(readHeaderList, userResolver.getAllUsers(), null, hashMap);
    }
}
