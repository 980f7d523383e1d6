package tasks;

import app.AppLog;
import de.ApiClient;
import de.ApiRequest;
import de.ApiResponse;
import de.ErrorData;
import app.engine.EventSink;
import app.model.JobState;
import app.model.NullApiResponse;
import app.model.Session;
import app.model.UnparsableResponseError;
import app.onboarding.SessionStorage;
import app.request.ClientRequestable;
import app.request.Request;
import app.sync.SyncRequest;
import app.cancellation.CancelChecker;
import com.zallano.Twist;
import com.zallano.api.CancelException;
import com.zallano.api.DozeException;
import com.zallano.api.SessionException;
import java.io.IOException;
import java.util.List;

/**
 * Sends one request per task and maps the outcome onto the task: success, retry, failure or
 * session handling.
 */
public class TaskProcessor {

  private static final String TAG = "ProcessorWorker";

  /** Executes the API requests of the tasks. */
  public final ApiClient client;

  /** Provides the session of the authenticated user. */
  public final SessionStorage accounts;

  /** Utility to check if tasks should be canceled */
  public final CancelCheck cancelCheck;

  /** Notified when a broken session or doze is detected. */
  public final EventSink session;

  public TaskProcessor(
      ApiClient client,
      SessionStorage accounts,
      CancelCheck cancelCheck,
      EventSink session) {

    this.client = client;
    this.accounts = accounts;
    this.cancelCheck = cancelCheck;
    this.session = session;
  }

  /**
   * Returns null for a null body and for a body that is not valid ErrorData JSON; the parse error
   * is only logged.
   */
  public final ErrorData parseResponse(String body) {
    if (body == null) return null;
    try {
      return Twist.getJsonMapper().readValue(body, ErrorData.class);
    } catch (IOException exception) {
      AppLog.debug(TAG, "fail parse error, " + exception.getLocalizedMessage());
      return null;
    }
  }

  /**
   * Example: code 503 with body "oops" gives "[503] oops".
   */
  public final String formatResponse(ApiResponse response) {
    return "[" + response.code + "] " + response.body;
  }

  /**
   * Only a body of exactly "[null]" is replaced, by "[]" with the same code, so (200, "[null]")
   * becomes (200, "[]"); the replacement is logged as an error.
   */
  public final ApiResponse fixCreepyResponse(ApiResponse response, SyncRequest task) {
    if ("[null]".equals(response.body)) {
      AppLog.error(TAG, null, new Throwable(
          "response is creepy: " + response.body + " for " + task));

      return new ApiResponse(response.code, "[]");
    } else {
      return response;
    }
  }

  /**
   * Logs the broken session and notifies the session listener.
   */
  public final void resetSession() {
    AppLog.debug(TAG, "broken session detected, stopping and auth again...");
    session.onResume();
  }

  /**
   * Processes every non-null task of the list.
   */
  public final void processAll(List<ClientRequestable> tasks) {
    // Null entries are skipped; the list itself must not be null.
    for (Request task : tasks) {
      if (task != null) processTask(task);
    }
  }

  /**
   * Process single task.
   * (1) If success, the response is handed to the task.
   * (2) If failure status is 5xx or there is no response, the task is retried.
   * (3) Otherwise the task is marked as failed.
   */
  public void processTask(Request value) {
    ApiResponse response;
    try {
      SyncRequest task = value.getTicket();

      // Counted before the request, so attempts that end in doze, session or cancel exceptions are
      // counted too.
      task.retryCount += 1;
      Session account = accounts.getSession();
      // With no session a null token is passed rather than failing here.
      ApiRequest request = value.buildRequest(account == null ? null : account.token, Twist.getUserAgent());
      response = client.execute(request);
    } catch (DozeException exception) {
      AppLog.info(TAG, "doze detected, stopping and waiting retry...");
      session.onRetry2();
      return;
    } catch (SessionException exception) {
      resetSession();
      return;
    } catch (CancelException exception) {
      return;
    }

    // Checked after the request, so a task canceled in flight drops even a successful response.
    // cancelCheck must be a TaskCanceller or this cast throws.
    if (((CancelChecker) cancelCheck).isCanceled(value)) {
      AppLog.debug(TAG, "task canceled after request: " + value.getTicket());
      return;
    }

    // With no response the task gets NullApiResponse and is canceled rather than marked FAIL.
    if (response == null) {
      AppLog.debug(TAG, "retry on response is null for " + value.getTicket());
      value.setCallback(NullApiResponse.INSTANCE);
      value.cancel();

    } else if (!response.isSuccessful()) {
      ErrorData errorData = parseResponse(response.body);

      // error code 200 in the body marks a broken session
      if (errorData != null && errorData.errorCode == 200) {
        resetSession();
      } else {

        // Only codes of 500 and above take the cancel path; everything else is marked FAIL.
        // errorData may be null in both branches.
        boolean retryable = response.code >= 500;
        if (retryable) {
          AppLog.debug(TAG, "found retryable error: " + formatResponse(response));
          value.setResponseHandler(errorData);
          value.cancel();
        } else {
          value.setResponseHandler(errorData);
          value.addHeader(JobState.FAIL);
        }
      }
    } else {
      ApiResponse fixed = fixCreepyResponse(response, value.getTicket());
      // SUCCESS is added only if onResponse returns normally; any exception leads to
      // UnparsableResponseError and cancel.
      try {
        value.onResponse(fixed);
        value.addHeader(JobState.SUCCESS);
      } catch (Exception exception) {
        AppLog.error(TAG, null, new Throwable(value.getTicket() + ", response: " + fixed, exception));
        value.setCallback(UnparsableResponseError.INSTANCE);
        value.cancel();
      }
    }
  }

  public interface CancelCheck {

  }

}
