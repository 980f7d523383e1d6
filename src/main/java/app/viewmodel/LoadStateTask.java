/*
 * Loads the team screen state for one team and user: the team's workspace record, the user's type
 * in it, and whether a role change is allowed given the team's active users. It returns a
 * TeamViewModel.State built from these, or null when either the workspace or the user type is
 * missing.
 */
package app.viewmodel;

import kotlin.coroutines.Continuation;

import app.database.CursorReader;

import app.base.Workspace;

import kotlin.jvm.functions.Function2;


import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import app.files.AppUtils;

@DebugMetadata(c = "com.zallano.viewmodel.TeamViewModel$loadState$2", f = "TeamViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadStateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long teamId;
    public final long userId;
    public final TeamViewModel viewModel;

    public LoadStateTask(TeamViewModel teamViewModel, long teamId, long userId, Continuation<? super LoadStateTask> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = teamViewModel;
        this.teamId = teamId;
        this.userId = userId;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new LoadStateTask(this.viewModel, this.teamId, this.userId, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        return new LoadStateTask(this.viewModel, this.teamId, this.userId, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        // The first workspace row for the team id, or null when the query finds none.
        Workspace workspace = CursorReader.readFirstHeader(this.viewModel.twist.queryWorkspacesByIds(this.teamId));
        // The user's type, taken as the first string the query returns, or null when the user has
        // no row.
        String userType = CursorReader.readFirstString(this.viewModel.twist.queryUserType(this.teamId, this.userId));
        // Both values are required; if either is missing, the active-users query below never runs.
        if (!(workspace == null || userType == null)) {
            boolean roleChangeAllowed = true;
            if (!app.utils.AppUtils.isRoleChangeAllowed(userType, CursorReader.readGroupList(this.viewModel.twist.queryActiveUsers(this.teamId)))) {
                roleChangeAllowed = false;
            }
            // The third value is true only when isRoleChangeAllowed holds for this user type and user
            // list.
            return new TeamViewModel.State(workspace.name, userType, roleChangeAllowed);
        }
        // Null tells the caller that the workspace or the user's type was not found.
        return null;
    }
}
