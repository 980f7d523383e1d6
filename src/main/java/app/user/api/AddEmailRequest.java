/*
 * Sends the email held in the ticket's "value" extra to the add-email endpoint as an encoded
 * parameter. The value may arrive plain or wrapped in a SensitiveValue, and createBuilder and
 * prepare unwrap it the same way. The response, intent and status hooks do nothing.
 */
package app.user.api;

import android.content.Intent;

import app.model.SendStatus;
import de.ApiResponse;
import app.onboarding.SessionStorage;
import app.request.SimpleRequest;
import app.sync.SyncRequest;
import app.sync.UrlBuilder;

import com.zallano.model.SensitiveValue;

public final class AddEmailRequest extends SimpleRequest {

  public AddEmailRequest(SyncRequest requestSpec) {
    super(requestSpec, "/v3.9/users/add_email", false);
  }

  @Override public UrlBuilder createBuilder() {
    Object value = ticket.extras.get("value");
    // the email may be wrapped in a SensitiveValue
    String email = (String) (value instanceof SensitiveValue ? ((SensitiveValue) value).value : value);
    UrlBuilder builder = null;
    // A missing email gives a null builder rather than an empty one.
    if (email != null) {
      builder = new UrlBuilder(null);
      builder.appendEncoded("email", email);
    }
    return builder;
  }

  @Override public void prepare() {
    SessionStorage store = getDependencyProvider().getAccountStore();
    Object value = ticket.extras.get("value");
    store.getConnectedIds((String) (value instanceof SensitiveValue ? ((SensitiveValue) value).value : value));
  }

  @Override public void onResponse(ApiResponse response) {
  }

  @Override public void fillIntent(Intent intent) {
  }

  @Override public void applyModelState(SendStatus status) {}
}
