/*
 * Shows whether Google is linked and asks for the opposite state when clicked, with state supplied
 * by local broadcasts or the isChecked setter. The row starts disabled and onClick ignores clicks
 * until some state has arrived. On attach it registers the receiver and calls applyConfig on the
 * activity. A click disables the row and passes the requested value to the change listener;
 * updateConnectionState enables it again.
 */
package com.zallano.ui.widgets.preference

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zallano.R
import com.zallano.ui.fragments.StatusActionHandler
import com.zallano.util.hasErrorExtra

class GoogleAccountPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.dialogPreferenceStyle,
) : EnginePreference(context, attrs, defStyleAttr) {
    /**
     * Last known link state; false until an update arrives.
     */
    private var connected = false
    /**
     * Set by the first updateConnectionState call and never cleared.
     */
    private var statusReceived = false

    init {
        isEnabled = false
    }

    override fun onClick() {
        // onClick does nothing until the first connection broadcast has been handled.
        if (!statusReceived) return
        isEnabled = false
        // The row stays disabled until the next updateConnectionState call enables it.
        callChangeListener(!connected)
    }

    override fun onAttached() {
        super.onAttached()
        val intentFilter = IntentFilter()
        intentFilter.addAction("/v3.9/users/connect_with_google")
        intentFilter.addAction("/v3.9/users/disconnect_google")
        intentFilter.addAction("/v3.9/users/is_connected_to_google")
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter)

        // Relies on engineActivity set by super.onAttached(), so it must come after that call.
        engineActivity?.applyConfig(StatusActionHandler.CONNECTED_TO_GOOGLE)
            ?: throw IllegalStateException("run sync action without activity")
    }

    override fun onDetached() {
        super.onDetached()
        // Pairs with the registration in onAttached so broadcasts stop after detaching.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    /**
     * Property initializers run during construction, so this is set before onAttached uses it.
     */
    private val receiver: BroadcastReceiver = GoogleConnectionReceiver()

    inner class GoogleConnectionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == null) return
            // A broadcast counts as a success when it carries no error extra.
            val isSuccess = !intent.hasErrorExtra()
            // A successful connect sets true and a failed one false; a successful disconnect sets
            // false and a failed one true; the status action uses its boolean extra, defaulting to
            // false.
            when (intent.action) {
                "/v3.9/users/connect_with_google" -> updateConnectionState(isSuccess)
                "/v3.9/users/disconnect_google" -> updateConnectionState(!isSuccess)
                "/v3.9/users/is_connected_to_google" -> updateConnectionState(
                    intent.getBooleanExtra("extras.is_connected_to_google", false),
                )
            }
        }
    }

    /** Whether Google is linked; the account screen clears it when it unlinks Google. */
    var isChecked: Boolean
        get() = connected
        set(value) = updateConnectionState(value)

    /**
     * Sets the summary to the disconnect text while connected and the login text otherwise, then
     * enables the row.
     */
    fun updateConnectionState(isConnected: Boolean) {
        connected = isConnected
        statusReceived = true
        setSummary(
            when {
                connected -> context.getString(R.string.pref_profile_google_disconnect)
                else -> context.getString(R.string.pref_profile_google_login_with_google)
            },
        )
        isEnabled = true
    }
}
