/*
 * Tracks how far the initial load has progressed, both across the app and for each workspace, and
 * keeps every flag in shared preferences so progress survives a restart. Global flags live in one
 * preferences file, and each tracked workspace gets a WorkspaceState backed by its own file. The
 * stored workspace id list decides which WorkspaceState entries exist: setWorkspaceIds persists
 * the list and then adds or drops states to match it. The runOn… methods run a callback once a
 * pair of loads is done, then call markWorkspaceReadyIfComplete, which tells the listener once
 * every workspace is initiated.
 */
package com.zallano.engine.sync

import android.content.Context
import com.zallano.engine.EngineEventListener
import com.zallano.util.LongArrayProperty
import com.zallano.util.booleanPreference

class SyncManagerState(private val context: Context, private val listener: EngineEventListener) {
    private val sharedPreferences = context.getSharedPreferences("initial_load", Context.MODE_PRIVATE)

    /**
     * Holds one entry per tracked workspace id and is kept in step with the stored id list by
     * syncWorkspaceStates.
     */
    val workspaceStates: MutableMap<Long, WorkspaceState> = mutableMapOf()

    private var _cometInitialized by booleanPreference(sharedPreferences, "comet_initialized")
    private var _inboxZeroMetadata by booleanPreference(sharedPreferences, "inbox_zero_metadata_status")
    private var _workspaceIds by LongArrayProperty(sharedPreferences, "workspace_ids")

    /**
     * Rebuilds the per-workspace states from the persisted id list, so flags saved before a
     * restart are read back.
     */
    init {
        setWorkspaceIds(_workspaceIds)
    }

    @Synchronized
    fun markPublicChannelsLoaded(workspaceId: Long) {
        // A workspace with no state reads as not loaded, so the assignment below does nothing for
        // it.
        if (isPublicChannelsLoaded(workspaceId)) {
            return
        }
        workspaceStates[workspaceId]?.publicChannelsLoaded = true
    }

    @Synchronized
    fun setWorkspaceIds(ids: LongArray?) {
        this._workspaceIds = ids
        syncWorkspaceStates(workspaceStates, ids)
    }

    /**
     * Adds/removes Workspace States
     */
    fun syncWorkspaceStates(workspaceStates: MutableMap<Long, WorkspaceState>, ids: LongArray?) {
        // Turning the ids into a set drops duplicates, and null is treated as an empty list.
        val setIds = ids?.toMutableSet() ?: mutableSetOf()
        val iterator = workspaceStates.iterator()
        while (iterator.hasNext()) {
            val (id, state) = iterator.next()
            if (setIds.contains(id)) {
                setIds.remove(id)
            } else {
                // Dropping a workspace also wipes its preferences file. For example, with states
                // {1, 2} and ids [2, 3], state 1 is removed and cleared, 2 is kept, and 3 is
                // created. With null ids, every state is removed.
                iterator.remove()
                state.preferences.edit().clear().apply()
            }
        }
        for (id in setIds) {
            workspaceStates[id] = WorkspaceState(context, id)
        }
    }

    @Synchronized
    fun addWorkspaceId(workspaceId: Long) {
        // Does nothing if no id list has been stored yet. The id is appended even when it is
        // already present, but the map keeps only one state per id.
        val ids = getWorkspaceIds() ?: return
        setWorkspaceIds(ids + workspaceId)
    }

    /** Whether the workspace is no longer tracked (it was removed or left). */
    @Synchronized
    fun isWorkspaceRemoved(workspaceId: Long): Boolean = !workspaceStates.containsKey(workspaceId)

    /** Makes sure a workspace just joined has its state, before its id is added and it is synced. */
    @Synchronized
    fun setActiveWorkspace(workspaceId: Long) {
        // Keeps an existing state untouched. A later setWorkspaceIds whose list lacks this id will
        // remove the state again.
        workspaceStates.getOrPut(workspaceId) { WorkspaceState(context, workspaceId) }
    }

    @Synchronized
    fun reset() {
        setCometInitialized(false)
        // Passing null clears every workspace state and its preferences file.
        setWorkspaceIds(null)
        setInboxZeroMetadata(false)
    }

    @Synchronized
    fun getWorkspaceIds(): LongArray? {
        return _workspaceIds
    }

