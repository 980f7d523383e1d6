/*
 * Suspend block that gathers what the main navigation screen shows for one workspace. It writes
 * each result into a Ref holder shared with the caller instead of returning it. The queries run in
 * sequence on the owner's twist store: the channel list, unread inbox posts, unread conversations,
 * unread items in other workspaces, and finally the current workspace's row, from which avatar
 * presets are built. create() copies every holder into the new instance, so all instances write to
 * the same Refs. If the current workspace row is missing, the block records diagnostic logger keys
 * and throws.
 */
package app.viewmodel;

import com.zallano.Twist;

import java.util.Iterator;
import java.util.List;

import avatars.AvatarPresetFactory;
import app.avatars.AvatarPresets;
import app.database.CursorReader;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import logging.LoggerHolder;
import app.model.Channel;
import app.model.Team;
import app.telemetry2.AppLogger;
import util.AppUtils;

@DebugMetadata(c = "com.zallano.viewmodel.MainNavigationViewModel$loadState$2", f = "MainNavigationViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadNavigationStateCoroutine extends SuspendLambda implements Function2 {
    // Compared against ChannelSelection.Closed to choose the flag used when building the presets.
    public final ChannelSelection filter;

    // Receives the presets built from the current workspace's row. It is written last, and only on
    // success.
    public final Ref.ObjectRef<AvatarPresets> stateRef;

    // Set true when a workspace other than the owner's current one has unread posts or
    // conversations.
    public final Ref.BooleanRef hasUnreadInWorkspace;

    // Set true when the current workspace's unread conversation count is above zero.
    public final Ref.BooleanRef hasActivity;

    // Set true when the unread-inbox query for the current workspace returns any row.
    public final Ref.BooleanRef isUnread;

    public final MainNavigationViewModel owner;

    // Receives the current workspace's list of Channel items.
    public final Ref.ObjectRef<List<Channel>> workspacesRef;

    // Parameter order differs from field order: the three BooleanRefs arrive as unread, activity,
    // then other-workspaces. create() must keep this order.
    public LoadNavigationStateCoroutine(Ref.ObjectRef<List<Channel>> channelsHolder, MainNavigationViewModel mainNavigationViewModel, Ref.BooleanRef unreadRef, Ref.BooleanRef activityRef, Ref.BooleanRef otherWorkspacesRef, Ref.ObjectRef<AvatarPresets> presetsHolder, ChannelSelection channelSelection, Continuation<? super LoadNavigationStateCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.workspacesRef = channelsHolder;
        this.owner = mainNavigationViewModel;
        this.isUnread = unreadRef;
        this.hasActivity = activityRef;
        this.hasUnreadInWorkspace = otherWorkspacesRef;
        this.stateRef = presetsHolder;
        this.filter = channelSelection;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return new LoadNavigationStateCoroutine(this.workspacesRef, this.owner, this.isUnread, this.hasActivity, this.hasUnreadInWorkspace, this.stateRef, this.filter, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create() and runs it at once, with Unit as the
        // resumed value.
        return ((LoadNavigationStateCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        Ref.ObjectRef<List<Channel>> channelsHolder = this.workspacesRef;
        MainNavigationViewModel viewModel = this.owner;
        channelsHolder.element = CursorReader.readItemList(viewModel.twist.queryChannelsByWorkspace(viewModel.workspaceId));
        this.isUnread.element = CursorReader.hasRows(this.owner.twist.queryUnreadPostIdsInInbox(this.owner.workspaceId));
        Ref.BooleanRef activityRef = this.hasActivity;
        MainNavigationViewModel activityViewModel = this.owner;
        // Only a value strictly above zero sets the flag.
        activityRef.element = CursorReader.readFirstLongOrZero(activityViewModel.twist.queryConversationUnreadCount(activityViewModel.workspaceId)) > 0;
        List<Team> workspaces = CursorReader.readHeaderList(this.owner.twist.queryWorkspaces());
        Ref.BooleanRef otherWorkspacesRef = this.hasUnreadInWorkspace;
        MainNavigationViewModel workspacesViewModel = this.owner;
        boolean hasUnreadElsewhere = false;
        // The loop stops at the first qualifying workspace, and an empty list leaves the flag
        // false. Both unread counts are queried before the id check, so the current workspace is
        // queried but can never qualify. Example: workspace 1 is current with 3 unread, and
        // workspace 2 has 0 posts plus 2 conversations unread. Workspace 1 is rejected by the id
        // check; workspace 2 sums to 2 and sets the flag.
        if (!workspaces.isEmpty()) {
            Iterator<Team> it = workspaces.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Team team = it.next();
                long postUnreadCount = CursorReader.readFirstLongOrZero(workspacesViewModel.twist.queryPostUnreadCount(team.modelId));
                if (CursorReader.readFirstLongOrZero(workspacesViewModel.twist.queryConversationUnreadCount(team.modelId)) + postUnreadCount > 0 && team.modelId != workspacesViewModel.workspaceId) {
                    hasUnreadElsewhere = true;
                    break;
                }
            }
        }
        otherWorkspacesRef.element = hasUnreadElsewhere;
        MainNavigationViewModel teamViewModel = this.owner;
        Team currentTeam = CursorReader.readFirstHeader(teamViewModel.twist.queryWorkspacesByIds(teamViewModel.workspaceId));
        // A missing current workspace is fatal. Before throwing, each of these is attached as a
        // custom logger key, only when a logger is set: the workspace id, the loaded workspaces'
        // ids, whether a session exists, the stored AppState workspace id, and the ids saved in
        // the initial_load preferences.
        if (currentTeam == null) {
            MainNavigationViewModel failingViewModel = this.owner;
            Long workspaceId = new Long(failingViewModel.workspaceId);
            AppLogger workspaceIdLogger = LoggerHolder.logger;
            if (workspaceIdLogger != null) {
                workspaceIdLogger.setCustomKey("workspaceId", workspaceId);
            }
            // The workspaceIds value is built from the loaded Team list with WorkspaceIdMapper,
            // which renders each team's modelId.
            String workspaceIds = zj.v_2.F0(workspaces, null, null, null, 0, null, WorkspaceIdMapper.instance, 31);
            AppLogger workspaceIdsLogger = LoggerHolder.logger;
            if (workspaceIdsLogger != null) {
                workspaceIdsLogger.setCustomKey("workspaceIds", workspaceIds);
            }
            Boolean hasSession = Boolean.valueOf(Twist.getAuthStore(failingViewModel.application).getSession() != null);
            AppLogger sessionLogger = LoggerHolder.logger;
            if (sessionLogger != null) {
                sessionLogger.setCustomKey("session != null", hasSession);
            }
            Long appWorkspaceId = new Long(Twist.getStorage().workspaceId);
            AppLogger appStateLogger = LoggerHolder.logger;
            if (appStateLogger != null) {
                appStateLogger.setCustomKey("AppState.workspaceId", appWorkspaceId);
            }
            String storedWorkspaceIds = failingViewModel.application.getSharedPreferences("initial_load", 0).getString("workspace_ids", null);
            AppLogger syncStateLogger = LoggerHolder.logger;
            if (syncStateLogger != null) {
                syncStateLogger.setCustomKey("SyncManagerState.workspaceIds", storedWorkspaceIds);
            }
            // By this point the channel list and the three flags are already written, but stateRef
            // is not.
            throw new IllegalArgumentException("Workspace was null.".toString());
        }
        // The flag is true only when the filter equals ChannelSelection.Closed; a null filter
        // gives false.
        this.stateRef.element = AvatarPresetFactory.fromListItem(currentTeam, Intrinsics.areEqual(this.filter, ChannelSelection.Closed.INSTANCE));
        return Unit.INSTANCE;
    }
}
