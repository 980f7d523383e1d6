package com.zallano.ui.widgets.preference

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zallano.R
import com.zallano.ui.fragments.StatusActionHandler
import intents.hasErrorExtra

class GoogleAccountPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.dialogPreferenceStyle,
) : EnginePreference(context, attrs, defStyleAttr) {
    private var connected = false
    private var statusReceived = false

    init {
        L(false)
    }

    override fun C() {
        // C does nothing until the first connection broadcast has been handled.
        if (!statusReceived) return
        L(false)
        // Passes the negation of the current connection state.
        h(!connected)
    }

    override fun z() {
        super.z()
        val intentFilter = IntentFilter()
        // These actions must match the branches in GoogleConnectionReceiver.
        intentFilter.addAction("/v3.9/users/connect_with_google")
        intentFilter.addAction("/v3.9/users/disconnect_google")
        intentFilter.addAction("/v3.9/users/is_connected_to_google")
        LocalBroadcastManager.getInstance(a_5).registerReceiver(receiver, intentFilter)

        // Relies on engineActivity set by super.z(), so it must come after that call.
        engineActivity?.runAction(StatusActionHandler.CONNECTED_TO_GOOGLE)
            ?: throw IllegalStateException("run sync action without activity")
    }

    override fun D() {
        super.D()
        LocalBroadcastManager.getInstance(a_5).unregisterReceiver(receiver)
    }

    private val receiver: BroadcastReceiver = GoogleConnectionReceiver()

    inner class GoogleConnectionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == null) return
            val isSuccess = !intent.hasErrorExtra()
            when (intent.action) {
                "/v3.9/users/connect_with_google" -> updateConnectionState(isSuccess)
                "/v3.9/users/disconnect_google" -> updateConnectionState(!isSuccess)
                "/v3.9/users/is_connected_to_google" -> updateConnectionState(
                    intent.getBooleanExtra("extras.is_connected_to_google", false),
                )
            }
        }
    }

    fun updateConnectionState(isConnected: Boolean) {
        connected = isConnected
        statusReceived = true
        Q(
            when {
                // The label names the available action: disconnect when connected, Google login
                // otherwise.
                connected -> a_5.getString(R.string.pref_profile_google_disconnect)
                else -> a_5.getString(R.string.pref_profile_google_login_with_google)
            },
        )
        L(true)
    }
}
