/*
 * Keeps initial-load progress in SharedPreferences through property delegates. A global file
 * "initial_load" holds the workspace id array and the comet and inbox zero metadata flags. Each
 * workspace gets its own file, "initial_load" plus the id, holding per-step booleans.
 * setWorkspaceIds stores the array and then reconciles the in-memory loadStates map, so every
 * later per-workspace read finds a matching WorkspaceLoadState. Request handlers call the mark and
 * on...Initiated methods, which set flags and then run updateWorkspaceInitiated. When the last
 * workspace is initiated, that method asks workspaceListener for a refresh. The completion checks
 * combine the global flags with the per-workspace ones.
 */
package app.sync;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.properties.ReadWriteProperty;
import app.engine.EventSink;
import kotlin.collections.MapsKt;
import kotlin.reflect.KProperty;
import app.util2.LongArrayPrefDelegate;
import app.util5.AppUtils;
import kotlin.jvm.functions.Function0;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Persists initial load progress in shared preferences, globally and per workspace.
 */
public final class InitialLoadStore {

    /**
     * One state per stored workspace id. reconcileStates is the only code here that adds entries,
     * so an id reaches this map only after passing through setWorkspaceIds (directly or via
     * addWorkspaceId). clearWorkspaceState also removes entries.
     */
    public final Map<Long, WorkspaceLoadState> loadStates = new LinkedHashMap<>();
    public final Context context;
    public final EventSink workspaceListener;

    public InitialLoadStore(
            Context context,
            EventSink workspaceListener
    ) {
        this.context = context;
        this.workspaceListener = workspaceListener;
        // The shared file for the id array and the two global flags. Per-workspace files reuse
        // this name with the id appended, so clearing one workspace never touches these keys.
        SharedPreferences sharedPreferences = context.getSharedPreferences("initial_load",
                Context.MODE_PRIVATE);
        workspaceIds = new LongArrayPrefDelegate(
                sharedPreferences,
                "workspace_ids");
        // Unset keys read as false, so a fresh install starts with neither global flag set.
        cometInitialized = AppUtils.booleanPreference(
                sharedPreferences,
                "comet_initialized",
                false,
                2);
        inboxZeroMetadata = AppUtils.booleanPreference(
                sharedPreferences,
                "inbox_zero_metadata_status",
                false,
                2);
        // Writing the persisted array back runs reconcileStates, which builds a WorkspaceLoadState
        // for each stored id right after construction. When nothing is stored, the array is null
        // and loadStates stays empty.
        setWorkspaceIds(getWorkspaceIds());
    }

    /**
     * A null value means no list has been stored yet. addWorkspaceId and removeWorkspaceId do
     * nothing in that case, so the first list has to arrive through setWorkspaceIds.
     */
    public final ReadWriteProperty workspaceIds;

    /**
     * Each delegate must be read and written with the KProperty at its own index in properties:
     * 0 for workspace ids, 1 for comet, 2 for inbox zero metadata.
     */
    public synchronized long[] getWorkspaceIds() {
        return (long[])workspaceIds.getValue(this, properties[0]);
    }

    /**
     * Makes the map match the array. An entry whose id is listed is kept and its id is struck from
     * the pending set. An unlisted entry is removed and its file cleared. Ids still pending get
     * fresh states read from their files. Example: map {1, 2} and ids [2, 3] give: 1 removed and
     * cleared, 2 kept, 3 added. A null array acts as empty and drops every state. Duplicate ids
     * collapse in the set.
     */
    public void reconcileStates(Map<Long,WorkspaceLoadState> loadStates, long[] workspaceIds) {
        LinkedHashSet<Long> workspaceIdSet;
        if (workspaceIds == null) {
            workspaceIdSet = null;
        } else {
            // mapCapacity sizes the set so that copying the array's elements in does not force a
            // rehash.
            workspaceIdSet = new LinkedHashSet<>(MapsKt.mapCapacity(workspaceIds.length));
            ArraysKt.toCollection(workspaceIds, workspaceIdSet);
        }
        if (workspaceIdSet == null)
            workspaceIdSet = new LinkedHashSet<>();

        // An explicit iterator is used so entries can be removed during the walk; removing through
        // the map itself while iterating would throw ConcurrentModificationException.
        for (Iterator<Map.Entry<Long, WorkspaceLoadState>> i = loadStates.entrySet().iterator(); i.hasNext();) {
            Map.Entry<Long, WorkspaceLoadState> entry = i.next();
            long workspaceId = entry.getKey();
            WorkspaceLoadState state = entry.getValue();
            if (workspaceIdSet.contains(workspaceId)) {
                workspaceIdSet.remove(workspaceId);
            } else {
                i.remove();
                // The file is cleared as well as the entry, because a later WorkspaceLoadState for
                // the same id reads that file; this way a re-added workspace starts with every
                // flag false. apply writes asynchronously.
                state.preferences.edit().clear().apply();
            }
        }

        // Only ids that had no entry before remain here, so existing states and their in-memory
        // allLoaded snapshot are never replaced.
        for (long workspaceId : workspaceIdSet)
            loadStates.put(workspaceId, new WorkspaceLoadState(context, workspaceId));
    }

