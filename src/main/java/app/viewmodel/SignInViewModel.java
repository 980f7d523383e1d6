/*
 * Drives sign-in: it sends email checks and logins through the engine and turns the local
 * broadcasts that answer them into results the screens observe. Each request registers its
 * receiver with LocalBroadcastManager just before dispatch, and each receiver unregisters itself
 * once it reaches a final answer, while onCleared removes the four named receivers when the view
 * model goes away. A login moves from Initial to Pending when the login broadcast arrives and to
 * Completed on "workspace_initiated", or to Error when a broadcast carries an ApiError. Each
 * ResultSink is also exposed under a LiveData-typed field for observers.
 */
package app.viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zallano.engine.analytics.Event;
import app.engine.Engine;
import app.livedata.ResultSink;
import app.model.ApiError;
import text.ConcatHelper;
import app.util2.IntentExtras;
import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.fragments.DeferredUserActionRunner;
import com.zallano.ui.fragments.EmailActionDispatcher;
import kotlin.jvm.internal.Intrinsics;

public final class SignInViewModel extends AndroidViewModel {
  public final ResultSink<EmailExistsResult> _emailCheckResults ;

  public final ResultSink<LoginResult> _loginResults ;

  public final ResultSink<ViewState> _onboardingResults ;


  public final MutableLiveData<LoginProvider> loginProvider ;

  public final LiveData<EmailExistsResult> emailCheckLiveData;

  public final LiveData<LoginResult> loginLiveData;

  public final LiveData<ViewState> onboardingLiveData;

  public final LiveData<LoginProvider> inviteStates;

  /**
   * The invite that the sign-up screen logs its start with.
   */
  public final MutableLiveData<InviteScreenState> inviteData = new MutableLiveData<>();

  public final Engine engine;

  /** The application, under the names the sign-in fragments read it by. */
  public final Application appContext;

  public final Context context;

  /** The login results, which the provider sign-in sets to Loading while it waits for the server. */
  public final ResultSink<LoginResult> state;

  public final EmailCheckReceiver emailCheckReceiver;

  public final LoginReceiver loginReceiver;

  public final ProviderLoginReceiver providerLoginReceiver;

  public final OnboardingReceiver onboardingReceiver;

  /**
   * The logout screen's receiver of "logout_finished": it only unregisters itself. The screen's session handling
   * (SessionEventActivity) opens the sign-in screen on that broadcast; the onboarding receiver it stood for went on to
   * the sign-up flow.
   */
  public final BroadcastReceiver logoutReceiver;

