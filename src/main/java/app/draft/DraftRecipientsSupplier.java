/*
 * Supplies the recipient pair for DraftRecipientProvider: the current draft's users and groups, or
 * the controller's own userIds and groupIds when there is no draft. The pair itself is never null,
 * but either list inside it can be.
 */
package app.draft;

import com.zallano.model.Draft;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Pair;

public final class DraftRecipientsSupplier extends Lambda implements Function0 {
  public final DraftController controller;

  @Override
  public Object invoke() {
    List<? extends Long> draftUsers;
    Pair pair2;
    {
      // Read on every call, so the answer follows later draft changes and syncRecipients.
      Draft draft = controller.getDraft2();
      if (draft == null) {
        pair2 = null;
      } else {
        draftUsers = draft.getUsers();
        List<? extends Long> draftGroups = draft.getGroups();
        pair2 = new Pair(draftUsers, draftGroups);
      }
      // fall back to the recipients passed in the extras
      if (pair2 == null) {
        DraftController d = controller;
        draftUsers = d.userIds;
        List<? extends Long> draftGroups = d.groupIds;
        pair2 = new Pair(draftUsers, draftGroups);
      }
      return pair2;
    }
  }

  public DraftRecipientsSupplier(DraftController draftController) {
    super(0);
    controller = draftController;
  }
}