    public synchronized boolean isCometInitialized() {
        return (boolean)cometInitialized.getValue(this, properties[1]);
    }

    public final ReadWriteProperty cometInitialized;

    public synchronized boolean isInboxZeroMetadata() {
        return (boolean)inboxZeroMetadata.getValue(this, properties[2]);
    }

    public final ReadWriteProperty inboxZeroMetadata;

    public synchronized void setCometInitialized(boolean status) {
        cometInitialized.setValue(this, properties[1], status);
    }

    public synchronized void setInboxZeroMetadata(boolean status) {
        inboxZeroMetadata.setValue(this, properties[2], status);
    }

    public synchronized boolean isUsersLoaded(long workspaceId) {
        WorkspaceLoadState state = loadStates.get(workspaceId);
        // Like the other per-step readers below, this returns false when the workspace has no
        // state. Otherwise it reads the stored flag using the KProperty at that flag's index in
        // WorkspaceLoadState.properties (users is 2). Passing the wrong index would hand the
        // delegate a different property.
        return state != null && (Boolean) state.usersStatus.getValue(state, WorkspaceLoadState.properties[2]);
    }

    public synchronized boolean isGroupsLoaded(long workspaceId) {
        WorkspaceLoadState state = loadStates.get(workspaceId);
        return state != null && (Boolean) state.groupsStatus.getValue(state, WorkspaceLoadState.properties[3]);
    }

    public synchronized boolean isInboxLoaded(long workspaceId) {
        WorkspaceLoadState state = loadStates.get(workspaceId);
        return state != null && (Boolean) state.inboxStatus.getValue(state, WorkspaceLoadState.properties[4]);
    }

    public synchronized boolean isInboxCountLoaded(long workspaceId) {
        WorkspaceLoadState state = loadStates.get(workspaceId);
        return state != null && (Boolean) state.inboxCountStatus.getValue(state, WorkspaceLoadState.properties[5]);
    }

    public synchronized boolean isDoneLoaded(long workspaceId) {
        WorkspaceLoadState state = loadStates.get(workspaceId);
        return state != null && (Boolean) state.doneStatus.getValue(state, WorkspaceLoadState.properties[6]);
    }

    public synchronized boolean isChannelsLoaded(long workspaceId) {
        WorkspaceLoadState state = loadStates.get(workspaceId);
        return state != null && (Boolean) state.channelsStatus.getValue(state, WorkspaceLoadState.properties[7]);
    }

    public synchronized boolean isUnreadLoaded(long workspaceId) {
        WorkspaceLoadState state = loadStates.get(workspaceId);
        return state != null && (Boolean) state.unreadStatus.getValue(state, WorkspaceLoadState.properties[8]);
    }

    /**
     * Read by onChannelsInitiated before and after the flag is set at index 9.
     */
    public boolean isChannelsInitiated(long workspaceId) {
        WorkspaceLoadState state = loadStates.get(workspaceId);
        return state != null && (Boolean) state.channelsInitiated.getValue(state, WorkspaceLoadState.properties[9]);
    }

    public synchronized boolean isSavedIdsLoaded(long workspaceId) {
        WorkspaceLoadState state = loadStates.get(workspaceId);
        // Saved ids go through the state's own accessor, which reads index 10.
        return state != null && state.isSavedIdsLoaded();
    }

    public synchronized boolean isArchivedChannelsLoaded(long workspaceId) {
        WorkspaceLoadState state = loadStates.get(workspaceId);
        return state != null && (Boolean) state.archivedChannelsStatus.getValue(state, WorkspaceLoadState.properties[11]);
    }

