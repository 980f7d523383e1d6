/*
 * Bundles what card requests need: a Jackson mapper, a client id from Twist.getUserAgent, the
 * session store from the application object, the repository from Twist.getFileStore, and an OkHttp
 * client built once per delegate. ProcessRequestContinuation reads the session store, client id
 * and HTTP client from it for each request.
 */
package app.conversation.detail;

import android.content.Context;

import app.onboarding.SessionStorage;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.ExtensionsKt;
import com.zallano.Twist;

import app.database.ChatRepository;

import java.util.Objects;

import okhttp3.OkHttpClient;

import app.util2.OkHttpUtilsKt;

public final class AdaptiveCardistContextDelegate {
    public final ObjectMapper mapper = ExtensionsKt.jacksonObjectMapper();
    public final String clientId = Twist.getUserAgent();
    public final ChatRepository accountRepository;
    public final SessionStorage authStore;
    public final OkHttpClient httpClient;

    public AdaptiveCardistContextDelegate(Context context) {
        // The application context must be a Twist, otherwise this cast throws ClassCastException
        // during construction.
        this.authStore = ((Twist) context.getApplicationContext()).authStore;
        this.accountRepository = Twist.getFileStore();
        OkHttpClient.Builder newClientBuilder = OkHttpUtilsKt.newClientBuilder();
        Objects.requireNonNull(newClientBuilder);
        this.httpClient = new OkHttpClient(newClientBuilder);
    }
}
