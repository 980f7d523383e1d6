/*
 * Each message code is mapped to one EngineEventListener method. Codes 20 and 21, and any other
 * unknown code, return false. Android then falls back to the Handler's own handleMessage. Payloads
 * arrive in msg.obj, and for code 25 also in arg1.
 */
package handlers

import android.os.Handler
import android.os.Message
import com.zallano.engine.EngineEventListener
import com.zallano.engine.notification.model.NotificationReply

/**
 * Turns the messages that EngineEventHandler posts back into calls on the listener, on the
 * handler's thread. The "what" codes are EngineEventHandler's.
 */
class MessageHandlerCallback(private val listener: EngineEventListener) : Handler.Callback {

    /**
     * This suppression is needed for the Map<String, String> cast of code 36, which erasure
     * prevents from being checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> listener.onSignedOut()
            2 -> listener.onWorkspaceChanged()
            3 -> listener.onSessionEnded()
            4 -> listener.onCacheReset()
            5 -> listener.onTokenExpired()
            6 -> listener.onPushRegistered()
            7 -> listener.onUiPaused()
            8 -> listener.onChannelChanged()
            9 -> listener.onNotificationsCleared()
            10 -> listener.onSessionStarted()
            11 -> listener.onUploadFinished()
            12 -> listener.onLogout()
            13 -> listener.onSettingsChanged()
            14 -> listener.onConversationOpened()
            15 -> listener.onIdle()
            16 -> listener.onPushFailed()
            17 -> listener.onFeedRefreshed()
            18 -> listener.onSyncFinished()
            19 -> listener.onBackgrounded()
            22 -> listener.onNetworkAvailable()
            23 -> listener.onUiHidden()
            // If obj holds another type, these casts throw ClassCastException on the handler's
            // thread.
            24 -> listener.onItemsDeleted(msg.obj as LongArray)
            // A nonzero arg1 becomes true. For example, arg1 = 1 passes true and arg1 = 0 passes
            // false.
            25 -> listener.onMessageRead(msg.obj as Long, msg.arg1 != 0)
            26 -> listener.onPostRead(msg.obj as Long)
            27 -> listener.onDataCleared()
            28 -> listener.onUiShown()
            29 -> listener.onDownloadFinished()
            30 -> listener.onDraftSaved()
            31 -> listener.onUiResumed()
            32 -> listener.onRetryScheduled()
            33 -> listener.onHeartbeat()
            34 -> listener.onSyncStarted()
            35 -> listener.onNetworkLost()
            36 -> listener.onPropertiesUpdated(msg.obj as Map<String, String>)
            37 -> listener.onUnreadCountChanged(msg.obj as Int)
            38 -> listener.onNotificationReplied(msg.obj as NotificationReply)
            39 -> listener.onAccountSwitched()
            else -> return false
        }
        // Returning true tells the Handler the message has been consumed.
        return true
    }
}
