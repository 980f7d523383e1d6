/*
 * Implements several unrelated callback interfaces in one class. Each method casts the stored
 * target to the type its callback needs, so an instance only works for the callbacks that match
 * the object it was built with. The type code is read only by execute, which picks between a
 * cleanup store and a transport rescheduler; every other method ignores it. A mismatched target
 * shows up as ClassCastException when the callback is called.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.preference.Preference;

import app.concurrent.BackgroundExecutors;
import app.logging.Logger;
import app.metrics.EventDropMetrics;
import app.results.ResultChecks;
import app.signin.SignInApiClient;
import app.signin3.GoogleSignInDelegate;
import app.sync.TaskRunner;
import app.tasks.PendingTask;
import app.tasks.TaskCallback;
import app.transport.TransportContext;
import app.transport.scheduling.ContextRescheduler;
import app.twist.callbacks.CleanableStore;
import app.twist.callbacks.EventStore;
import app.work.WorkSource;

import com.melnolor.androist.reactionpicker.widget.ReactionsCategoriesView;
import com.zallano.ui.activities.ThemeActivity;
import com.zallano.ui.fragments.AccountSettingsFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public final class CallbackAdapter implements ReactionsCategoriesView.OnCategoryClickListener, TaskRunner.Task, EventStore.Function, TaskCallback, WorkSource.Callback, Preference.OnPreferenceClickListener, ActivityResultCallback {
  /**
   * Chooses the execute branch: 1 for cleanup, and any other value for rescheduling.
   */
  public final int type;
  public final Object target;

  public CallbackAdapter(Object obj, int i) {
    this.type = i;
    this.target = obj;
  }
 
  /**
   * Handles a sign-in resolution result for a GoogleSignInDelegate. A result that ResultChecks
   * flags for reconnection reconnects at once; otherwise the resolvingError flag is cleared and a
   * connect is tried only for a successful result.
   */
  @Override
  public void onActivityResult(Object obj) {
    GoogleSignInDelegate googleSignInDelegate = (GoogleSignInDelegate) this.target;
    ActivityResult it = (ActivityResult) obj;
    Intrinsics.checkNotNullParameter(googleSignInDelegate, "this$0");
    Intrinsics.checkNotNullExpressionValue(it, "it");
    if (ResultChecks.shouldReconnect(it)) {
      SignInApiClient apiClient = googleSignInDelegate.googleApiClient;
      if (apiClient != null) {
        apiClient.connect();
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
        throw null;
      }
    } else {
      googleSignInDelegate.resolvingError = false;
      // -1 is Activity.RESULT_OK; a cancelled or failed result leaves the client alone once
      // resolvingError has been cleared.
      if (it.getResultCode() == -1) {
        SignInApiClient apiClient2 = googleSignInDelegate.googleApiClient;
        if (apiClient2 != null) {
          // Checking both isConnected and isConnecting avoids starting a second connection on a
          // client that is already on its way; each read throws if googleApiClient was never
          // assigned.
          if (!apiClient2.isConnected()) {
            SignInApiClient apiClient3 = googleSignInDelegate.googleApiClient;
            if (apiClient3 != null) {
              if (!apiClient3.isConnecting()) {
                SignInApiClient apiClient4 = googleSignInDelegate.googleApiClient;
                if (apiClient4 != null) {
                  apiClient4.connect();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
                    throw null;
                }
              }
            } else {
              Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
              throw null;
            }
          }
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
          throw null;
        }
      }
    }
  }

  @Override
  public Object onComplete(PendingTask task) {
    CountDownLatch countDownLatch = (CountDownLatch) this.target;
    ExecutorService executorService = BackgroundExecutors.EXECUTOR;
    countDownLatch.countDown();
    return null;
  }

  @Override
  public Object apply(Object obj) {
    Cursor cursor = (Cursor) obj;
    EventStore eventStore = (EventStore) this.target;
    Logger logger = EventStore.LOGGER;
    Objects.requireNonNull(eventStore);
    // Walks rows from the cursor's current position, reading an int from column 0 and a string
    // from column 1, and records one MAX_RETRIES_REACHED drop per row; an empty cursor records
    // nothing.
    while (cursor.moveToNext()) {
      int i = cursor.getInt(0);
      String string = cursor.getString(1);
      eventStore.recordEventDropped(i, EventDropMetrics.DropReason.MAX_RETRIES_REACHED, string);
    }
    return null;
  }

  @Override
  public Object execute() {
    switch (this.type) {
      case 1:
        // Returns whatever cleanUp returns.
        return ((CleanableStore) this.target).cleanUp();
      default:
        ContextRescheduler rescheduler = (ContextRescheduler) this.target;
        // Every active context is scheduled again with 1 as the second argument, and this branch
        // returns null.
        for (TransportContext transportContext : rescheduler.store.loadActiveContexts()) {
          rescheduler.scheduler.schedule(transportContext, 1);
        }
        return null;
    }
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    AccountSettingsFragment fragment = (AccountSettingsFragment) this.target;
    int i = AccountSettingsFragment.DEFAULT_MODE;
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    Context context = fragment.requireContext();
    // Returning true marks the click as handled, so the preference performs no default action.
    fragment.startActivity(new Intent(context, ThemeActivity.class));
    return true;
  }
}
