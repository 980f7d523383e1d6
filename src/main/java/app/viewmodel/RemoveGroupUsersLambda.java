/*
 * Callback that takes a group id and starts removing users from that group. It looks up the Engine
 * from the user detail view model's context. It then runs a RemoveGroupUsersTask for that id,
 * passing the engine's API client, message handler, badge manager and sync coordinator.
 */
package app.viewmodel;

import com.zallano.Twist;

import app.engine.Engine;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RemoveGroupUsersLambda extends Lambda<Unit> implements Function1<Long, Unit> {
    public final UserDetailViewModel viewModel;

    public RemoveGroupUsersLambda(UserDetailViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Unit invoke(Long p1) {
        // Unboxing a null argument here throws NullPointerException.
        long groupId = ((Number) p1).longValue();

        UserDetailViewModel vm = viewModel;

        Engine engine = Twist.getAppComponent(vm.context);

        new RemoveGroupUsersTask(vm, groupId).handle(
                engine.apiClient,
                engine.messageHandler,
                engine.badgeManager,
                engine.syncCoordinator
        );

        return Unit.INSTANCE;
    }
}
