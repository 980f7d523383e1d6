/*
 * Sends a user update built from whichever SessionField keys appear in the ticket extras. prepare
 * requests a session load. onResponse parses the returned Session and saves it to the database and
 * the account store.
 */
package app.user.api;

import android.content.Intent;

import app.model.SendStatus;
import app.model.Session;
import com.zallano.model.SessionField;
import de.ApiResponse;
import app.request.DependencyProvider;
import app.request.SimpleRequest;
import app.sync.SyncRequest;
import app.sync.UrlBuilder;
import app.util2.ToolbarUtils;

import com.zallano.model.SensitiveValue;

public final class UpdateUserRequest extends SimpleRequest {

  public UpdateUserRequest(SyncRequest requestSpec) {
    super(requestSpec, "/v3.9/users/update", false);
  }

  @Override public UrlBuilder createBuilder() {
    final UrlBuilder builder = new UrlBuilder(null);
    // send every known user field that is present in the request params
    for (final String field : SessionField.INSTANCE.getKeys()) {
      // Keys the ticket lacks are skipped, so with none present the builder is empty but still
      // returned.
      if (ticket.hasExtra(field)) {
        Object value = ticket.extras.get(field);
        if (value instanceof SensitiveValue) {
          // Unwrapped so the raw value, not the wrapper, is appended.
          value = ((SensitiveValue) value).value;
        }
        builder.append2(field, value);
      }
    }
    return builder;
  }

  @Override public void prepare() {
    getDependencyProvider().getRequestFactory().loadSession(2, null);
  }

  @Override public void onResponse(ApiResponse response) {
    final DependencyProvider dp = getDependencyProvider();
    // Same handling as the other session replies: map the body to a Session and pass it through
    // ToolbarUtils.prepareSession before saving.
    Session session =
        ToolbarUtils.prepareSession(dp.getMapper().readValue(response.body, Session.class));

    dp.getDatabase().saveSession(session);
    dp.getAccountStore().setSession(session);
  }

  @Override public void fillIntent(Intent intent) {}

  @Override public void applyModelState(SendStatus status) {}
}
