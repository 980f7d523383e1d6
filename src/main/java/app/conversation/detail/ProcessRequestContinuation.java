/*
 * Performs one authenticated POST as a coroutine body: it reads the session token, encodes the
 * JSON body, sends it with OkHttp and parses a 2xx reply into an AdaptiveCardistResponse. invoke
 * and create each build a fresh instance with the same delegate, body and path and store the
 * coroutine scope in it, and invokeSuspend does all the work in one step with no suspension point.
 * It returns null when the scope was cancelled, the status was outside 2xx or anything in the call
 * or parse threw.
 */
package app.conversation.detail;

import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.nio.charset.Charset;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import app.util3.CardHelpers;

import app.model.Session;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

@DebugMetadata(c = "com.zallano.ui.fragments.delegates.AdaptiveCardistContextDelegate$processRequest$2", f = "AdaptiveCardistContextDelegate.kt", l = {}, m = "invokeSuspend")
public final class ProcessRequestContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final AdaptiveCardistContextDelegate delegate;
    public final String body;
    public final String path;

    public ProcessRequestContinuation(AdaptiveCardistContextDelegate delegate, String body, String path, Continuation<? super ProcessRequestContinuation> completion) {
        super(2, (Continuation) completion);
        this.delegate = delegate;
        this.body = body;
        this.path = path;
    }

    @Override
    public Object invoke(Object value, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) value;
        Continuation continuation = (Continuation) completion;
        ProcessRequestContinuation processRequestContinuation = new ProcessRequestContinuation(this.delegate, this.body, this.path, continuation);
        processRequestContinuation.scope = coroutineScope;
        return processRequestContinuation.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        ProcessRequestContinuation processRequestContinuation = new ProcessRequestContinuation(this.delegate, this.body, this.path, (Continuation) completion);
        processRequestContinuation.scope = value;
        return (Continuation<Unit>) (Continuation) processRequestContinuation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure passed in on resumption before any work starts.
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Session session = this.delegate.authStore.getSession();
        String token;
        if (session == null) {
            token = null;
        } else {
            token = session.token;
        }
        // A missing session and a session without a token both end here. The
        // IllegalArgumentException is thrown outside the try below, so it reaches the caller
        // rather than turning into null.
        if (token == null) {
            throw new IllegalArgumentException("AuthToken is null.".toString());
        }
        // The body is sent in the media type's charset, falling back to UTF-8.
        MediaType mediaType = MediaType.get("application/json");
        Charset charset = Charsets.UTF_8;
        // Plain application/json has no charset parameter, so this yields null, the body is
        // encoded as UTF-8 and the type is reparsed with charset=utf-8 added; the else branch runs
        // only when a charset is already present.
        Charset contentCharset = mediaType.charset(null);
        if (contentCharset == null) {
            mediaType = MediaType.parse(mediaType + "; charset=utf-8");
        } else {
            charset = contentCharset;
        }
        byte[] bytes = this.body.getBytes(charset);
        // Offset 0 and the full byte length send the whole encoded body.
        RequestBody requestBody = RequestBody.create(bytes, mediaType, 0, bytes.length);
        Request.Builder builder = new Request.Builder();
        // path is appended as is, so it has to start with a slash, otherwise it would run into the
        // host name.
        builder.url("https://app.example" + this.path);
        builder.method("POST", requestBody);
        builder.addHeader("Authorization", "Bearer " + token);
        String clientId = this.delegate.clientId;
        builder.addHeader("Twist-Client-Id", clientId);
        Request request = builder.build();
        AdaptiveCardistContextDelegate adaptiveCardistContextDelegate = this.delegate;
        AdaptiveCardistResponse response;
        try {
            // execute blocks this thread until the reply arrives or the call fails.
            Response httpResponse = FirebasePerfOkHttpClient.execute(adaptiveCardistContextDelegate.httpClient.newCall(request));
            // If the coroutine was cancelled while waiting, the reply is closed unread and null
            // returned.
            if (!CoroutineScopeKt.isActive(coroutineScope)) {
                httpResponse.close();
                return null;
            }
            int code = httpResponse.code();
            // Only statuses 200 through 299 are parsed; for example 304 or 401 close the response
            // and return null.
            if (!(200 <= code && code <= 299)) {
                httpResponse.close();
                return null;
            }
            // Parsing uses a card mapper from CardHelpers, not the delegate's mapper field.
            ObjectMapper mapper = CardHelpers.createCardMapper();
            ResponseBody responseBody = httpResponse.body();
            response = (AdaptiveCardistResponse) mapper.readValue(responseBody != null ? responseBody.byteStream() : null, AdaptiveCardistResponse.class);
        } catch (Throwable error) {
            error.printStackTrace();
            return null;
        }
        return response;
    }
}
