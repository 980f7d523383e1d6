/*
 * Signs a user in with an external provider token and turns the reply into the active session.
 * createBuilder reads provider_id, token and an optional invite_code from the ticket extras,
 * unwrapping SensitiveValue holders to their plain value. onResponse parses and normalizes the
 * Session, records whether the account was just created, shares the session through the ticket
 * extras and account store, tags the logger and feature flags with the user id, and then calls the
 * scheduler's onStopped. fillIntent reports the new-user flag, so it only carries the server's
 * answer after onResponse has run.
 */
package app.account;

import android.content.Intent;

import app.model.Session;

import app.request.ConditionalRequest;
import app.request.DependencyProvider;

import app.sync.SyncTicket;

import app.logging.LoggerRegistry;

import app.telemetry2.AppLogger;

import com.zallano.util.AndroidUtils;
import app.util2.ToolbarUtils;

import com.zallano.model.SensitiveValue;

import de.ApiResponse;

import kotlin.jvm.internal.Intrinsics;

import app.sync.UrlBuilder;

public final class LoginWithProviderRequest extends ConditionalRequest {

    /**
     * False until onResponse sets it from the status code.
     */
    public boolean isNewUser;

    public LoginWithProviderRequest(SyncTicket ticket) {
        super(ticket, "/v3.9/users/login_with_provider", false);
    }


    @Override
    public UrlBuilder createBuilder() {
        Object obj_invite_code = ticket.extras.get("extras.invite_code");
        // Extras may hold either a raw String or a SensitiveValue wrapper; both end up as a String
        // here, and anything else would fail the cast.
        String string = (String) (obj_invite_code instanceof SensitiveValue ? ((SensitiveValue) obj_invite_code).value : obj_invite_code);
        UrlBuilder urlBuilder = new UrlBuilder(null);
        Object obj_provider_id = ticket.extras.get("extras.provider_id");
        urlBuilder.appendEncoded("provider_id", (String) (obj_provider_id instanceof SensitiveValue ? ((SensitiveValue) obj_provider_id).value : obj_provider_id));
        Object obj_token = ticket.extras.get("extras.token");
        urlBuilder.appendEncoded("token", (String) (obj_token instanceof SensitiveValue ? ((SensitiveValue) obj_token).value : obj_token));
        urlBuilder.appendEncoded("lang", AndroidUtils.getLanguage());
        // invite_code is sent only when non-empty, so null and an empty string both leave it out.
        urlBuilder.appendEncodedIf("invite_code", string, (string == null || string.length() == 0) ? false : true);
        return urlBuilder;
    }


    @Override
    public void onResponse(ApiResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
        DependencyProvider dependencies = getContext2();
        Session session = (Session) dependencies.getMapper().readValue(response.body, Session.class);
        Intrinsics.checkNotNullExpressionValue(session, "objectMapper.readValue(r…ata, Session::class.java)");
        Session normalizeSession = ToolbarUtils.normalize(session);
        // A 201 reply marks a newly created user; 200 or any other code gives false.
        boolean isNewUser = true;
        if (response.code != 201) {
            isNewUser = false;
        }
        this.isNewUser = isNewUser;
        ticket.extras.put("session", normalizeSession);
        dependencies.getAccountStore().setSession(normalizeSession);
        String userId = String.valueOf(dependencies.getAccountStore().getUserId());
        if (userId != null) {
            AppLogger appLogger = LoggerRegistry.logger;
            // The logger is updated only when one has been registered.
            if (appLogger != null) {
                appLogger.setUserId(userId);
            }

            com.zallano.Twist.getFeatureFlags(com.zallano.Twist.getContext()).setUser(dependencies.getAccountStore().getUserId());
        }
        dependencies.getScheduler().onStopped();
    }


    @Override
    public boolean isReady() {
        return false;
    }


    @Override
    public void fillIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        intent.putExtra("extras.is_new_user", this.isNewUser);
    }
}
