/*
 * Stores the default workspace id, and per workspace the default channel, conversation and post
 * ids, each kind in its own private SharedPreferences file, with -1 meaning none. The workspace id
 * and drawer flag are read once in the constructor and cached in fields, while the per-workspace
 * ids are read from preferences on every call. Setting a channel also removes that workspace's
 * conversation and post entries, and setting a post sets its channel first.
 */
package app.onboarding;

import android.content.Context;

import app.shortcuts.ShortcutHandler;
import app.text.KeyFormat;

public class DefaultIdStore {
    public Context context;
    /**
     * Cached copy of the stored default workspace, -1 when none; setDefaultWorkspaceId compares
     * against this cache, not against the stored value.
     */
    public long defaultWorkspaceId;
    /**
     * clearAll resets only this field and leaves the navigation_drawer_learned file as is, so a
     * new instance reads the stored flag again.
     */
    public boolean drawerLearned;
    /** Set by the user screen before it leaves a workspace (nothing reads it yet). */
    public boolean leavingWorkspace;

    public DefaultIdStore(Context context) {
        this.context = context;
        this.defaultWorkspaceId = context.getSharedPreferences("default_workspace_id", Context.MODE_PRIVATE).getLong("default_workspace_id", -1L);
        // the stored flag is read and kept
        this.drawerLearned = this.context.getSharedPreferences("navigation_drawer_learned", Context.MODE_PRIVATE).getBoolean("navigation_drawer_learned", false);
    }

    /**
     * All workspaces share one file, each under a key built by KeyFormat.withId from the name and
     * the workspace id; -1 means no channel was set.
     */
    public long getDefaultChannelId(long workspaceId) {
        return this.context.getSharedPreferences("default_channel_id", Context.MODE_PRIVATE).getLong(KeyFormat.withId("default_channel_id", workspaceId), -1L);
    }

    public long getDefaultConversationId(long workspaceId) {
        return this.context.getSharedPreferences("default_conversation_id", Context.MODE_PRIVATE).getLong(KeyFormat.withId("default_conversation_id", workspaceId), -1L);
    }

    public long getDefaultPostId(long workspaceId) {
        return this.context.getSharedPreferences("default_post_id", Context.MODE_PRIVATE).getLong(KeyFormat.withId("default_post_id", workspaceId), -1L);
    }

    /** The defaults under the names the share screen reads them by. */
    public long getChannelId(long workspaceId) {
        return getDefaultChannelId(workspaceId);
    }

    public long getConversationId(long workspaceId) {
        return getDefaultConversationId(workspaceId);
    }

    public long getPostId(long workspaceId) {
        return getDefaultPostId(workspaceId);
    }

    /**
     * Clears only on a match: with 42 stored, channelId 42 clears and 41 changes nothing. The post
     * entry goes with the channel, but the conversation entry is kept; both removals use the name
     * followed directly by the workspace id as the key.
     */
    public void clearDefaultChannelIfMatches(long workspaceId, long channelId) {
        if (getDefaultChannelId(workspaceId) == channelId) {
            this.context.getSharedPreferences("default_channel_id", Context.MODE_PRIVATE).edit().remove("default_channel_id" + workspaceId).apply();
            this.context.getSharedPreferences("default_post_id", Context.MODE_PRIVATE).edit().remove("default_post_id" + workspaceId).apply();
        }
    }

    /**
     * Unlike setDefaultWorkspaceId, this resets the cache without pushing shortcuts.
     */
    public void clearAll() {
        this.defaultWorkspaceId = -1;
        this.drawerLearned = false;
        this.context.getSharedPreferences("default_workspace_id", Context.MODE_PRIVATE).edit().clear().apply();
        this.context.getSharedPreferences("default_channel_id", Context.MODE_PRIVATE).edit().clear().apply();
        this.context.getSharedPreferences("default_conversation_id", Context.MODE_PRIVATE).edit().clear().apply();
        this.context.getSharedPreferences("default_post_id", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /** setDefaultWorkspaceId under the names the invite and workspace requests call it by. */
    public void setActiveWorkspace(long workspaceId) { setDefaultWorkspaceId(workspaceId); }

    public void setCurrentWorkspaceId(long workspaceId) { setDefaultWorkspaceId(workspaceId); }

    public void setActiveWorkspaceId(long workspaceId) { setDefaultWorkspaceId(workspaceId); }

    /**
     * Writes and pushes shortcuts only on a change: with 5 cached, passing 5 does nothing, while
     * passing 7 stores 7 and pushes the recent-conversation shortcuts.
     */
    public void setDefaultWorkspaceId(long workspaceId) {
        if (this.defaultWorkspaceId != workspaceId) {
            this.defaultWorkspaceId = workspaceId;
            this.context.getSharedPreferences("default_workspace_id", Context.MODE_PRIVATE).edit().putLong("default_workspace_id", this.defaultWorkspaceId).apply();
            ShortcutHandler.pushRecentConversationShortcuts(this.context);
        }
    }

    public void setDefaultChannelId(long workspaceId, long channelId) {
        if (getDefaultChannelId(workspaceId) != channelId) {
            this.context.getSharedPreferences("default_channel_id", Context.MODE_PRIVATE).edit().putLong(KeyFormat.withId("default_channel_id", workspaceId), channelId).apply();
            this.context.getSharedPreferences("default_conversation_id", Context.MODE_PRIVATE).edit().remove("default_conversation_id" + workspaceId).apply();
            this.context.getSharedPreferences("default_post_id", Context.MODE_PRIVATE).edit().remove("default_post_id" + workspaceId).apply();
        }
    }

    /**
     * If the post id already matches, the channel is left alone too; otherwise the channel change
     * and its post removal run before the new post id is written.
     */
    public void setDefaultPostId(long workspaceId, long channelId, long postId) {
        if (getDefaultPostId(workspaceId) != postId) {
            setDefaultChannelId(workspaceId, channelId);
            this.context.getSharedPreferences("default_post_id", Context.MODE_PRIVATE).edit().putLong(KeyFormat.withId("default_post_id", workspaceId), postId).apply();
        }
    }
}
