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
import androidx.fragment.app.r_2;

import app.Logger2;
import app.auth.GoogleSignInResultHandler;
import app.ui.CallbackAdapter;
import app.ui.common.FeedbackHelper;
import app.ui.dialog.DialogClickAdapter;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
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

import k9.h_2;
import k9.n_2;

import kotlin.jvm.internal.Intrinsics;

import o9.d2_2;
import o9.m0_2;

/**
 * Builds and owns the Google API client for sign-in on behalf of a fragment host. It is also the
 * client's connection and failure listener.
 */
public final class GoogleSignInDelegate<T extends Fragment & GoogleSignInDelegate.GoogleSignInHost> implements n9.c_2.a_2, n9.c_2.b_2 {
   /**
    * While true, new connection failures are ignored so that only one resolution or error dialog
    * runs at a time. Persisted as "resolving_error".
    */
   public boolean resolvingError;
   /**
    * Set when connect or revokeAccess is called before the client is connected. Replayed and
    * cleared in l.
    */
   public boolean connectPending;
   public boolean revokePending;
   public n9.c_2 googleApiClient;
   public final T host;
   public final androidx.activity.result.c_2<Intent> signInLauncher;
   public final androidx.activity.result.c_2<androidx.activity.result.e_2> resolutionLauncher;

   public GoogleSignInDelegate(T host) {
      this.host = host;
      // Both launchers are registered in the constructor, which runs during the host's field
      // initialization.
      this.signInLauncher = host.Y0(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new GoogleSignInResultHandler(this));
      this.resolutionLauncher = host.Y0(new e.d_2(), new CallbackAdapter(this, 8));
   }

   /**
    * Launches the sign-in intent only if some activity resolves it. Otherwise it logs, hides
    * progress and shows a toast, so the host is not left showing progress.
    */
   public final void startSignIn() {
      j9.a_2 signInApi = h9.a_2.d;
      n9.c_2 client = this.googleApiClient;
      if (client == null) {
         Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
         throw null;
      } else {
         Objects.requireNonNull((k9.g_2)signInApi);
         Intent intent = n_2.a(client.i(), ((h_2)client.h(h9.a_2.e)).b0);
         if (intent.resolveActivity(this.host.c1().getPackageManager()) != null) {
            this.signInLauncher.a(intent, null);
         } else {
            Logger2.logError("GoogleSignInFragmentDelegate", "Can't start google sign-in, no activity to handle intent", new Throwable(intent.toString()));
            this.host.setProgressVisible(false);
            FeedbackHelper.showFragmentToastRes(this.host, R.string.error_could_not_google_sign_in);
         }

      }
   }