    public synchronized boolean isPublicChannelsLoaded(long workspaceId) {
        WorkspaceLoadState state = loadStates.get(workspaceId);
        return state != null && (Boolean) state.publicChannelsStatus.getValue(state, WorkspaceLoadState.properties[12]);
    }

    public synchronized boolean isConversationsLoaded(long workspaceId) {
        WorkspaceLoadState state = loadStates.get(workspaceId);
        return state != null && (Boolean) state.conversationsStatus.getValue(state, WorkspaceLoadState.properties[13]);
    }

    public synchronized boolean isConversationUnreadsLoaded(long workspaceId) {
        WorkspaceLoadState state = loadStates.get(workspaceId);
        return state != null && (Boolean) state.conversationUnreadsStatus.getValue(state, WorkspaceLoadState.properties[14]);
    }

    /**
     * Read by onConversationsInitiated and updateWorkspaceInitiated. The flag sits at index 15.
     */
    public boolean isConversationsInitiated(long workspaceId) {
        WorkspaceLoadState state = loadStates.get(workspaceId);
        return state != null && (Boolean) state.conversationsInitiated.getValue(state, WorkspaceLoadState.properties[15]);
    }

    public synchronized boolean isArchivedConversationsLoaded(long workspaceId) {
        WorkspaceLoadState state = loadStates.get(workspaceId);
        return state != null && (Boolean) state.archivedConversationsStatus.getValue(state, WorkspaceLoadState.properties[16]);
    }

    public synchronized boolean isNotificationSettingsLoaded(long workspaceId) {
        WorkspaceLoadState state = loadStates.get(workspaceId);
        // Notification settings and profile sit at indexes 0 and 1, ahead of the other steps.
        return state != null && (Boolean) state.notificationStatus.getValue(state, WorkspaceLoadState.properties[0]);
    }

    public synchronized boolean isProfileLoaded(long workspaceId) {
        WorkspaceLoadState state = loadStates.get(workspaceId);
        return state != null && (Boolean) state.profileStatus.getValue(state, WorkspaceLoadState.properties[1]);
    }

    /**
     * The array is stored before reconciling, so getWorkspaceIds already returns the new list
     * while the states are rebuilt. Passing null, as reset does, drops the stored list and clears
     * every workspace file.
     */
    public synchronized void setWorkspaceIds(
            long[] workspaceIds
    ) {
        this.workspaceIds.setValue(this, properties[0], workspaceIds);
        reconcileStates(loadStates, workspaceIds);
    }

    /**
     * Appends to the stored array without checking for duplicates. Example: [1, 2] plus 3 stores
     * [1, 2, 3] and creates a state for 3. Adding 2 again stores [1, 2, 2], while the map still
     * holds one state for 2.
     */
    public synchronized void addWorkspaceId(long workspaceId) {
        long[] currentWorkspaceIds = getWorkspaceIds();
        if (currentWorkspaceIds == null)
            return;
        currentWorkspaceIds = ArraysKt.plus(currentWorkspaceIds, workspaceId);
        setWorkspaceIds(currentWorkspaceIds);
    }

    /**
     * Example: [1, 2, 3] minus 2 stores [1, 3], and reconciliation clears workspace 2's file. An
     * id that is not present leaves the array unchanged, but it is still re-stored and reconciled.
     */
    public synchronized void removeWorkspaceId(long workspaceId) {
        long[] currentWorkspaceIds = getWorkspaceIds();
        List<Long> currentWorkspaces = currentWorkspaceIds == null
                ? null
                : ArraysKt.toMutableList(currentWorkspaceIds);
        if (currentWorkspaces == null)
            return;
        // The long is boxed, so this calls remove(Object) rather than remove(int) and deletes the
        // first element equal to the id. Only one copy of a duplicate goes.
        currentWorkspaces.remove(workspaceId);
        currentWorkspaceIds = CollectionsKt.toLongArray(currentWorkspaces);
        setWorkspaceIds(currentWorkspaceIds);
    }

    /**
     * Drops the workspace's state and clears its file, so a joined workspace that initWorkspace adds next starts
     * with every flag false (the invite requests; com SyncManagerState.setActiveWorkspace).
     */
    public synchronized void clearWorkspaceState(long workspaceId) {
        // The id stays in the stored array, so the next setWorkspaceIds (including through
        // addWorkspaceId) rebuilds a state for it from the now empty file.
        WorkspaceLoadState state = loadStates.remove(workspaceId);
        if (state != null)
            state.preferences.edit().clear().apply();
    }

