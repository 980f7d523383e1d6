/*
 * Posts the email from the ticket's "value" extra to the mark-primary endpoint, unwrapping a
 * SensitiveValue when present. prepare queues a profile reload on the sync service's executor and
 * requests a session load. The reply itself is not read, because onResponse, fillIntent and
 * applyModelState are empty.
 */
package app.user.api;

import android.content.Intent;

import app.model.SendStatus;
import de.ApiResponse;
import app.request.DependencyProvider;
import app.request.SimpleRequest;
import app.sync.GetProfilesTask;
import app.sync.SyncService;
import app.sync.SyncRequest;
import app.sync.UrlBuilder;

import com.zallano.model.SensitiveValue;

public final class MarkEmailAsPrimaryRequest extends SimpleRequest {

  public MarkEmailAsPrimaryRequest(SyncRequest requestSpec) {
    super(requestSpec, "/v3.9/users/mark_email_as_primary", false);
  }

  @Override public UrlBuilder createBuilder() {
    Object value = ticket.extras.get("value");
    // the email may be wrapped in a SensitiveValue
    String email = (String) (value instanceof SensitiveValue ? ((SensitiveValue) value).value : value);
    UrlBuilder builder = null;
    // A missing or null email yields no builder at all.
    if (email != null) {
      builder = new UrlBuilder(null);
      builder.appendEncoded("email", email);
    }
    return builder;
  }

  @Override
  public void prepare() {
    DependencyProvider dp = getDependencyProvider();
    SyncService loader = dp.getRequestFactory();

    // reload profiles
    loader.executor.execute(new GetProfilesTask("loadProfiles", loader, 2));

    // Fetches the request factory a second time instead of reusing loader.
    dp.getRequestFactory().loadSession(2, null);
  }

  @Override public void onResponse(ApiResponse response) {
  }

  @Override public void fillIntent(Intent intent) {
  }

  @Override public void applyModelState(SendStatus status) {}
}
