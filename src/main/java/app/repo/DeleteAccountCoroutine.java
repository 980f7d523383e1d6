/*
 * Suspend body that starts deletion of the signed-in account: it fetches SyncService from the
 * repository's remote locator and hands the service's executor a DeleteAccountTask built from a
 * label, that service, the constant 1 and the password. The coroutine returns Unit as soon as
 * execute returns, so its completion only means the task was handed over.
 */
package app.repo;

import app.files.AppUtils;
import app.sync.DeleteAccountTask;
import app.sync.SyncService;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.UserRepository$deleteAccount$2", f = "UserRepository.kt", l = {}, m = "invokeSuspend")
public final class DeleteAccountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UserRepository repository;

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation2 = (Continuation)continuation;
        // Each call builds a fresh instance with the same repository and password and runs its
        // body at once, with Unit as the resume value.
        return new DeleteAccountCoroutine(repository, password, continuation2

                ).invokeSuspend(Unit.INSTANCE);
    }

    public final String password;

    @Override
    public final

    Object invokeSuspend(Object obj) {

        AppUtils.throwIfFailure(obj);
        SyncService syncService = repository.getRemoteLocator().getService(SyncService.class);
        String str = password;
        // The service is checked before the password, so a missing service fails first, before any
        // label or task exists.
        Objects.requireNonNull(syncService);
        Intrinsics.checkNotNullParameter(str, "password");

        // The label carries the signed-in user id and not the password, e.g. "delete account: "
        // followed by that id.
        String stringPlus = Intrinsics.stringPlus("delete account: ", syncService.sessionStorage.getUserId());
        syncService.executor.execute(new DeleteAccountTask(stringPlus, syncService, 1, str));

        return Unit.INSTANCE;
    }

    public DeleteAccountCoroutine(UserRepository userRepository,

                                  String str, Continuation<? super DeleteAccountCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.repository = userRepository;

        password = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new DeleteAccountCoroutine(repository, password, (Continuation) continuation);
    }
}