    /** addWorkspaceId under the name the invite requests call it by. */
    public void initWorkspace(long workspaceId) {
        addWorkspaceId(workspaceId);
    }

    /** markPublicChannelsLoaded under the name SyncPublicChannelsTask calls it by (com WorkspacesGetPublicChannelsTask). */
    public void setWorkspaceId(long workspaceId) {
        markPublicChannelsLoaded(workspaceId);
    }

    /**
     * Does nothing when the flag is already set or the workspace has no state. The reentrant call
     * to the synchronized isPublicChannelsLoaded is allowed because the same thread holds the
     * lock.
     */
    public synchronized void markPublicChannelsLoaded(long workspaceId) {
        WorkspaceLoadState state;
        if (isPublicChannelsLoaded(workspaceId))
            return;
        if ((state = loadStates.get(workspaceId)) != null)
            state.publicChannelsStatus.setValue(state, WorkspaceLoadState.properties[12], true);
    }

    /**
     * The session gate's check: the bootstrap is done once comet is initialized and every workspace is initiated (the
     * state that "workspace_initiated" announces), read from the live flags.
     */
    public boolean isCompleted() {
        // Unlike isInitialLoadComplete, this does not look at inbox zero metadata or at any
        // workspace's load-step flags.
        return isCometInitialized() && allWorkspacesInitiated();
    }

    /** isInitialLoadComplete under the name the engine's start reads it by. */
    public boolean hasLoadedAll() {
        return isInitialLoadComplete();
    }

    /**
     * Needs comet initialized, a stored id array, inbox zero metadata, and allLoaded on every
     * mapped workspace. With a stored but empty array and both flags set, the loop has nothing to
     * reject and the result is true. Each call builds a fresh state per workspace, so its cost
     * grows with the workspace count.
     */
    public synchronized boolean isInitialLoadComplete() {
        if (!isCometInitialized() || getWorkspaceIds() == null)
            return false;

        boolean isInitialLoadComplete = isInboxZeroMetadata();
        if (isInitialLoadComplete) {
            boolean isWorkspacesLoadCompleted = true;
            for (Map.Entry<Long, WorkspaceLoadState> entry : loadStates.entrySet()) {
                // allLoaded is computed in the WorkspaceLoadState constructor from stored flags:
                // a state read now sees the flags set since the kept one was built.
                WorkspaceLoadState state = new WorkspaceLoadState(context, entry.getKey());
                // The first workspace missing any step ends the scan.
                if (!state.allLoaded) {
                    isWorkspacesLoadCompleted = false;
                    break;
                }
            }
            isInitialLoadComplete = isWorkspacesLoadCompleted;
        }

        return isInitialLoadComplete;

    }

    /**
     * Clears the comet flag first, then the ids (which also drops and clears every workspace
     * file), and finally the inbox zero metadata flag.
     */
    public synchronized void reset() {
        setCometInitialized(false);
        setWorkspaceIds(null);
        setInboxZeroMetadata(false);
    }

    /**
     * Runs the callback at most once per workspace lifetime, and only after both conversations and
     * conversation unreads are loaded. A missing state makes both checks false, so nothing
     * happens. The callback runs before the flag is set, so if it throws, the flag stays false and
     * a later call tries again.
     */
    public void onConversationsInitiated(long workspaceId, Function0 onInitialized) {
        if (isConversationsInitiated(workspaceId))
            return;
        if (isConversationUnreadsLoaded(workspaceId) && isConversationsLoaded(workspaceId)) {
            onInitialized.invoke();
            WorkspaceLoadState state = loadStates.get(workspaceId);
            if (state != null)
                state.conversationsInitiated.setValue(state, WorkspaceLoadState.properties[15], true);
            // Conversations being initiated is one of the four conditions for the workspace itself
            // to be initiated.
            updateWorkspaceInitiated(workspaceId);
        }
    }

