/*
 * A Kotlin function that takes a Long user id and gets the app's Engine from the view model's
 * context. It then runs a new ConversationSyncAction with that Engine's API client, message
 * handler, badge manager and sync coordinator.
 */
package app.viewmodel;

import app.engine.Engine;
import com.zallano.Twist;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ConversationSyncCallback extends Lambda<Unit> implements Function1<Long, Unit> {
    public final UserDetailViewModel viewModel;

    public ConversationSyncCallback(UserDetailViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Unit invoke(Long p1) {
        // Unboxing goes through Number, so a null argument fails here with NullPointerException.
        long conversationId = ((Number) p1).longValue();
        UserDetailViewModel detailViewModel = viewModel;
        Engine component = Twist.getAppComponent(detailViewModel.context);
        new ConversationSyncAction(detailViewModel, conversationId).handle(component.apiClient, component.messageHandler, component.badgeManager, component.syncCoordinator);
        return Unit.INSTANCE;
    }
}
