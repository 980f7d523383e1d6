/*
 * Runs the user search for ManageRecipientsViewModel as a coroutine body: it queries the view
 * model's user repository with its channelId and searchQuery, reads the rows through CursorReader,
 * and returns the users that are not both removed and restricted. invoke and create each make a
 * fresh instance bound to the same view model, and invoke runs the body at once.
 */
package app.viewmodel;

import app.base.BaseUser;
import app.files.AppUtils;
import app.model.User2;
import app.database.CursorReader;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Collection;

@DebugMetadata(
  c = "com.zallano.viewmodel.ManageRecipientsViewModel$getUsers$2",
  f = "ManageRecipientsViewModel.kt",
  l = {}, m = "invokeSuspend"
)

public final class GetUsersCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final ManageRecipientsViewModel viewModel;

  @Override
  public Object invoke(Object scope, Object continuation) {
    Continuation completion = (Continuation) continuation;
    return new GetUsersCoroutine(viewModel, completion).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    return (Continuation<Unit>) (Continuation) new GetUsersCoroutine(viewModel, (Continuation) completion);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    AppUtils.throwIfFailure(result);
    ManageRecipientsViewModel model = viewModel;
    // The channel and query are read from the view model when the body runs, not when the
    // coroutine was made.
    Iterable users = CursorReader.readGroupList(model.userRepository.searchUsers(model.channelId, model.searchQuery));
    Collection filtered = new ArrayList<>();

    for (Object item : users) {
      BaseUser user = (User2) item;
      // Users that have both flags set are left out.
      if (!(user.removed && user.restricted)) {
        filtered.add(item);
      }
    }

    return filtered;
  }

  public GetUsersCoroutine(ManageRecipientsViewModel viewModel, Continuation<? super GetUsersCoroutine> completion) {
    super(2, (Continuation) completion);
    this.viewModel = viewModel;
  }
}