    @Synchronized
    fun removeWorkspace(workspaceId: Long) {
        val list = getWorkspaceIds()?.toMutableList() ?: return
        // Removes only the first occurrence of the id. If no list is stored, the method has
        // already returned.
        list.remove(workspaceId)
        setWorkspaceIds(list.toLongArray())
    }

    @Synchronized
    fun isCometInitialized(): Boolean {
        return _cometInitialized
    }

    @Synchronized
    fun isInboxZeroMetadata(): Boolean {
        return _inboxZeroMetadata
    }

    @Synchronized
    fun isProfileLoaded(workspaceId: Long) = workspaceStates[workspaceId]?.profileLoaded ?: false

    @Synchronized
    fun isUsersLoaded(workspaceId: Long) = workspaceStates[workspaceId]?.usersLoaded ?: false

    @Synchronized
    fun isGroupsLoaded(workspaceId: Long) = workspaceStates[workspaceId]?.groupsLoaded ?: false

    @Synchronized
    fun isInboxLoaded(workspaceId: Long) = workspaceStates[workspaceId]?.inboxLoaded ?: false

    @Synchronized
    fun isInboxCountLoaded(workspaceId: Long) = workspaceStates[workspaceId]?.inboxCountLoaded ?: false

    @Synchronized
    fun isDoneLoaded(workspaceId: Long) = workspaceStates[workspaceId]?.doneLoaded ?: false

    @Synchronized
    fun isChannelsLoaded(workspaceId: Long) = workspaceStates[workspaceId]?.channelsLoaded ?: false

    @Synchronized
    fun isUnreadLoaded(workspaceId: Long) = workspaceStates[workspaceId]?.unreadLoaded ?: false

    fun isChannelsInitiated(workspaceId: Long) = workspaceStates[workspaceId]?.channelsInitiated ?: false

    fun isConversationsInitiated(workspaceId: Long) = workspaceStates[workspaceId]?.conversationInitiated
            ?: false

    @Synchronized
    fun isSavedIdsLoaded(workspaceId: Long) = workspaceStates[workspaceId]?.savedIdsLoaded ?: false

    @Synchronized
    fun isPublicChannelsLoaded(workspaceId: Long): Boolean = workspaceStates[workspaceId]?.publicChannelsLoaded ?: false

    @Synchronized
    fun isArchivedChannelsLoaded(workspaceId: Long) = workspaceStates[workspaceId]?.archivedChannelsLoaded ?: false

    @Synchronized
    fun isConversationsLoaded(workspaceId: Long) = workspaceStates[workspaceId]?.conversationsLoaded ?: false

    @Synchronized
    fun isConversationUnreadsLoaded(workspaceId: Long) = workspaceStates[workspaceId]?.conversationUnreadsLoaded ?: false

    @Synchronized
    fun isArchivedConversationsLoaded(workspaceId: Long) = workspaceStates[workspaceId]?.archivedConversationsLoaded ?: false

    @Synchronized
    fun isNotificationSettingsLoaded(workspaceId: Long) = workspaceStates[workspaceId]?.notificationSettingsLoaded ?: false

    /**
     * Returns whether initial load has been performed on Comet and all workspaces.
     */
    @Synchronized
    fun isInitialLoadComplete(): Boolean {
        // For example, with comet initialized, ids stored and inbox-zero metadata set, the result
        // still depends on every state's initialLoadComplete. With an empty id list, the all check
        // passes.
        return if (!isCometInitialized() || getWorkspaceIds() == null) {
            false
        } else {
            isInboxZeroMetadata() && workspaceStates.all { it.value.initialLoadComplete }
        }
    }

    /**
     * Runs the function once channels and unread have loaded, unless channels were already initiated,
     * and then marks channels as initiated.
     */
    fun runOnChannelsInitiated(workspaceId: Long, function: Function0<Unit>) {
        if (isChannelsInitiated(workspaceId)) {
            return
        }
        // If either load is still missing, nothing runs and the flag stays false, so a later call
        // after the missing load retries.
        if (isChannelsLoaded(workspaceId) && isUnreadLoaded(workspaceId)) {
            function()
            workspaceStates[workspaceId]?.channelsInitiated = true
            markWorkspaceReadyIfComplete(workspaceId)
        }
    }

