package com.melnolor.androist.auth

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.melnolor.androist.viewmodel.Consumable
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Task
import kotlin.random.Random

/**
 * Auth delegate that retrieves and saves credentials.
 */

class SmartLockDelegate(
    activity: ComponentActivity,
    lifecycleOwner: LifecycleOwner,
    forceSaveDialog: Boolean = false
) {
    /**
     * Make use of this property to observe changes in the credential result.
     * It's represented as a sealed class -> use when().
     * @see CredentialsResult
     */
    val credentialsResults: MutableLiveData<Consumable<CredentialsResult>>

    /** A reference to the Google Play Service's credential api. */
    private val credentialsClient: CredentialsClient

    /**
     * A request for CredentialsClient, which in this case has an empty string[] because
     * we're requesting for all account types.
     */
    private val credentialRequest: CredentialRequest

    /**
     * Set just before a resolution is launched and cleared in the launcher callbacks, so a second
     * failed request cannot open another picker while one is showing.
     */
    private var isResolving = false

    private var requestTask: Task<CredentialRequestResponse>? = null
    private var lastRequestTime: Long = 0

    private val pickLauncher: ActivityResultLauncher<IntentSenderRequest>
    private val hintLauncher: ActivityResultLauncher<IntentSenderRequest>
    private val saveLauncher: ActivityResultLauncher<IntentSenderRequest>

    init {
        // forceSaveDialog only changes the client options; the request itself is the same either
        // way.
        val options = if (forceSaveDialog) {
            // Forces the save dialog to be shown.
            CredentialsOptions.Builder().forceEnableSaveDialog().build()
        } else {
            CredentialsOptions.DEFAULT
        }
        credentialsClient = Credentials.getClient(activity, options)
        credentialRequest = CredentialRequest.Builder()
            .setPasswordLoginSupported(true)
            .build()
        credentialsResults = MutableLiveData()
        requestCredentials()

        // Registry keys must be unique per activity, so a random suffix keeps two delegates in the
        // same activity from replacing each other's callbacks.
        val randomId = Random.nextInt()
        val pickLauncherKey = "pick_error_resolution_launcher_$randomId"
        val hintLauncherKey = "hint_launcher_$randomId"
        val saveLauncherKey = "save_error_resolution_launcher_$randomId"

        // Registering with a LifecycleOwner throws once that owner is STARTED, so this delegate
        // must be built before the activity starts.
        pickLauncher = activity.activityResultRegistry.register(
            pickLauncherKey,
            lifecycleOwner,
            ActivityResultContracts.StartIntentSenderForResult()
        ) { activityResult ->
            isResolving = false
            // A cancelled picker and an OK result with no credential extra are treated the same
            // way, so every resolution ends with exactly one result handed to credentialsResults.
            val credential = if (activityResult.resultCode == Activity.RESULT_OK) {
                activityResult.data?.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
            } else {
                null
            }
            if (credential != null) {
                publishCredential(credential)
            } else {
                credentialsResults.postValue(Consumable(CredentialsResult.Invalid))
            }
        }

        hintLauncher = activity.activityResultRegistry.register(
            hintLauncherKey,
            lifecycleOwner,
            ActivityResultContracts.StartIntentSenderForResult()
        ) { activityResult ->
            isResolving = false
            // Same handling as the pick launcher: anything other than RESULT_OK with a Credential
            // extra yields Invalid.
            val credential = if (activityResult.resultCode == Activity.RESULT_OK) {
                activityResult.data?.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
            } else {
                null
            }
            if (credential != null) {
                publishCredential(credential)
            } else {
                credentialsResults.postValue(Consumable(CredentialsResult.Invalid))
            }
        }

        // The result of the save resolution is not handled.
        saveLauncher = activity.activityResultRegistry.register(
            saveLauncherKey,
            lifecycleOwner,
            ActivityResultContracts.StartIntentSenderForResult()
        ) { }
    }

    /**
     * Publishes the given credential as a valid result to [credentialsResults].
     */
    private fun publishCredential(credential: Credential) {
        // The credential id is reported as the email; name and password may be null, for example
        // when a hint credential carries no password.
        val result = CredentialsResult.Valid(
            credential.id, credential.name, credential.password
        )
        credentialsResults.postValue(Consumable(result))
    }

    /**
     * Credentials are data structures which represent a user account that may be used to
     * access an application or web site. Credentials may represent an email and password
     * for example.
     */
    sealed class CredentialsResult {
        /**
         * The credentials object as sent to us.
         */
        data class Valid(
            val email: String,
            val name: String?,
            val password: String?
        ) : CredentialsResult()

        /**
         * When the credentials request cannot be responded with valid credentials and
         * there's no way for retrying.
         */
        object Invalid : CredentialsResult()
    }

    /**
     * Disables auto sign-in and sends a request to retrieve all credentials.
     */
    private fun requestCredentials() {
        credentialsClient.disableAutoSignIn()

        credentialsClient.request(credentialRequest)
            .addOnCompleteListener { task ->
                // Got a successful credential response
                if (task.isSuccessful) {
                    // A successful task can still have no credential; that is reported as Invalid
                    // so observers are not left waiting.
                    val credential = task.result?.credential
                    if (credential != null) {
                        publishCredential(credential)
                    } else {
                        credentialsResults.postValue(Consumable(CredentialsResult.Invalid))
                    }
                }
                // Credential request failed. This could happen for many reasons:
                // * Credentials were not received from the server
                // * User canceled the request
                // * User disabled credential service
                // * There are no saved credentials for this app/domain
                else {
                    val exception = task.exception
                    // Only RESOLUTION_REQUIRED can be resolved through the picker; the outcome
                    // then arrives through pickLauncher instead of here.
                    if (exception is ResolvableApiException &&
                        exception.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED
                    ) {
                        // Prevent multiple activities being fired for the same resolution.
                        if (!isResolving) {
                            isResolving = true
                            // While a resolution is in flight, nothing is handed to
                            // credentialsResults until the picker returns.
                            pickLauncher.launch(IntentSenderRequest.Builder(exception.resolution).build())
                        }
                    } else {
                        // If any kind of exception happened, we need to publish a value to be consumed in
                        // ViewModel. Otherwise the ViewModel will ignore that this credential request is done,
                        // thinking it's still waiting for a response from someone - and the API may
                        // not respond.
                        credentialsResults.postValue(Consumable(CredentialsResult.Invalid))
                    }
                }
            }
    }

    /**
     * After login is successful, we receive an email and password
     * which we intend to store it locally on the device.
     */
    fun saveCredential(email: String, password: String) {
        val credentialToSave = Credential.Builder(email).setPassword(password).build()
        // A non-resolvable save failure is dropped, and nothing is ever handed to
        // credentialsResults for a save.
        credentialsClient.save(credentialToSave).addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                val exception = task.exception
                if (exception is ResolvableApiException &&
                    exception.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED
                ) {
                    // The dialog's result goes to saveLauncher, whose callback ignores it.
                    saveLauncher.launch(IntentSenderRequest.Builder(exception.resolution).build())
                }
            }
        }
    }
}