   public final void initialize(Bundle bundle) {
      // A null bundle means a first start, with no resolution in progress.
      this.resolvingError = bundle == null ? false : bundle.getBoolean("resolving_error", false);
      // Derives the sign-in options from the defaults, requesting an ID token for the server client
      GoogleSignInOptions defaultOptions = GoogleSignInOptions.G;
      new HashSet<>();
      new HashMap<>();
      Objects.requireNonNull(defaultOptions, "null reference");
      ArrayList defaultScopes = defaultOptions.b;
      // Copied into a HashSet so re-adding a scope that is already present has no effect.
      Set scopes = new HashSet<>(defaultScopes);
      boolean serverAuthCodeRequested = defaultOptions.e;
      boolean forceCodeForRefreshToken = defaultOptions.A;
      String serverClientId = defaultOptions.B;
      Account account = defaultOptions.c;
      String hostedDomain = defaultOptions.C;
      Map<Integer, k9.a_2> extensions = GoogleSignInOptions.a0(defaultOptions.D);
      String logSessionId = defaultOptions.E;
      p9.n_2.f("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
      // Requires the default options to carry either no server client id or this same one.
      p9.n_2.b(serverClientId == null || serverClientId.equals("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"), "two different server client ids provided");
      scopes.add(GoogleSignInOptions.I);
      if (scopes.contains(GoogleSignInOptions.L)) {
         Scope scope = GoogleSignInOptions.K;
         if (scopes.contains(scope)) {
            scopes.remove(scope);
         }
      }

      if (account == null || !scopes.isEmpty()) {
         scopes.add(GoogleSignInOptions.J);
      }

      ArrayList scopeList = new ArrayList<>(scopes);
      // Rebuilt from the copied defaults, with the server client id above taking the place of
      // serverClientId.
      GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, scopeList, account, true, serverAuthCodeRequested, forceCodeForRefreshToken, "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", hostedDomain, extensions, logSessionId);

      // Builds the GoogleApiClient for the sign-in API
      Context context = this.host.c1();
      Set requiredScopes = new HashSet<>();
      Set impliedScopes = new HashSet<>();
      androidx.collection.ArrayMap optionalApiSettings = new androidx.collection.ArrayMap<>();
      Map apis = new androidx.collection.ArrayMap<>();
      Object availabilityLock = m9.e_2.c;
      m9.e_2 apiAvailability = m9.e_2.d;
      n9.a_2.a_3<na.a_2, ma.a_2> signInClientBuilder = ma.c_2.a;
      ArrayList<n9.c_2.a_2> connectionCallbacks = new ArrayList<>();
      ArrayList<n9.c_2.b_2> failedListeners = new ArrayList<>();
      // The client is built against the host context's main looper.
      Looper looper = context.getMainLooper();
      String packageName = context.getPackageName();
      String contextClassName = context.getClass().getName();
      n9.a_2 signInApi = h9.a_2.b;
      p9.n_2.j(signInApi, "Api must not be null");
      apis.put(signInApi, signInOptions);
      n9.a_2.e_2 baseClientBuilder = signInApi.a;
      p9.n_2.j(baseClientBuilder, "Base client builder must not be null");
      List impliedScopeList = baseClientBuilder.a(signInOptions);
      impliedScopes.addAll(impliedScopeList);
      requiredScopes.addAll(impliedScopeList);
      // Registering this object as both listeners routes client events to j, k and l below.
      connectionCallbacks.add(this);
      failedListeners.add(this);
      // Cannot fail here, because the sign-in API was put into apis above.
      p9.n_2.b(!apis.isEmpty(), "must call addApi() to add at least one API");
      ma.a_2 defaultClientOptions = ma.a_2.a;
      n9.a_2<ma.a_2> signInClientApi = ma.c_2.b;
      // Falls back to the default client options unless signInClientApi was added to apis.
      ma.a_2 clientOptions = apis.containsKey(signInClientApi) ? (ma.a_2)apis.get(signInClientApi) : defaultClientOptions;
      p9.c_2 clientSettings = new p9.c_2(null, requiredScopes, optionalApiSettings, 0, null, packageName, contextClassName, clientOptions);
      Map optionalSettings = clientSettings.d;
      androidx.collection.ArrayMap apiOptionalFlags = new androidx.collection.ArrayMap<>();
      androidx.collection.ArrayMap clients = new androidx.collection.ArrayMap<>();
      ArrayList<d2_2> clientCallbacks = new ArrayList<>();
      n9.a_2 signInProvidingApi = null;

      // At most one client may return true from a(). A second one throws IllegalStateException
      // naming both APIs.
      for (n9.a_2 api : (Set<n9.a_2>)apis.keySet()) {
         Object apiOptions = apis.get(api);
         boolean optional;
         if (optionalSettings.get(api) != null) {
            optional = true;
         } else {
            optional = false;
         }

         apiOptionalFlags.put(api, optional);
         d2_2 clientCallback = new d2_2(api, optional);
         clientCallbacks.add(clientCallback);
         n9.a_2.a_3 clientBuilder = api.a;
         Objects.requireNonNull(clientBuilder, "null reference");
         n9.a_2.f_2 client = clientBuilder.b(context, looper, clientSettings, apiOptions, clientCallback, clientCallback);
         clients.put(api.b, client);
         if (client.a()) {
            if (signInProvidingApi != null) {
               String apiName = api.c;
               String otherApiName = signInProvidingApi.c;
               // Both names plus 21 characters for " cannot be used with ". For names "A" and "B"
               // that is 1 + 21 + 1 = 23, and a null name counts as 4 ("null").
               int capacity = String.valueOf(apiName).length() + 21 + String.valueOf(otherApiName).length();
               String message = new StringBuilder(capacity).append(apiName).append(" cannot be used with ").append(otherApiName).toString();
               throw new IllegalStateException(message);
            }

            signInProvidingApi = api;
         }
      }

      if (signInProvidingApi != null) {
         // Both sets are filled from the same list above, so this check passes for the options
         // built here.
         boolean sameScopes = requiredScopes.equals(impliedScopes);
         Object[] formatArgs = {signInProvidingApi.c};
         if (!sameScopes) {
            String message = String.format("Must not set scopes in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead.", formatArgs);
            throw new IllegalStateException(message);
         }
      }

      int signInMode = m0_2.p(clients.values(), true);
      ReentrantLock clientLock = new ReentrantLock();
      m0_2 apiClient = new m0_2(context, clientLock, looper, clientSettings, apiAvailability, signInClientBuilder, apiOptionalFlags, connectionCallbacks, failedListeners, clients, -1, signInMode, clientCallbacks);
      Set<n9.c_2> allClients = n9.c_2.a;
      // The set is static and shared, so additions are made under its lock.
      synchronized (allClients) {
         allClients.add(apiClient);
      }

      // Assigned last. If any check above throws, the field stays unset and later uses throw the
      // uninitialized-property exception.
      this.googleApiClient = apiClient;
   }

