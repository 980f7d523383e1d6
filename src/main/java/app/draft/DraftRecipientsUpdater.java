/*
 * Writes a recipient selection back into the controller's draft as a copy holding the given user
 * and group lists. It stores the result through the controller's observable delegate, so draft
 * listeners run whenever the copy differs from the old draft.
 */
package app.draft;

import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import com.zallano.model.Draft;

public final class DraftRecipientsUpdater extends Lambda implements Function2 {
  public final DraftController controller;

  @Override
  public Object invoke(Object draftUsers, Object draftGroups) {
    Draft copy;
    {
      List users = (List) draftUsers;
      List groups = (List) draftGroups;
      // Both lists are required; a null throws before the draft is read.
      Intrinsics.checkNotNullParameter(users, "draftUsers");
      Intrinsics.checkNotNullParameter(groups, "draftGroups");

      DraftController draftController = controller;
      Draft draft = draftController.getDraft2();
      // With no draft it stores null over null, which the change handler treats as equal, so
      // nothing is reported and no draft is created.
      if (draft == null) {
        copy = null;
      } else {
        copy = DraftCopies.copyDefault(
            draft,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            null, null, null, users, groups, null, null, 13311);
      }
      draftController.draftDelegate.setValue(draftController, DraftController.draftProperties[0], copy);
      return Unit.INSTANCE;
    }
  }

  public DraftRecipientsUpdater(DraftController draftController) {
    super(2);
    controller = draftController;
  }
}
