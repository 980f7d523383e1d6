/*
 * Builds the rows of a workspace's people list. It reads the workspace's active users, drops
 * restricted users when the caller's role is GUEST, and sorts the rest with the view model's
 * comparator. The list may start with one team row (type 2), followed by header rows (type 1) and
 * one user row (type 0) per user; each user row carries a time-off chip title built from the
 * user's away mode and time zone. The finished list passes through AppUtils.freezeList before it
 * is returned.
 */
package app.viewmodel;

import app.ui.adapters.PeopleAdapter;

import android.app.Application;

import kotlin.collections.builders.ListBuilder;

import kotlin.collections.CollectionsKt;

import com.zallano.Twist;

import app.util2.ViewState;

import kotlin.coroutines.Continuation;

import app.database.CursorReader;

import app.util4.CommonUtils;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import kotlin.NoWhenBranchMatchedException;

import app.chat.messages.NameUppercaser;

import app.model.AwayMode;
import app.model.User2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import util.AppUtils;

@DebugMetadata(c = "com.zallano.viewmodel.TeamViewModel$loadPeopleItems$2", f = "TeamViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadPeopleItems extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String callerRole;
    public final long workspaceId;
    public final TeamViewModel viewModel;

    public LoadPeopleItems(TeamViewModel teamViewModel, String callerRole, long workspaceId, Continuation<? super LoadPeopleItems> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = teamViewModel;
        this.callerRole = callerRole;
        this.workspaceId = workspaceId;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new LoadPeopleItems(this.viewModel, this.callerRole, this.workspaceId, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        return new LoadPeopleItems(this.viewModel, this.callerRole, this.workspaceId, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        Application application = this.viewModel.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "getApplication()");
        // An exact, case-sensitive match, so a null role or "guest" does not count as a guest.
        boolean isGuest = Intrinsics.areEqual((Object) this.callerRole, (Object) "GUEST");
        boolean isFeatureEnabled = Twist.getAuthStore(this.viewModel.getApplication()).isFeatureEnabled("team_1");
        List<User2> readGroupList = CursorReader.readGroupList(this.viewModel.twist.queryActiveUsers(this.workspaceId));
        ArrayList arrayList = new ArrayList<>();
        for (Object next : readGroupList) {
            // Keeps a user when the caller is not a guest or the user is not restricted; for a
            // guest caller, a restricted user is dropped and an unrestricted one is kept.
            if (!isGuest || !((User2) next).restricted) {
                arrayList.add(next);
            }
        }
        Comparator comparator = this.viewModel.groupComparator;
        Intrinsics.checkParameterIsNotNull(comparator, "comparator");
        // Users the comparator ranks as equal collapse to one entry and so get only one row.
        TreeSet treeSet = new TreeSet<>(comparator);
        CollectionsKt.toCollection(arrayList, treeSet);
        // Set to 1 only for a non-guest caller with the feature flag on; a guest never gets the
        // team row, even with the flag on.
        int showTeamRow = (!isGuest && isFeatureEnabled) ? 1 : 0;
        ListBuilder itemList = new ListBuilder<>();
        if (showTeamRow != 0) {
            // Added before any header or user row, so when present it is always the first row.
            PeopleAdapter.PeopleItem teamItem = new PeopleAdapter.PeopleItem(2, null, null, null);
            itemList.add(teamItem);
        }
        for (ViewState viewState : (List<ViewState>) AppUtils.groupWithHeaders(treeSet, NameUppercaser.INSTANCE)) {
            PeopleAdapter.PeopleItem peopleItem;
            if (viewState instanceof ViewState.Header) {
                peopleItem = new PeopleAdapter.PeopleItem(1, ((ViewState.Header) viewState).header, null, null);
            } else if (viewState instanceof ViewState.Content) {
                User2 user = (User2) ((ViewState.Content) viewState).item;
                AwayMode awayMode = (AwayMode) user.awayMode;
                String timeZone = user.timeZone;
                // Throws if a user has no time zone, which aborts building the whole list.
                Intrinsics.checkExpressionValueIsNotNull(timeZone, "it.item.timeZone");
                // User rows are type 0, header rows type 1, and the team row type 2.
                peopleItem = new PeopleAdapter.PeopleItem(0, null, user, CommonUtils.buildTimeOffChipTitle(application, awayMode, timeZone));
            } else {
                throw new NoWhenBranchMatchedException();
            }
            itemList.add(peopleItem);
        }
        return AppUtils.freezeList(itemList);
    }
}
