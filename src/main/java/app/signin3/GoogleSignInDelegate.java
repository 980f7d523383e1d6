/*
 * Drives Google sign-in for a fragment host through a GoogleApiClient. initialize must run first,
 * because each method that reads googleApiClient throws while it is unset; the host then connects
 * and disconnects the client with its lifecycle. Calls to connect and revokeAccess made while the
 * client is not connected are kept as pending flags and replayed from onConnected. Connection
 * failures go through resolvingError, which allows one resolution at a time: either a resolution
 * PendingIntent launched through resolutionLauncher or a Play services error dialog. Results come
 * back through small callback classes that call the host's GoogleSignInHost methods.
 */
package app.signin3;

import android.accounts.Account;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.app.AlertDialog;

import app.AppLog;
import app.auth.GoogleSignInResultHandler;
import app.ui.common.FeedbackHelper;
import app.ui.dialog.DialogClickAdapter;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.zallano.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.internal.Intrinsics;

/**
 * T must be a Fragment, for requireContext, requireActivity and registerForActivityResult, and
 * also a GoogleSignInHost, for the callbacks.
 */
public final class GoogleSignInDelegate<T extends Fragment & GoogleSignInDelegate.GoogleSignInHost> implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
   /**
    * True while a connection failure is being resolved, and onConnectionFailed ignores new
    * failures while it is set. initialize restores it from the saved Bundle, and the cancel
    * listener or an unresolvable error clears it.
    */
   public boolean resolvingError;
   /**
    * Set when connect or revokeAccess is called before the client is connected. Replayed and
    * cleared in onConnected.
    */
   public boolean connectPending;
   /**
    * Set by revokeAccess when the client is not connected. onConnected clears it and calls
    * revokeAccess(false).
    */
   public boolean revokePending;
   public GoogleApiClient googleApiClient;
   public final T host;
   /**
    * Both launchers are registered in the constructor, so the host must build the delegate before
    * it is created.
    */
   public final ActivityResultLauncher<Intent> signInLauncher;
   public final ActivityResultLauncher<IntentSenderRequest> resolutionLauncher;

   public GoogleSignInDelegate(T host) {
      this.host = host;
      // Sign-in results are delivered to GoogleSignInResultHandler, and resolution results to
      // ResolutionResultCallback.
      this.signInLauncher = host.registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new GoogleSignInResultHandler(this));
      this.resolutionLauncher = host.registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult(), new ResolutionResultCallback(this));
   }

   public final void startSignIn() {
      GoogleApiClient client = this.googleApiClient;
      if (client == null) {
         Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
         throw null;
      } else {
         Intent intent = Auth.GoogleSignInApi.getSignInIntent(client);
         // resolveActivity returns null when no installed activity can handle the intent. In that
         // case the error is logged, progress is hidden and a toast is shown instead of launching.
         if (intent.resolveActivity(this.host.requireContext().getPackageManager()) != null) {
            this.signInLauncher.launch(intent);
         } else {
            AppLog.logError("GoogleSignInFragmentDelegate", "Can't start google sign-in, no activity to handle intent", new Throwable(intent.toString()));
            this.host.setProgressVisible(false);
            FeedbackHelper.showFragmentToastRes(this.host, R.string.error_could_not_google_sign_in);
         }

      }
   }

   public final void initialize(Bundle bundle) {
      // A null Bundle means a fresh start, so no resolution is in progress.
      this.resolvingError = bundle == null ? false : bundle.getBoolean("resolving_error", false);
      // The default sign-in options with an ID token for the server client and the e-mail.
      GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
              .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
              .requestEmail()
              .build();

      // The client for the sign-in API; this object gets its connection events.
      Context context = this.host.requireContext();
      GoogleApiClient apiClient = new GoogleApiClient.Builder(context)
              .addConnectionCallbacks(this)
              .addOnConnectionFailedListener(this)
              .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
              .build();

      // The client is stored here but not connected; the host's onStart connects it.
      this.googleApiClient = apiClient;
   }

   /**
    * If client.isConnected() is false, the request is deferred through connectPending and replayed
    * from onConnected.
    */
   public final void connect() {
      GoogleApiClient client = this.googleApiClient;
      if (client == null) {
         Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
         throw null;
      } else if (!client.isConnected()) {
         this.connectPending = true;
      } else {
         GoogleApiClient connectedClient = this.googleApiClient;
         if (connectedClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
            throw null;
         } else {
            // On a connected client this signs out and passes the returned Status to the host's
            // onSignInError through SignInErrorCallback.
            Auth.GoogleSignInApi.signOut(connectedClient).setResultCallback(new SignInErrorCallback(this));
         }
      }
   }

   public final void revokeAccess(boolean silent) {
      // A code other than 0, which is ConnectionResult.SUCCESS, means Play services are
      // unavailable. Revocation is then skipped and, unless silent is set, the host gets
      // onRevokeAccessComplete with a null Status.
      if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.host.requireContext()) != 0) {
         if (!silent) {
            this.host.onRevokeAccessComplete(null);
         }

      } else {
         GoogleApiClient client = this.googleApiClient;
         if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
            throw null;
         } else if (!client.isConnected()) {
            // Replayed from onConnected with silent = false, whatever the original argument was.
            this.revokePending = true;
         } else {
            GoogleApiClient connectedClient = this.googleApiClient;
            if (connectedClient == null) {
               Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
               throw null;
            } else {
               // SignInResultCallback calls onRevokeAccessComplete only when silent is false.
               Auth.GoogleSignInApi.revokeAccess(connectedClient).setResultCallback(new SignInResultCallback(silent, this));
            }
         }
      }
   }

   @Override
   public void onConnectionSuspended(int cause) {
      // Only progress is hidden; the pending flags stay set, so onConnected can still replay them
      // after a reconnect.
      this.host.setProgressVisible(false);
   }

   @Override
   public void onConnectionFailed(ConnectionResult connectionResult) {
      Intrinsics.checkNotNullParameter(connectionResult, "connectionResult");
      // Failures that arrive while a resolution is already running are ignored.
      if (!this.resolvingError) {
         if (connectionResult.hasResolution()) {
            // Set before launching, so a second failure during the resolution does not launch
            // another one.
            this.resolvingError = true;
            PendingIntent resolution = connectionResult.getResolution();
            // A result with hasResolution() true must carry a PendingIntent. Otherwise this throws
            // IllegalArgumentException.
            if (resolution == null) {
               throw new IllegalArgumentException("Required value was null.".toString());
            }

            IntentSender intentSender = resolution.getIntentSender();
            IntentSenderRequest request = new IntentSenderRequest.Builder(intentSender).build();
            this.resolutionLauncher.launch(request);
         } else {
            this.resolvingError = true;
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = apiAvailability.isGooglePlayServicesAvailable(this.host.requireContext());
            if (resultCode != 0) {
               if (apiAvailability.isUserResolvableError(resultCode)) {
                  FragmentActivity activity = this.host.requireActivity();
                  // The cancel listener clears resolvingError and hides progress when the user
                  // cancels the dialog.
                  Dialog dialog = apiAvailability.getErrorDialog(activity, resultCode, 0, new GoogleSignInCancelListener(this));
                  if (dialog instanceof AlertDialog) {
                     AlertDialog alertDialog = (AlertDialog)dialog;
                     // -1 is DialogInterface.BUTTON_POSITIVE. The button keeps its label, but its
                     // click is replaced by ResolutionDialogAction, so the resolution result
                     // returns through resolutionLauncher.
                     CharSequence text = alertDialog.getButton(-1).getText();
                     ResolutionDialogAction action = new ResolutionDialogAction(apiAvailability, activity, connectionResult, this);
                     DialogClickAdapter listener = new DialogClickAdapter(action, 1);
                     alertDialog.setButton(-1, text, listener);
                  }

                  // getErrorDialog returns null for an error it cannot show, and then nothing is
                  // displayed.
                  if (dialog != null) {
                     dialog.show();
                  }
               } else {
                  AppLog.logError("GoogleSignInFragmentDelegate", "Google play services unresolvable error", new Throwable(Intrinsics.stringPlus("resultCode:", Integer.valueOf(resultCode))));
                  // Clearing the flag lets a later failure be handled again.
                  this.resolvingError = false;
                  this.host.setProgressVisible(false);
               }
            }
         }

      }
   }

   @Override
   public void onConnected(Bundle bundle) {
      // Progress is shown once connected, and the replays below run against the connected client.
      this.host.setProgressVisible(true);
      if (this.connectPending) {
         this.connectPending = false;
         // Each flag is cleared before its call, so a replay that finds the client disconnected
         // sets the flag again for the next onConnected.
         this.connect();
      }

      if (this.revokePending) {
         this.revokePending = false;
         this.revokeAccess(false);
      }

   }

   /**
    * Callbacks the host fragment implements. The delegate and its result callbacks call these on
    * the host.
    */
   public interface GoogleSignInHost {
      void onRevokeAccessComplete(Status status);

      void setProgressVisible(boolean visible);

      void onSignInError(Status status);

      void onSignInCancelled();

      void showErrorMessage(String idToken, String accountName);

      void onSignedIn();
   }
}
