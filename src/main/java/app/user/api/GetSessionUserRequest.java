/*
 * Fetches the session user. On response it parses the body into a Session and adjusts it with
 * ToolbarUtils.prepareSession. It then saves the Session to the database, the ticket extras and
 * the account store, and finally clears the store's sync-needed flag.
 */
package app.user.api;

import android.content.Intent;

import app.model.Session;
import de.ApiResponse;
import app.onboarding.SessionStorage;
import app.request.BaseRequest;
import app.request.DependencyProvider;
import app.sync.SyncRequest;
import app.sync.UrlBuilder;
import app.util2.ToolbarUtils;

public final class GetSessionUserRequest extends BaseRequest {

  public GetSessionUserRequest(SyncRequest requestSpec) {
    super(requestSpec, "/v3.9/users/get_session_user");
  }

  @Override public UrlBuilder createBuilder() {
    // The request carries no parameters.
    return new UrlBuilder(null);
  }

  @Override public void onResponse(ApiResponse response) {
    final DependencyProvider dp = getDependencyProvider();
    Session session =
        ToolbarUtils.prepareSession(dp.getMapper().readValue(response.body, Session.class));

    dp.getDatabase().saveSession(session);
    // Puts the parsed session in the ticket extras so code that reads this ticket after the
    // response can reach it.
    ticket.extras.put("session", session);

    dp.getAccountStore().setSession(session);
    // clear the "sync needed" flag of the account store
    SessionStorage store = dp.getAccountStore();
    store.setSyncNeeded(false);
  }

  @Override public void fillIntent(Intent intent) {}
}