    /**
     * Runs the function once conversation unreads and conversations have loaded, unless conversations
     * were already initiated, and then marks conversations as initiated.
     */
    fun runOnConversationsInitiated(workspaceId: Long, function: Function0<Unit>) {
        if (isConversationsInitiated(workspaceId)) {
            return
        }
        // Same gating as for channels, but for conversation unreads and conversations.
        if (isConversationUnreadsLoaded(workspaceId) && isConversationsLoaded(workspaceId)) {
            function()
            workspaceStates[workspaceId]?.conversationInitiated = true
            markWorkspaceReadyIfComplete(workspaceId)
        }
    }

    /**
     * Marks a Workspace as initiated once its channels and conversations are initiated and its users
     * and groups are loaded; notifies the listener when all workspaces are initiated.
     */
    fun markWorkspaceReadyIfComplete(workspaceId: Long) {
        // The early return keeps the listener from being called again for a workspace that is
        // already initiated.
        if (workspaceStates[workspaceId]?.workspaceInitiated == true) {
            return
        }
        if (isChannelsInitiated(workspaceId)
                && isConversationsInitiated(workspaceId)
                && isUsersLoaded(workspaceId)
                && isGroupsLoaded(workspaceId)) {
            workspaceStates[workspaceId]?.workspaceInitiated = true
            if (areAllWorkspacesLoaded()) {
                listener.onSignedOut()
            }
        }
    }

    /**
     * Returns whether all loaded workspaces are ready.
     */
    @Synchronized
    fun areAllWorkspacesLoaded(): Boolean {
        // An empty but non-null id list gives true, because all over an empty map is true.
        return if (getWorkspaceIds() == null) false else workspaceStates.all { it.value.workspaceInitiated }
    }

    @Synchronized
    fun setCometInitialized(value: Boolean) {
        _cometInitialized = value
    }

    @Synchronized
    fun setInboxZeroMetadata(value: Boolean) {
        _inboxZeroMetadata = value
    }

    /**
     * Each workspace uses its own preferences file named "initial_load" followed by the id, for
     * example "initial_load7" for id 7. Every flag reads and writes that file directly through its
     * delegate. initialLoadComplete is evaluated only once, when the state is built, so loads
     * marked later do not change it unless it is assigned.
     */
    class WorkspaceState(context: Context, workspaceId: Long) {
        val preferences = context.getSharedPreferences("initial_load" + workspaceId, Context.MODE_PRIVATE)
        var notificationSettingsLoaded by booleanPreference(preferences, "notification_status")
        var profileLoaded by booleanPreference(preferences, "profile_status")
        var usersLoaded by booleanPreference(preferences, "users_status")
        var groupsLoaded by booleanPreference(preferences, "groups_status")
        var inboxLoaded by booleanPreference(preferences, "inbox_status")
        var inboxCountLoaded by booleanPreference(preferences, "inbox_count_status")
        var doneLoaded by booleanPreference(preferences, "done_status")
        var channelsLoaded by booleanPreference(preferences, "channels_status")
        var unreadLoaded by booleanPreference(preferences, "unread_status")
        var channelsInitiated by booleanPreference(preferences, "channels_initiated")
        var savedIdsLoaded by booleanPreference(preferences, "saved_status")
        var archivedChannelsLoaded by booleanPreference(preferences, "archived_channels_status")
        var publicChannelsLoaded by booleanPreference(preferences, "public_channels_status")

        var conversationsLoaded by booleanPreference(preferences, "conversations_status")
        var conversationUnreadsLoaded by booleanPreference(preferences, "conversation_unreads_status")
        var conversationInitiated by booleanPreference(preferences, "conversations_initiated")
        var archivedConversationsLoaded by booleanPreference(preferences, "archived_conversations_status")

        var workspaceInitiated by booleanPreference(preferences, "workspace_initiated")
        /**
         * Persisted as a long array under "saved_ids" in this workspace's preferences file.
         */
        var waitingSavedIds by LongArrayProperty(preferences, "saved_ids")

        /** [waitingSavedIds] under the name the saved-posts tasks use. */
        var savedIds: LongArray?
            get() = waitingSavedIds
            set(value) { waitingSavedIds = value }

        // Whether every load had already completed when this state was created.
        var initialLoadComplete = (notificationSettingsLoaded && profileLoaded && usersLoaded
                && groupsLoaded && inboxLoaded
                && inboxCountLoaded && doneLoaded && channelsLoaded
                && unreadLoaded && savedIdsLoaded
                && archivedChannelsLoaded && publicChannelsLoaded
                && conversationsLoaded && conversationUnreadsLoaded
                && archivedConversationsLoaded)
    }
}