  public SignInViewModel(Application application) {
    super(application);
    _emailCheckResults = new ResultSink<>();
    _loginResults = new ResultSink<>();
    _onboardingResults = new ResultSink<>();
    loginProvider = new MutableLiveData<>();
    emailCheckLiveData = _emailCheckResults;
    loginLiveData = _loginResults;
    onboardingLiveData = _onboardingResults;
    inviteStates = loginProvider;
    // The application context must be the app's own Application subclass, or this cast throws.
    engine = ((Twist) application.getApplicationContext()).appComponent;
    appContext = application;
    context = application;
    state = _loginResults;
    emailCheckReceiver = new EmailCheckReceiver();
    loginReceiver = new LoginReceiver();
    providerLoginReceiver = new ProviderLoginReceiver();
    onboardingReceiver = new OnboardingReceiver();
    // Unregisters itself on its first broadcast, so it reacts at most once per registration.
    logoutReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(this);
      }
    };
  }



  @Override
  public void onCleared() {
    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplication());
    manager.unregisterReceiver(emailCheckReceiver);
    manager.unregisterReceiver(loginReceiver);
    manager.unregisterReceiver(providerLoginReceiver);
    manager.unregisterReceiver(onboardingReceiver);
  }

  public final void login(String email, String password) {
    Intrinsics.checkNotNullParameter(email, "email");
    Intrinsics.checkNotNullParameter(password, "password");

    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplication());
    // One receiver covers both the login reply and the later "workspace_initiated", so it stays
    // registered between the two.
    IntentFilter filter = new IntentFilter();
    filter.addAction("/v3.9/users/login");
    filter.addAction("workspace_initiated");
    // Registered before the request is dispatched, so the receiver is in place for its reply.
    manager.registerReceiver(loginReceiver, filter);

    // ReadStateInitializer runs with the engine's four services before the login request goes out.
    ReadStateInitializer.INSTANCE.handle(engine.apiClient, engine.messageHandler, engine.badgeManager, engine.syncCoordinator);

    // The attempt is reset to Initial before the request, ahead of the Pending and then Completed
    // or Error that LoginReceiver hands on.
    _loginResults.l(LoginResult.Initial.INSTANCE);
    new DeferredUserActionRunner(email, password, 2).handle(engine.apiClient, engine.messageHandler, engine.badgeManager, engine.syncCoordinator);
  }

  public final void checkEmail(String email) {
    Intrinsics.checkNotNullParameter(email, "email");
    LocalBroadcastManager.getInstance(getApplication()).registerReceiver(emailCheckReceiver, new IntentFilter("/v3.9/users/check_email"));
    new EmailActionDispatcher(email,2).handle(engine.apiClient, engine.messageHandler, engine.badgeManager, engine.syncCoordinator);
  }

  public final boolean isNotInviteCode(String inviteCode) {
    // Intrinsics.areEqual tolerates null, so null counts as not an invite code: "invite_code"
    // gives false, while null or any other mode gives true.
    return !Intrinsics.areEqual("invite_code", inviteCode);
  }

  /** The name the sign-up result reads: every invite mode but "invite_code" confirms the email first. */
  public final boolean requiresEmailConfirmation(String inviteMode) {
    return isNotInviteCode(inviteMode);
  }

  public final class EmailCheckReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(intent, "intent");
      // Both the extras bundle and extras.email are required; a missing one throws
      // IllegalArgumentException, its message prefixed with the action as "action - message" when
      // the intent has one.
      Bundle extras = intent.getExtras();
      String email;
      if (extras == null) {
        email = null;
      } else {
        email = extras.getString("extras.email");
      }
      if (extras == null) {
        String message = Intrinsics.stringPlus("bundle is null for ", "extras.email");
        String action = intent.getAction();
        if (action != null) {
          String prefixed = ConcatHelper.concat(action, " - ", message);
          if (prefixed != null) {
            message = prefixed;
          }
        }
        throw new IllegalArgumentException(message);
      }
      if (email == null) {
        String message = "argument for extras.email is null";
        String action = intent.getAction();
        if (action != null) {
          String prefixed = ConcatHelper.concat(action, " - ", "argument for extras.email is null");
          if (prefixed != null) {
            message = prefixed;
          }
        }
        throw new IllegalArgumentException(message);
      }
      // The two flags come through IntentExtras.getBooleanExtra, and the EmailExistsResult carries
      // them along with the email.
      boolean emailExists = IntentExtras.getBooleanExtra(intent, "extras.email_exists");
      boolean verified = IntentExtras.getBooleanExtra(intent, "extras.is_verified");
      _emailCheckResults.l(new EmailExistsResult(email, emailExists, verified));
      // One reply per registration; checkEmail registers the receiver again for the next check.
      LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(this);
    }
  }

  public final class ProviderLoginReceiver extends BroadcastReceiver {
    /**
     * Holds the is_new_user flag from the provider login reply until "workspace_initiated" reports
     * it in Completed.
     */
    public boolean isNewUser;

    @Override
    public void onReceive(Context context, Intent intent) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(intent, "intent");
      // Any broadcast carrying an ApiError ends the flow: initial loading is cancelled, an Error
      // result is handed on and the receiver unregisters.
      final ApiError apiError = IntentExtras.getError(intent);
      if (apiError != null) {
        engine.syncCoordinator.cancel(Event.Type.InitialLoading.INSTANCE);
        // Only code 129 on the provider login action passes the server's own message on; every
        // other error, on either action, gets the generic could-not-authenticate string.
        if (Intrinsics.areEqual(intent.getAction(), "/v3.9/users/login_with_provider") && apiError.code == 129) {
          _loginResults.l(new LoginResult.Error(apiError.message));
        } else {
          String errorMessage = getApplication().getString(R.string.error_could_not_authenticate_with_provider);
          Intrinsics.checkNotNullExpressionValue(errorMessage, "getApplication<Application>().getString(resId)");
          _loginResults.l(new LoginResult.Error(errorMessage));
        }

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplication());
        manager.unregisterReceiver(this);
        return;
      }
      String action = intent.getAction();
      if (action == null) {
        return;
      }

      // Switches on the string hash, with each case confirming by equals so a colliding action is
      // ignored; an action matching neither case does nothing.
      switch (action.hashCode()) {
        case -1464113643:
          if (action.equals("/v3.9/users/login_with_provider")) {
            // Initial loading is confirmed and Pending handed on; the receiver stays registered,
            // waiting for "workspace_initiated".
            engine.syncCoordinator.confirm(Event.Type.InitialLoading.INSTANCE);
            isNewUser = IntentExtras.getBooleanExtra(intent, "extras.is_new_user");
            _loginResults.l(LoginResult.Pending.INSTANCE);
            return;
          }
          break;

        case -408505919:
          if (action.equals("workspace_initiated")) {
            _loginResults.l(new LoginResult.Completed(isNewUser));
            // Reset after use so a later provider login starts from false; a new user reported
            // true earlier yields Completed(true) just above.
            isNewUser = false;
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplication());
            manager.unregisterReceiver(this);
          }
          break;
      }

    }

  }



  public final class OnboardingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      Intrinsics.checkNotNullParameter(context, "context");
      // Any broadcast, whatever its action or extras, yields ViewState.Idle and unregisters the
      // receiver.
      _onboardingResults.l(ViewState.Idle.INSTANCE);

      LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(this);
    }

  }


  public final class LoginReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(intent, "intent");
      // Unlike the provider receiver, every error gets the same could-not-login message, whatever
      // the ApiError says.
      if (IntentExtras.getError(intent) != null) {
        engine.syncCoordinator.cancel(Event.Type.InitialLoading.INSTANCE);
        String errorMessage = getApplication().getString(R.string.error_could_not_login);
        Intrinsics.checkNotNullExpressionValue(errorMessage, "getApplication<Application>().getString(resId)");
        _loginResults.l(new LoginResult.Error(errorMessage));
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(LoginReceiver.this);
        return;
      }

      String action = intent.getAction();
      if (action == null) {
        return;
      }

      switch (action.hashCode()) {
        case -408505919:
          if (action.equals("workspace_initiated")) {
            // A password login always reports Completed(false), as it has no new-user flag.
            _loginResults.l(new LoginResult.Completed(false));
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplication());
            manager.unregisterReceiver(LoginReceiver.this);
          }
          break;

        case 1851119690:
          if (action.equals("/v3.9/users/login")) {
            // Confirms initial loading and hands on Pending, staying registered for
            // "workspace_initiated".
            engine.syncCoordinator.confirm(Event.Type.InitialLoading.INSTANCE);
            _loginResults.l(LoginResult.Pending.INSTANCE);
          }
          break;
      }

    }

  }



}
