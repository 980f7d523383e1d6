/*
 * Keeps the last-used workspace and, per workspace, default channel, conversation and post ids in
 * separate SharedPreferences files, with -1 meaning none. The workspace id and drawer flag are
 * loaded once into fields. The per-workspace ids are read from storage on each call, under keys
 * made by appending the workspace id to the file name. Setting a channel drops that workspace's
 * conversation and post. Setting a post first sets its channel, which clears the old post before
 * the new one is written.
 */
package com.zallano;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;

import com.zallano.ui.sharing.ShortcutHandler;

public class AppState {
    public Context context;

    public long defaultWorkspaceId;
    public boolean navigationDrawerLearned;

    public AppState(Context context) {
        this.context = context;

        // Missing values fall back to -1 and false, the same values clearDefaults uses for unset.
        defaultWorkspaceId = context.getSharedPreferences("default_workspace_id", MODE_PRIVATE)
                .getLong("default_workspace_id", -1);
        navigationDrawerLearned = context.getSharedPreferences("navigation_drawer_learned", MODE_PRIVATE)
                .getBoolean("navigation_drawer_learned", false);
    }

    public long getDefaultChannelId(long workspaceId) {
        return context.getSharedPreferences("default_channel_id", MODE_PRIVATE)
                .getLong("default_channel_id" + workspaceId, -1L);
    }

    public long getDefaultConversationId(long workspaceId) {
        return context.getSharedPreferences("default_conversation_id", MODE_PRIVATE)
                .getLong("default_conversation_id" + workspaceId, -1L);
    }

    public long getDefaultPostId(long workspaceId) {
        return context.getSharedPreferences("default_post_id", MODE_PRIVATE)
                .getLong("default_post_id" + workspaceId, -1L);
    }

    public void clearDefaultChannel(long workspaceId, long channelId) {
        // Acts only when the given channel is the stored default; the conversation id is left in
        // place.
        if (getDefaultChannelId(workspaceId) == channelId) {
            context.getSharedPreferences("default_channel_id", MODE_PRIVATE)
                    .edit().remove("default_channel_id" + workspaceId).apply();
            context.getSharedPreferences("default_post_id", MODE_PRIVATE)
                    .edit().remove("default_post_id" + workspaceId).apply();
        }
    }

    public void clearDefaults() {
        defaultWorkspaceId = -1;
        navigationDrawerLearned = false;

        // clear() wipes each whole file, so defaults for every workspace are removed, not just
        // one.
        context.getSharedPreferences("default_workspace_id", MODE_PRIVATE)
                .edit().clear().apply();
        context.getSharedPreferences("default_channel_id", MODE_PRIVATE)
                .edit().clear().apply();
        context.getSharedPreferences("default_conversation_id", MODE_PRIVATE)
                .edit().clear().apply();
        context.getSharedPreferences("default_post_id", MODE_PRIVATE)
                .edit().clear().apply();
    }

    public void setDefaultWorkspaceId(long workspaceId) {
        if (defaultWorkspaceId == workspaceId) {
            return;
        }

        defaultWorkspaceId = workspaceId;
        context.getSharedPreferences("default_workspace_id", MODE_PRIVATE)
                .edit().putLong("default_workspace_id", workspaceId).apply();

        // Runs only when the id actually changes, because of the early return above.
        ShortcutHandler.pushRecentConversationShortcuts(context);
    }

    public void setDefaultChannelId(long workspaceId, long channelId) {
        if (getDefaultChannelId(workspaceId) == channelId) {
            return;
        }

        context.getSharedPreferences("default_channel_id", MODE_PRIVATE)
                .edit().putLong("default_channel_id" + workspaceId, channelId).apply();
        context.getSharedPreferences("default_conversation_id", MODE_PRIVATE)
                .edit().remove("default_conversation_id" + workspaceId).apply();
        context.getSharedPreferences("default_post_id", MODE_PRIVATE)
                .edit().remove("default_post_id" + workspaceId).apply();
    }

    public void setDefaultPostId(long workspaceId, long channelId, long postId) {
        if (getDefaultPostId(workspaceId) == postId) {
            return;
        }

        // Must come before the put below: a channel change makes setDefaultChannelId remove the
        // post key, which would otherwise erase the new post id.
        setDefaultChannelId(workspaceId, channelId);
        context.getSharedPreferences("default_post_id", MODE_PRIVATE)
                .edit().putLong("default_post_id" + workspaceId, postId).apply();
    }
}
