/*
 * Resolves the workspace, channel or conversation, and thread to open from stored ids, loading
 * every workspace as the main list. If neither a channel nor a conversation is given, the
 * workspace's default ones are used. A conversation takes precedence over a channel. Each model
 * found is registered with a per-load UserProvider, whose user map is returned along with the
 * resolved models in the extras.
 */
package com.zallano.db.loader;

import android.content.Context;
import android.os.Bundle;

import com.zallano.Twist;
import com.zallano.common.users.UserProvider;
import com.zallano.db.DbMapper;
import com.zallano.model.Channel;
import com.zallano.model.Conversation;
import com.zallano.model.Post;
import com.zallano.model.Workspace;
import com.zallano.model.base.BaseWorkspace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.os.BundleKt;

import kotlin.Pair;

public class ExternalContentLoader extends AbsDataLoader<Workspace> {
    public final long workspaceId;
    /**
     * This field and conversationId are not final because loadData may replace -1 with the
     * workspace defaults. The new values persist into later loads of the same instance.
     */
    public long channelId;
    public long conversationId;
    public final long threadId;

    public ExternalContentLoader(
            Context context,
            long workspaceId,
            long channelId,
            long conversationId,
            long openThreadId
    ) {
        super(context);
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.conversationId = conversationId;
        this.threadId = openThreadId;
    }

    /**
     * The Bundle keys reuse the names of the result extras below, but the Bundle holds ids while
     * the result map holds models.
     */
    public static Bundle createExtras(
            long workspaceId,
            long channelId,
            long conversationId,
            long openThreadId
    ) {
        Bundle extras = BundleKt.bundleOf(new Pair<>("extras.workspace_id", workspaceId));
        extras.putLong("extras.channel", channelId);
        extras.putLong("extras.conversation", conversationId);
        extras.putLong("extras.thread", openThreadId);

        return extras;
    }

    @Override
    public LoaderData<Workspace> loadData() {
        // A -1 workspace returns an empty result before any query or provider is created.
        if (workspaceId == -1) {
            return LoaderData.empty();
        }

        UserProvider provider = createUserProvider(workspaceId);

        List<Workspace> workspaces = DbMapper.readWorkspaces(Twist.getDbAdapter().queryAllWorkspaces());

        BaseWorkspace workspace = DbMapper.readWorkspace(Twist.getDbAdapter().queryWorkspacesByIds(workspaceId));

        // Defaults apply only when both ids are -1 and the workspace row exists. Passing just one
        // id keeps the other at -1.
        if (conversationId == -1 && channelId == -1 && workspace != null) {
            conversationId = workspace.defaultConversation;
            channelId = workspace.defaultChannel;
        }

        Conversation conversation = null;
        Channel channel = null;
        // When a conversation id is set, the channel is never read, so channel stays null even if
        // channelId is also set.
        if (conversationId != -1) {
            conversation = DbMapper.readConversation(Twist.getDbAdapter().queryConversationsByIds(conversationId));
            if (conversation != null) {
                provider.prepareConversation(conversation);
            }
        } else if (channelId != -1) {
            // Only joined channels are queried, so an unjoined channel id yields a null channel.
            channel = DbMapper.readChannel(Twist.getDbAdapter().queryJoinedChannelsByIds(channelId));
            if (channel != null) {
                provider.prepareChannel(channel);
            }
        }

        Post thread = null;
        if (threadId != -1) {
            thread = DbMapper.readPost(Twist.getDbAdapter().queryPostsByIds(threadId));
            if (thread != null) {
                provider.preparePost(thread);
            }
        }

        // Any of these values may be null when its id was -1 or no row was found.
        Map<String, Object> extras = new HashMap<>();
        extras.put("extras.workspace", workspace);
        extras.put("extras.channel", channel);
        extras.put("extras.conversation", conversation);
        extras.put("extras.thread", thread);

        return new LoaderData<>(workspaces, provider.getAllUsers(), null, extras);
    }
}