    /**
     * Mirrors onConversationsInitiated for channels. It requires channels and unreads to be loaded
     * and sets the flag at index 9.
     */
    public void onChannelsInitiated(long workspaceId, Function0 onInitialized) {
        if (isChannelsInitiated(workspaceId))
            return;

        if (isChannelsLoaded(workspaceId) && isUnreadLoaded(workspaceId)) {
            onInitialized.invoke();
            WorkspaceLoadState state = loadStates.get(workspaceId);
            if (state != null)
                state.channelsInitiated.setValue(state, WorkspaceLoadState.properties[9], true);
            updateWorkspaceInitiated(workspaceId);
        }
    }

    /**
     * Does nothing once the workspace is initiated. Otherwise it sets index 17 when channels and
     * conversations are initiated and users and groups are loaded. The listener fires only when
     * this workspace completes last. Example: with A already initiated, B completing triggers the
     * refresh; A completing while B is pending does not.
     */
    public void updateWorkspaceInitiated(long workspaceId) {
        WorkspaceLoadState workspaceInitiatedState;
        boolean workspaceInitiated = (workspaceInitiatedState = loadStates.get(workspaceId)) != null && (Boolean) workspaceInitiatedState.workspaceInitiated.getValue(workspaceInitiatedState, WorkspaceLoadState.properties[17]);
        if (workspaceInitiated)
            return;

        if (isChannelsInitiated(workspaceId) &&
                isConversationsInitiated(workspaceId) &&
                isUsersLoaded(workspaceId) &&
                isGroupsLoaded(workspaceId)) {
            WorkspaceLoadState state = loadStates.get(workspaceId);
            if (state != null)
                state.workspaceInitiated.setValue(state, WorkspaceLoadState.properties[17], true);
            if (allWorkspacesInitiated())
                workspaceListener.onRefreshRequested();
        }
    }

    /**
     * The users request's step of the initial load: until the workspace is initiated, marks its users loaded and
     * runs the initiated check (the R8-inlined block of GetWorkspaceUsers).
     */
    public synchronized void markUsersLoaded(long workspaceId) {
        // When the workspace has no state, no flag is written, and the following update returns
        // without change because its checks read false.
        WorkspaceLoadState state = loadStates.get(workspaceId);
        if (state != null && (Boolean) state.workspaceInitiated.getValue(state, WorkspaceLoadState.properties[17]))
            return;
        if (state != null)
            state.usersStatus.setValue(state, WorkspaceLoadState.properties[2], true);
        updateWorkspaceInitiated(workspaceId);
    }

    /** The notification settings request's step: marks them loaded while the initial load is not complete. */
    public synchronized void markNotificationSettingsLoaded(long workspaceId) {
        // Each call runs the full isInitialLoadComplete scan. After that scan reports complete,
        // this flag is no longer written.
        WorkspaceLoadState state = loadStates.get(workspaceId);
        if (!isInitialLoadComplete() && state != null)
            state.notificationStatus.setValue(state, WorkspaceLoadState.properties[0], true);
    }

    /** allWorkspacesInitiated under the name the join screen reads it by (the "workspace_initiated" broadcast's state). */
    public boolean isInitialized() {
        return allWorkspacesInitiated();
    }

    /** Whether the workspace's initial load is done (its state exists and is initiated): the channel picker's check. */
    public synchronized boolean isLoaded(long workspaceId) {
        WorkspaceLoadState state = loadStates.get(workspaceId);
        return state != null && (Boolean) state.workspaceInitiated.getValue(state, WorkspaceLoadState.properties[17]);
    }

    /**
     * Returns false when no array is stored. Returns true for a stored empty array. It walks
     * loadStates rather than the array, relying on reconcileStates to keep the two matched.
     */
    public synchronized boolean allWorkspacesInitiated() {
        long[] workspaceIds = getWorkspaceIds();
        if (workspaceIds == null)
            return false;
        for (Map.Entry<Long, WorkspaceLoadState> entry : loadStates.entrySet()) {
            WorkspaceLoadState v = entry.getValue();
            if (!(Boolean)v.workspaceInitiated.getValue(v, WorkspaceLoadState.properties[17]))
                return false;
        }
        return true;
    }

    /**
     * Each entry is the KProperty handed to the delegates' getValue and setValue. Its name and
     * signature serve only as reflection metadata; the preference key comes from the delegate
     * itself.
     */
    public static final KProperty<Object>[] properties = new KProperty[]{
            PropertyReferences.b(
                    InitialLoadStore.class, "_workspaceIds",
                    "get_workspaceIds()[J",
                    0),
            PropertyReferences.b(
                    InitialLoadStore.class,
                    "_cometInitialized",
                    "get_cometInitialized()Z",
                    0),
            PropertyReferences.b(
                    InitialLoadStore.class,
                    "_inboxZeroMetadata",
                    "get_inboxZeroMetadata()Z",
                    0
            )
    };

