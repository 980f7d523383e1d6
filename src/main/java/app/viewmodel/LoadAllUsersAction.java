/*
 * Resolves the users of every given user group against a user map that is read from the database
 * for one user id. It then publishes the whole resolved set to the view model's channel map in one
 * update. The body has no suspension points, so invoke builds a fresh instance and runs it
 * straight through on the calling thread.
 */
package app.viewmodel;

import java.util.Map;

import app.database.CursorReader;
import app.model.UserGroup;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import users.UserResolver;

@DebugMetadata(c = "com.zallano.viewmodel.NotifyDefaultViewModel$loadAllUsersInWorkspace$2", f = "NotifyDefaultViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadAllUsersAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final long userId;
    public final NotifyDefaultViewModel repository;
    public final Map<Long, UserGroup> usersById;

    @Override
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        LoadAllUsersAction loadAllUsersAction = new LoadAllUsersAction(userId, repository, usersById, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is dropped and Unit returned, which is only correct because
        // the body never suspends.
        loadAllUsersAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The resolver is seeded with the users read from the cursor for userId, and the group
        // lookups below build on that map.
        UserResolver userResolver = new UserResolver(userId, CursorReader.readUserMap(repository.db.getUsersCursor(userId)));
        for (UserGroup userGroup : usersById.values()) {
            // Each group's id array is resolved into the resolver's own collection, and the return
            // value is not used; an empty map publishes only the seeded users.
            userResolver.resolveIdArray(userGroup.userIds);
        }
        // A single update after the loop lets observers see one batch rather than one change per
        // group.
        repository.channelMap.update(userResolver.getAllUsers());
        return Unit.INSTANCE;
    }

    public LoadAllUsersAction(long j, NotifyDefaultViewModel notifyDefaultViewModel, Map<Long, ? extends UserGroup> map, Continuation<? super LoadAllUsersAction> continuation) {
        super(2, (Continuation) continuation);
        this.userId = j;
        this.repository = notifyDefaultViewModel;
        this.usersById = (Map<Long, UserGroup>) map;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Copies the captured fields so each coroutine run gets its own instance.
        return (Continuation<Unit>) (Continuation) new LoadAllUsersAction(userId, repository, usersById, (Continuation) continuation);
    }
}
