/*
 * Runs sync tasks against the API and turns each outcome into task state. processTask counts an
 * attempt, builds a request with the stored token and client id, executes it, then routes the
 * result: doze, session and cancel exceptions stop early, a task cancelled during the call is
 * dropped, null and 5xx responses go to postponeOrFail, other failures set FAIL, and successes
 * pass through sanitizeResponse into the task's handleResponse. Broken sessions are reported
 * through the event listener.
 */
package com.zallano.engine.sync.processor.core;

import com.melnolor.androist.logger.LoggerKt;
import com.zallano.SessionStorage;
import com.zallano.Twist;
import com.zallano.api.ApiClient;
import com.zallano.api.ApiError;
import com.zallano.api.ApiRequest;
import com.zallano.api.ApiResponse;
import com.zallano.api.CancelException;
import com.zallano.api.DozeException;
import com.zallano.api.SessionException;
import com.zallano.engine.EngineEventListener;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.BatchedSyncTask;
import com.zallano.engine.sync.task.SyncTask;
import com.zallano.model.NullableResponseAppError;
import com.zallano.model.Session;
import com.zallano.model.SyncState;
import com.zallano.model.UnparsableResponseAppError;

import java.io.IOException;
import java.util.List;

public class ProcessorWorker {

    public final ApiClient apiClient;
    public final SessionStorage sessionStorage;
    public final EngineEventListener eventListener;
    public final ExternalStateProvider externalState;

    public ProcessorWorker(
            ApiClient apiClient,
            SessionStorage sessionStorage,
            ExternalStateProvider externalStateProvider,
            EngineEventListener eventListener) {

        this.apiClient = apiClient;
        this.sessionStorage = sessionStorage;
        this.externalState = externalStateProvider;
        this.eventListener = eventListener;
    }

    /**
     * Returns null for a null body and also when the body does not map to ApiError; the
     * IOException is only logged, so callers must accept null.
     */
    public final ApiError parseApiError(String body) {
        if (body == null) {
            return null;
        }

        ApiError error = null;
        try {
            error = Twist.getObjectMapper().readValue(body, ApiError.class);
        } catch (IOException exception) {
            LoggerKt.warnWithoutThrowable("ProcessorWorker", "fail parse error, " + exception.getLocalizedMessage());
        }
        return error;
    }

    public final String describeResponse(ApiResponse response) {
        return "[" + response.code + "] " + response.body;
    }

    /**
     * Only a body that is exactly the text [null] is replaced, by "[]" with the same status code,
     * and it is logged as an error with the ticket; any other body, null included, returns the
     * same object.
     */
    public final ApiResponse sanitizeResponse(ApiResponse rawResponse, SyncTicket ticket) {
        if (!"[null]".equals(rawResponse.body)) {
            return rawResponse;
        }

        LoggerKt.error("ProcessorWorker", null,
                new Throwable("response is creepy: " + rawResponse.body + " for " + ticket));

        // Return fixed response instead of broken one.
        return new ApiResponse(rawResponse.code, "[]");
    }

    /**
     * Only logs and notifies the listener; no task state or error is set here.
     */
    public final void handleBrokenSession() {
        LoggerKt.warnWithoutThrowable("ProcessorWorker", "broken session detected, stopping and auth again...");
        eventListener.onSessionBroken();
    }

    /**
     * Null entries are skipped and the rest run through processTask in list order.
     */
    public final void processBatch(List<? extends BatchedSyncTask> batch) {
        for (SyncTask task : batch) {
            if (task != null) {
                processTask(task);
            }
        }
    }

    public void processTask(SyncTask task) {
        ApiResponse response;
        try {
            // The count goes up before the token is read, so an attempt still counts when it ends
            // in a doze, session or cancel exception.
            task.getTicket().retryCount++;
            Session session = sessionStorage.getSession();
            // With no stored session a null token is passed to createRequest instead of aborting.
            String token = session != null ? session.getToken() : null;
            ApiRequest request = task.createRequest(token, Twist.getClientId());
            response = apiClient.execute(request);
        } catch (DozeException exception) {
            LoggerKt.info("ProcessorWorker", "doze detected, stopping and waiting retry...");
            eventListener.onDozeDetected();
            return;

        } catch (SessionException exception) {
            handleBrokenSession();
            return;

        } catch (CancelException exception) {
            return;
        }

        // Check if task was canceled while we were running the request.
        if (externalState.isTaskCanceled(task)) {
            LoggerKt.warnWithoutThrowable("ProcessorWorker", "task canceled after request: " + task.getTicket());
            return;
        }

        // A null response takes the same postponeOrFail path as a 5xx answer, with
        // NullableResponseAppError recorded.
        if (response == null) {
            LoggerKt.warnWithoutThrowable("ProcessorWorker", "retry on response is null for " + task.getTicket());
            task.setError(NullableResponseAppError.INSTANCE);
            task.postponeOrFail();
            return;
        }

        // A parsed API error code of 200 outranks the HTTP status and ends as a broken session;
        // otherwise the status decides, e.g. 503 goes to postponeOrFail while 404 sets FAIL at
        // once. apiError may be null and is stored as is.
        if (!response.isSuccessful()) {
            ApiError apiError = parseApiError(response.body);
            if (apiError != null) {
                if (apiError.errorCode == 200) {
                    handleBrokenSession();
                    return;
                }
            }

            boolean isRetryable = response.code >= 500;
            if (isRetryable) {
                LoggerKt.warnWithoutThrowable("ProcessorWorker", "found retryable error: " + describeResponse(response));
                task.setApiError(apiError);
                task.postponeOrFail();

            } else {
                task.setApiError(apiError);
                task.setState(SyncState.FAIL);
            }
            return;
        }

        response = sanitizeResponse(response, task.getTicket());
        try {
            // SUCCESS is set only if handleResponse returns normally; any exception it throws is
            // logged with ticket and response and leads to UnparsableResponseAppError and
            // postponeOrFail.
            task.handleResponse(response);
            task.setState(SyncState.SUCCESS);

        } catch (Exception parseError) {
            LoggerKt.error("ProcessorWorker", null,
                    new Throwable(task.getTicket() + ", response: " + response, parseError));
            task.setError(UnparsableResponseAppError.INSTANCE);
            task.postponeOrFail();
        }
    }

    // The names MainProcessor's batch run calls these by: a failed batch is sent again task by
    // task, a 5xx part alone.
    public final void onSessionExpired() { handleBrokenSession(); }
    public final void onRequestFailed(List<? extends BatchedSyncTask> batch) { processBatch(batch); }
    public final ApiError parseError(String body) { return parseApiError(body); }
    public final String describe(ApiResponse response) { return describeResponse(response); }
    public final void sendSingle(SyncTask task) { processTask(task); }
    public final ApiResponse unwrapPart(ApiResponse part, SyncTicket ticket) { return sanitizeResponse(part, ticket); }

    /**
     * Queried after the request returns, so a cancel during the call discards the response without
     * changing task state.
     */
    public interface ExternalStateProvider {
        boolean isTaskCanceled(SyncTask task);
    }
}
