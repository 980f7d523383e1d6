/*
 * One-argument callback that takes a channel id, looks up the app component from the view model's
 * context, and has a WorkspaceRefreshHook built for that channel handle it with four of the
 * component's services.
 */
package app.viewmodel;

import app.engine.Engine;
import com.zallano.Twist;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OnUserIdChanged extends Lambda<Unit> implements Function1<Long, Unit> {
   public final UserDetailViewModel viewModel;

   public OnUserIdChanged(UserDetailViewModel viewModel) {
      super(1);
      this.viewModel = viewModel;
   }

   @Override
   public Unit invoke(Long value) {
      // The boxed Long is unboxed here, so a null argument throws NullPointerException.
      long channelId = ((Number)value).longValue();
      UserDetailViewModel owner = this.viewModel;
      Engine component = Twist.getAppComponent(owner.context);
      new WorkspaceRefreshHook(owner, channelId).handle(component.apiClient, component.messageHandler, component.badgeManager, component.syncCoordinator);
      return Unit.INSTANCE;
   }
}
