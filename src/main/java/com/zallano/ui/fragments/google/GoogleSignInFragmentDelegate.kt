/*
 * Runs Google sign-in, sign-out and access revocation for a hosting fragment through a
 * GoogleApiClient, and reports each outcome through the nested Callback the fragment implements.
 * The host must call buildClient in onCreate, then onStart and onStop to connect and disconnect,
 * while construction alone registers the activity-result launchers. Sign-out and revoke requests
 * made while disconnected are flagged and replayed from onConnected. A connection failure is
 * resolved either through its own resolution intent or through a Play services error dialog, and
 * resolvingError keeps a second resolution from starting, surviving recreation through
 * onSaveInstanceState.
 */
package com.zallano.ui.fragments.google

import android.app.Activity.RESULT_OK
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.MainThread
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.melnolor.androist.logger.error
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status
import com.zallano.R
import com.zallano.ui.util.SnackbarHandler

/**
 * T must be both a Fragment, for context, activity and launcher registration, and a Callback, for
 * reporting results.
 */
class GoogleSignInFragmentDelegate<T>(
    private val fragment: T)
    : GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener
    where T : Fragment, T : GoogleSignInFragmentDelegate.Callback {

  // Assigned only in buildClient, so calling signIn, onStart, onStop, signOut or revokeAccess
  // first throws UninitializedPropertyAccessException.
  private lateinit var googleApiClient: GoogleApiClient

  // True while a resolution intent or error dialog is in flight. It is cleared in
  // onResolutionResult or when the error cannot be resolved by the user.
  private var resolvingError = false

  // Set when signOut or revokeAccess runs while disconnected. onConnected clears each flag and
  // replays the call.
  private var signOutPending = false
  private var revokePending = false

  companion object {
    private const val RESOLVING_ERROR_STATE =
        "resolving_error"
    private const val SERVER_CLIENT_ID =
        "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
  }

  @MainThread
  fun buildClient(savedInstanceState: Bundle?) {
    // A null bundle on first creation, or a missing key, both restore as false.
    resolvingError = savedInstanceState?.getBoolean(RESOLVING_ERROR_STATE, false) ?: false
    // Asks for the email and a server auth code, which onSignInResult later hands to
    // onAccountSelected.
    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .requestServerAuthCode(SERVER_CLIENT_ID)
        .build()
    googleApiClient = GoogleApiClient.Builder(fragment.requireContext())
        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build()
  }

  private lateinit var signInLauncher : ActivityResultLauncher<Intent>
  private lateinit var resolutionLauncher : ActivityResultLauncher<IntentSenderRequest>

  // Each launcher's callback is a method reference, so results from sign-in and from error
  // resolution arrive in separate handlers.
  init {
    signInLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback(::onSignInResult))

    resolutionLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(),
        ActivityResultCallback(::onResolutionResult))

  }

  @MainThread
  fun signIn() {
    val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
    // If no activity can handle the intent, it logs the intent, clears loading and shows a
    // snackbar instead of launching.
    if(signInIntent.resolveActivity(fragment.requireContext().getPackageManager()) != null)
    {
      signInLauncher.launch(signInIntent)
    }
    else {
      val cause = Throwable(signInIntent.toString())
      error(GoogleSignInFragmentDelegate::class.java.simpleName,
          "Can't start google sign-in, no activity to handle intent", cause)
      fragment.setLoading(false)
      SnackbarHandler.showFragmentMessageRes(fragment, R.string.error_could_not_google_sign_in)
    }
  }

  @MainThread
   fun onSignInResult(result: ActivityResult) {

    // Any result code other than RESULT_OK, including RESULT_CANCELED, is reported as a
    // cancellation.
    if (result.getResultCode() == RESULT_OK) {
      // Missing intent data, or a null parsed result, is reported as onSignInError(null).
      val signInResult = result.getData()?.let { Auth.GoogleSignInApi.getSignInResultFromIntent(it) }

      if (signInResult == null) {
        fragment.setLoading(false)
        fragment.onSignInError(null)
        return
      }

      val status = signInResult.status
      if (status.isSuccess) {
        val signInAccount =
            signInResult.signInAccount
        // On success signInAccount is asserted non-null, but the email and the auth code are
        // passed on even when null.
        fragment.onAccountSelected(signInAccount!!.email, signInAccount.serverAuthCode)
      } else {
        fragment.onSignInError(status)
      }
      fragment.setLoading(false)
    }
    else {
      fragment.setLoading(false)
      fragment.onSignInCancelled()
    }
  }

  @MainThread
  fun onResolutionResult(result: ActivityResult) {
    // Cleared whatever the outcome, so a later failure can start a new resolution. Only RESULT_OK
    // triggers a reconnect.
    resolvingError = false
    if (result.getResultCode() == RESULT_OK) {
      connect()
    }
  }

  @MainThread
  fun onStart() {
    googleApiClient.connect()
  }

  @MainThread
  fun onStop() {
    googleApiClient.disconnect()
  }

  @MainThread
  private fun connect() {
    googleApiClient.connect()
  }

  @MainThread
  fun onSaveInstanceState(outState: Bundle) {
    outState.putBoolean(RESOLVING_ERROR_STATE, resolvingError)
  }

  @MainThread
  fun signOut() {
    if (!googleApiClient.isConnected) {
      signOutPending = true
      return
    }

    Auth.GoogleSignInApi
        .signOut(googleApiClient)
        .setResultCallback { status -> SignOutResultHandler(status) }
  }

  internal  fun SignOutResultHandler(result: Status) {
    fragment.onSignedOut()
  }

  @MainThread
  fun revokeAccess(showMessage: Boolean) {
    // Play services are checked before the client is used. When they are unavailable, the call
    // returns without marking revoke as pending.
    val apiAvailability = GoogleApiAvailability.getInstance()
    val playServicesStatus =
        apiAvailability.isGooglePlayServicesAvailable(fragment.requireContext(),
            GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
    if (playServicesStatus != ConnectionResult.SUCCESS) {
      if (!showMessage) {
      fragment.onSignInError(null)
      }
      return
    }

    if (!googleApiClient.isConnected) {
      revokePending = true
      return
    }

    Auth.GoogleSignInApi
        .revokeAccess(googleApiClient)
        .setResultCallback { status -> RevokeResultHandler(status, showMessage) }
  }

  internal  fun RevokeResultHandler(
      status: Status,
      showMessage: Boolean) {
    // A revoke replayed from onConnected passes showMessage=false, so its status is never
    // forwarded.
    if (showMessage) {
      fragment.onRevokeAccessResult(status)
    }
  }

  @MainThread
  override fun onConnectionSuspended(cause: Int) {
    fragment.setLoading(false)
  }

  @MainThread
  override fun onConnectionFailed(result: ConnectionResult) {
    if (resolvingError) {
      // Already attempting to resolve an error.
      return
    } else if (result.hasResolution()) {
      // Set before launching so that repeat failures are ignored until onResolutionResult clears
      // the flag.
      resolvingError = true
      resolutionLauncher.launch(
          IntentSenderRequest.Builder(requireNotNull(result.resolution)).build())
    } else {
      // With no attached resolution, Play services availability decides whether the user gets an
      // error dialog.
      resolvingError = true

      val googleApi = GoogleApiAvailability.getInstance()
      val status = googleApi.isGooglePlayServicesAvailable(fragment.requireContext(),
          GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
      if (status != ConnectionResult.SUCCESS) {
        if (googleApi.isUserResolvableError(status)) {
          val activity = fragment.requireActivity()
          // The cancel listener only clears loading and does not reset resolvingError.
          val dialog =
              googleApi.getErrorDialog(
                  activity,
                  status,
                  0,
                  DialogInterface.OnCancelListener { SignInCancelListener() })
          if(dialog is AlertDialog) {
            // Route the positive button through the fragment's resolution launcher.
            val text = dialog.getButton(DialogInterface.BUTTON_POSITIVE).text
            // Keeps the original button label.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, text) { _, _ ->
              val pendingIntent =
                  requireNotNull(googleApi.getErrorResolutionPendingIntent(activity, result))
              resolutionLauncher.launch(IntentSenderRequest.Builder(pendingIntent).build())
            }
          }
          dialog?.show()
        }
        else {
          // Cleared because nothing was launched, so a later failure can try again.
          resolvingError = false
          val cause = Throwable("resultCode:$status")
          error(this.javaClass.simpleName,  "Google play services unresolvable error", cause)
          fragment.setLoading(false)
        }
      }
    }
  }

  @MainThread
  override fun onConnected(connectionHint: Bundle?) {
    // Pending requests run after loading is turned on, and each flag is cleared before its call so
    // that a call still seeing a disconnected client can set the flag again.
    fragment.setLoading(true)

    if (signOutPending) {
      signOutPending = false
      signOut()
    }

    if (revokePending) {
      revokePending = false
      revokeAccess(false)
    }
  }

  private fun SignInCancelListener() {
      fragment.setLoading(false)
    }

  // Every method is expected on the main thread. setLoading(false) accompanies most terminal
  // outcomes, such as a finished or cancelled sign-in and an unresolvable connection error.
  interface Callback {
    @MainThread
    fun setLoading(loading: Boolean)

    @MainThread
    fun onAccountSelected(email: String?, serverAuthCode: String?)

    @MainThread
    fun onSignInError(status: Status?)

    @MainThread
    fun onSignInCancelled()

    @MainThread
    fun onSignedOut()

    @MainThread
    fun onRevokeAccessResult(status: Status?)
  }
}
