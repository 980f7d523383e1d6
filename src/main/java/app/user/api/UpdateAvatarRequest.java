/*
 * Uploads an avatar as an attachment to the update-avatar endpoint. It stores the Session the
 * server returns in the database and then in the account store.
 */
package app.user.api;

import app.model.Session;
import de.ApiResponse;
import app.request.AttachmentRequest;
import app.request.DependencyProvider;
import app.sync.SyncRequest;
import app.util2.ToolbarUtils;

public final class UpdateAvatarRequest extends AttachmentRequest {

  public UpdateAvatarRequest(SyncRequest requestSpec) {
    super(requestSpec, "/v3.9/users/update_avatar", false);
  }

  @Override public void onResponse(ApiResponse response) {
    final DependencyProvider dp = getDependencyProvider();
    Session session =
        ToolbarUtils.prepareSession(dp.getMapper().readValue(response.body, Session.class));

    dp.getDatabase().saveSession(session);
    dp.getAccountStore().setSession(session);
  }

  @Override public String getUploadUrl() {
    // Returns the fixed name "image" rather than a full URL.
    return "image";
  }
}