    /**
     * One per workspace id, backed by its own preference file. Every boolean delegate defaults to
     * false, so a cleared or new file reads as nothing loaded.
     */
    public static final class WorkspaceLoadState {

        /**
         * Index order is fixed and used across this file: 0 notification settings, 1 profile, 2
         * users, 3 groups, 4 inbox, 5 inbox count, 6 done, 7 channels, 8 unread, 9 channels
         * initiated, 10 saved ids, 11 archived channels, 12 public channels, 13 conversations, 14
         * conversation unreads, 15 conversations initiated, 16 archived conversations, 17
         * workspace initiated, 18 waiting saved ids.
         */
        public static final KProperty<Object>[] properties = new KProperty[]{PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "notificationSettingsLoaded",
                        "getNotificationSettingsLoaded()Z",
                        0),
                PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "profileLoaded",
                        "getProfileLoaded()Z",
                        0),
                PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "usersLoaded",
                        "getUsersLoaded()Z",
                        0),
                PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "groupsLoaded",
                        "getGroupsLoaded()Z",
                        0),
                PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "inboxLoaded",
                        "getInboxLoaded()Z",
                        0),
                PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "inboxCountLoaded",
                        "getInboxCountLoaded()Z",
                        0),
                PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "doneLoaded",
                        "getDoneLoaded()Z",
                        0),
                PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "channelsLoaded",
                        "getChannelsLoaded()Z",
                        0),
                PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "unreadLoaded",
                        "getUnreadLoaded()Z",
                        0),
                PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "channelsInitiated",
                        "getChannelsInitiated()Z",
                        0),
                PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "savedIdsLoaded",
                        "getSavedIdsLoaded()Z",
                        0),
                PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "archivedChannelsLoaded",
                        "getArchivedChannelsLoaded()Z",
                        0),
                PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "publicChannelsLoaded",
                        "getPublicChannelsLoaded()Z",
                        0),

                PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "conversationsLoaded",
                        "getConversationsLoaded()Z",
                        0),

                PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "conversationUnreadsLoaded",
                        "getConversationUnreadsLoaded()Z",
                        0),

                PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "conversationInitiated",
                        "getConversationInitiated()Z",
                        0),

                PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "archivedConversationsLoaded",
                        "getArchivedConversationsLoaded()Z",
                        0),
                PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "workspaceInitiated",
                        "getWorkspaceInitiated()Z",
                        0),
                PropertyReferences.b(
                        WorkspaceLoadState.class,
                        "waitingSavedIds",
                        "getWaitingSavedIds()[J",
                        0)
        };
        public final SharedPreferences preferences;

        public final ReadWriteProperty notificationStatus;

        public final ReadWriteProperty usersStatus;
        public final ReadWriteProperty profileStatus;


        public final ReadWriteProperty groupsStatus;

        public final ReadWriteProperty inboxStatus;

        public final ReadWriteProperty inboxCountStatus;


        public final ReadWriteProperty doneStatus;


        public final ReadWriteProperty channelsStatus;
        public final ReadWriteProperty unreadStatus;

        public final ReadWriteProperty channelsInitiated;


        public final ReadWriteProperty publicChannelsStatus;


        public final ReadWriteProperty savedStatus;

        public boolean isSavedIdsLoaded() {
            return (boolean)savedStatus.getValue(this, properties[10]);
        }

        public final ReadWriteProperty archivedChannelsStatus;

        public final ReadWriteProperty conversationsStatus;

        public final ReadWriteProperty conversationUnreadsStatus;

        public final ReadWriteProperty conversationsInitiated;

        public final ReadWriteProperty archivedConversationsStatus;

        public final ReadWriteProperty workspaceInitiated;

        public final ReadWriteProperty savedIds;

        /**
         * Set once, in the constructor, from the stored flags. Nothing here refreshes it on a kept
         * state.
         */
        public boolean allLoaded;

        public WorkspaceLoadState(
                Context context,
                long workspaceId
        ) {
            super();
            // Example: workspace 42 uses the file "initial_load42". Clearing this file resets
            // every flag below for that workspace.
            SharedPreferences preferences = context.getSharedPreferences("initial_load" + workspaceId, Context.MODE_PRIVATE);
            this.preferences = preferences;
            notificationStatus = AppUtils.booleanPreference(
                    preferences,
                    "notification_status",
                    false,
                    2
            );
            profileStatus = AppUtils.booleanPreference(
                    preferences,
                    "profile_status",
                    false,
                    2
            );
            usersStatus = AppUtils.booleanPreference(preferences,
                    "users_status",
                    false, 2);
            groupsStatus = AppUtils.booleanPreference(preferences,
                    "groups_status",
                    false, 2);
            inboxStatus = AppUtils.booleanPreference(
                    preferences,
                    "inbox_status",
                    false,
                    2
            );
            inboxCountStatus = AppUtils.booleanPreference(
                    preferences,
                    "inbox_count_status",
                    false, 2);
            doneStatus = AppUtils.booleanPreference(
                    preferences,
                    "done_status",
                    false, 2);

            channelsStatus = AppUtils.booleanPreference(
                    preferences,
                    "channels_status",
                    false, 2);

            unreadStatus = AppUtils.booleanPreference(
                    preferences,
                    "unread_status",
                    false, 2);

            channelsInitiated = AppUtils.booleanPreference(
                    preferences,
                    "channels_initiated",
                    false,
                    2
            );

            savedStatus = AppUtils.booleanPreference(preferences, "saved_status",
                    false, 2);
            archivedChannelsStatus = AppUtils.booleanPreference(preferences, "archived_channels_status",
                    false, 2);
            publicChannelsStatus = AppUtils.booleanPreference(
                    preferences,
                    "public_channels_status",
                    false, 2);
            conversationsStatus = AppUtils.booleanPreference(
                    preferences,
                    "conversations_status",
                    false, 2);
            conversationUnreadsStatus = AppUtils.booleanPreference(
                    preferences,
                    "conversation_unreads_status",
                    false, 2);

            conversationsInitiated = AppUtils.booleanPreference(
                    preferences,
                    "conversations_initiated",
                    false,
                    2
            );

            archivedConversationsStatus = AppUtils.booleanPreference(
                    preferences,
                    "archived_conversations_status",
                    false,
                    2
            );

            workspaceInitiated = AppUtils.booleanPreference(
                    preferences,
                    "workspace_initiated",
                    false,
                    2
            );

            savedIds = new LongArrayPrefDelegate(
                    preferences,
                    "saved_ids");

            // Covers the fifteen load-step flags but not the three initiated flags (indexes 9, 15
            // and 17). The && chain stops reading at the first false flag.
            allLoaded = (Boolean) notificationStatus.getValue(this, properties[0])
                    && (Boolean)profileStatus.getValue(this, properties[1])
                    && (Boolean)usersStatus.getValue(this, properties[2])
                    && (Boolean)groupsStatus.getValue(this, properties[3])
                    && (Boolean)inboxStatus.getValue(this, properties[4])
                    && (Boolean)inboxCountStatus.getValue(this, properties[5])
                    && (Boolean)doneStatus.getValue(this, properties[6])
                    && (Boolean)channelsStatus.getValue(this, properties[7])
                    && (Boolean)unreadStatus.getValue(this, properties[8])
                    && isSavedIdsLoaded()

                    && (Boolean)archivedChannelsStatus.getValue(this, properties[11])
                    && (Boolean)publicChannelsStatus.getValue(this, properties[12])
                    && (Boolean)conversationsStatus.getValue(this, properties[13])
                    && (Boolean)conversationUnreadsStatus.getValue(this, properties[14])
                    && (Boolean)archivedConversationsStatus.getValue(this, properties[16]);
        }

    }


    /**
     * The property-reference helper the delegate tables above call (an R8 outline): the KProperty of owner's
     * property name with the given getter signature.
     */
    @SuppressWarnings("unchecked")
    static final class PropertyReferences {
        /**
         * Wraps a PropertyReference1Impl for the owner class through Reflection.property1 and
         * passes the flags argument on unchanged. The unchecked cast lets the tables hold
         * KProperty<Object> entries.
         */
        static KProperty<Object> b(Class<?> owner, String name, String signature, int flags) {
            return (KProperty<Object>) Reflection.property1(new PropertyReference1Impl(owner, name, signature, flags));
        }
    }
}
