/*
 * Maps a pagination event to a new InboxViewModel.Waiting that copies id, workspaceId, type and
 * title from the state it was built with and takes the event as its pagination state.
 */
package app.viewmodel;

import com.zallano.model.InboxType;
import app.viewmodel.common.PaginationEvent;
import com.zallano.viewmodel.InboxViewModel;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WaitingMapper extends Lambda implements Function1<PaginationEvent, InboxViewModel.InboxState> {
  public final InboxViewModel.InboxState _waiting;

  @Override
  public final InboxViewModel.InboxState invoke(PaginationEvent paginationState) {
    // The held state must be a Waiting, or this cast throws, and its type and title must be
    // non-null, or the checks below throw; the held state itself is left unchanged.
    InboxViewModel.Waiting waiting = (InboxViewModel.Waiting) _waiting;
    long id = waiting.id;
    long workspaceId = waiting.workspaceId;
    InboxType type = waiting.type;
    CharSequence title = waiting.title;
    Intrinsics.checkNotNullParameter(type, "type");
    Intrinsics.checkNotNullParameter(title, "title");

    return new InboxViewModel.Waiting(id, workspaceId, type, paginationState, title);
  }

  public WaitingMapper( InboxViewModel.InboxState waiting ) {
    super(1);
    this._waiting = waiting;
  }
}