   /**
    * If client.k() is false, the request is deferred through connectPending and replayed from l.
    */
   public final void connect() {
      n9.c_2 client = this.googleApiClient;
      if (client == null) {
         Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
         throw null;
      } else if (!client.k()) {
         this.connectPending = true;
      } else {
         j9.a_2 signInApi = h9.a_2.d;
         n9.c_2 connectedClient = this.googleApiClient;
         if (connectedClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
            throw null;
         } else {
            Objects.requireNonNull((k9.g_2)signInApi);
            // Its result goes to SignInErrorCallback.
            n_2.b(connectedClient, connectedClient.i(), false).c(new SignInErrorCallback(this));
         }
      }
   }

   /**
    * When the availability check is non-zero, nothing is revoked. Non-silent callers still get
    * onRevokeAccessComplete(null), so hosts must accept a null status.
    */
   public final void revokeAccess(boolean silent) {
      Object availabilityLock = m9.e_2.c;
      if (m9.e_2.d.c(this.host.c1(), m9.f_2.a) != 0) {
         if (!silent) {
            this.host.onRevokeAccessComplete(null);
         }

      } else {
         n9.c_2 client = this.googleApiClient;
         if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
            throw null;
         } else if (!client.k()) {
            // Replayed from l with silent = false, whatever the original argument was.
            this.revokePending = true;
         } else {
            j9.a_2 signInApi = h9.a_2.d;
            n9.c_2 connectedClient = this.googleApiClient;
            if (connectedClient == null) {
               Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
               throw null;
            } else {
               Objects.requireNonNull((k9.g_2)signInApi);
               n_2.c(connectedClient, connectedClient.i(), false).c(new SignInResultCallback(silent, this));
            }
         }
      }
   }

   @Override
   public void j(int cause) {
      // Hides progress for any cause value.
      this.host.setProgressVisible(false);
   }

   @Override
   public void k(m9.b_2 connectionResult) {
      Intrinsics.checkNotNullParameter(connectionResult, "connectionResult");
      // Runs only when no resolution is already in progress.
      if (!this.resolvingError) {
         if (connectionResult.Y()) {
            this.resolvingError = true;
            PendingIntent resolution = connectionResult.c;
            // A result with Y() true must carry a PendingIntent. Otherwise this throws
            // IllegalArgumentException.
            if (resolution == null) {
               throw new IllegalArgumentException("Required value was null.".toString());
            }

            IntentSender intentSender = resolution.getIntentSender();
            androidx.activity.result.e_2 request = new androidx.activity.result.e_2(intentSender, null, 0, 0);
            this.resolutionLauncher.a(request, null);
         } else {
            this.resolvingError = true;
            Object availabilityLock = m9.e_2.c;
            m9.e_2 apiAvailability = m9.e_2.d;
            int resultCode = apiAvailability.c(this.host.c1(), m9.f_2.a);
            // A zero result code leaves resolvingError set and shows no dialog.
            if (resultCode != 0) {
               if (apiAvailability.g(resultCode)) {
                  r_2 activity = this.host.a1();
                  Dialog dialog = apiAvailability.d(activity, resultCode, 0, new GoogleSignInCancelListener(this));
                  if (dialog instanceof androidx.appcompat.app.d_2) {
                     androidx.appcompat.app.d_2 alertDialog = (androidx.appcompat.app.d_2)dialog;
                     // -1 is DialogInterface.BUTTON_POSITIVE. The button keeps its text, but its
                     // click now runs ResolutionDialogAction.
                     CharSequence text = alertDialog.d(-1).getText();
                     ResolutionDialogAction action = new ResolutionDialogAction(apiAvailability, activity, connectionResult, this);
                     DialogClickAdapter listener = new DialogClickAdapter(action, 1);
                     alertDialog.c.e(-1, text, listener, null, null);
                  }

                  // The availability helper may return no dialog.
                  if (dialog != null) {
                     dialog.show();
                  }
               } else {
                  Logger2.logError("GoogleSignInFragmentDelegate", "Google play services unresolvable error", new Throwable(Intrinsics.stringPlus("resultCode:", Integer.valueOf(resultCode))));
                  // Cleared because no dialog will clear it, so a later failure can be handled.
                  this.resolvingError = false;
                  this.host.setProgressVisible(false);
               }
            }
         }

      }
   }

   @Override
   public void l(Bundle bundle) {
      this.host.setProgressVisible(true);
      // Each flag is cleared before the call. If the call defers again, it sets the flag anew.
      if (this.connectPending) {
         this.connectPending = false;
         this.connect();
      }

      if (this.revokePending) {
         this.revokePending = false;
         this.revokeAccess(false);
      }

   }

   /**
    * Callbacks a fragment must implement to host GoogleSignInDelegate.
    */
   public interface GoogleSignInHost {
      void onRevokeAccessComplete(Status status);

      void setProgressVisible(boolean visible);

      void onSignInError(Status status);

      void onSignInCancelled();

      void onSignedIn(String idToken, String accountName);

      void onSignInFailed();
   }
}
