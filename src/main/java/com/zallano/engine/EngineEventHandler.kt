/*
 * Forwards the EngineEventListener callbacks to the listener given at construction by way of a
 * Handler, so the listener runs later on the handler's looper while the caller returns at once.
 * Each event is sent under its own what code, and no code is reused, so the callback can tell the
 * events apart. Events with data put it into obj, and onMessageRead also uses arg1.
 */
package com.zallano.engine

import com.zallano.engine.notification.model.NotificationReply
import com.zallano.util.createMainHandler
import com.zallano.util.sendObtainedMessage
import com.zallano.util.int
import handlers.MessageHandlerCallback

// Turns each event into a handler message that the callback dispatches to the listener.
class EngineEventHandler(listener: EngineEventListener) :
    EngineEventListener {

    /**
     * The listener is reached only through MessageHandlerCallback, and this class keeps no
     * reference of its own to it.
     */
    private val handler = createMainHandler(MessageHandlerCallback(listener))

    override fun onHeartbeat() {
        // Empty messages carry nothing but the what code, so the code alone has to select the
        // listener method.
        handler.sendEmptyMessage(33)
    }

    override fun onSignedOut() {
        handler.sendEmptyMessage(1)
    }

    override fun onItemsDeleted(workspaceIds: LongArray) {
        handler.sendObtainedMessage(
            what = 24,
            obj = workspaceIds
        )
    }

    override fun onMessageRead(postId: Long, isRead: Boolean) {
        // Two values ride on one message: isRead, converted through the int extension, in arg1,
        // and the post id in obj.
        handler.sendObtainedMessage(
            what = 25,
            arg1 = isRead.int,
            obj = postId
        )
    }

    override fun onPostRead(postId: Long) {
        handler.sendObtainedMessage(
            what = 26,
            obj = postId
        )
    }

    override fun onUnreadCountChanged(unreadCount: Int) {
        // The count travels boxed in obj rather than in arg1.
        handler.sendObtainedMessage(
            what = 37,
            obj = unreadCount
        )
    }

    override fun onUiShown() {
        handler.sendEmptyMessage(28)
    }

    override fun onUiHidden() {
        handler.sendEmptyMessage(23)
    }

    override fun onUiResumed() {
        handler.sendEmptyMessage(31)
    }

    override fun onUiPaused() {
        handler.sendEmptyMessage(7)
    }

    override fun onSessionStarted() {
        handler.sendEmptyMessage(10)
    }

    override fun onSessionEnded() {
        handler.sendEmptyMessage(3)
    }

    override fun onConversationOpened() {
        handler.sendEmptyMessage(14)
    }

    override fun onChannelChanged() {
        handler.sendEmptyMessage(8)
    }

    override fun onWorkspaceChanged() {
        handler.sendEmptyMessage(2)
    }

    override fun onSettingsChanged() {
        handler.sendEmptyMessage(13)
    }

    override fun onBackgrounded() {
        handler.sendEmptyMessage(19)
    }

    override fun onAccountSwitched() {
        handler.sendEmptyMessage(39)
    }

    override fun onLogout() {
        handler.sendEmptyMessage(12)
    }

    override fun onNetworkAvailable() {
        handler.sendEmptyMessage(22)
    }

    override fun onNetworkLost() {
        handler.sendEmptyMessage(35)
    }

    override fun onRetryScheduled() {
        handler.sendEmptyMessage(32)
    }

    override fun onDownloadFinished() {
        handler.sendEmptyMessage(29)
    }

    override fun onUploadFinished() {
        handler.sendEmptyMessage(11)
    }

    override fun onFeedRefreshed() {
        handler.sendEmptyMessage(17)
    }

    override fun onNotificationsCleared() {
        handler.sendEmptyMessage(9)
    }

    override fun onPushRegistered() {
        handler.sendEmptyMessage(6)
    }

    override fun onPushFailed() {
        handler.sendEmptyMessage(16)
    }

    override fun onTokenExpired() {
        handler.sendEmptyMessage(5)
    }

    override fun onDataCleared() {
        handler.sendEmptyMessage(27)
    }

    override fun onSyncFinished() {
        handler.sendEmptyMessage(18)
    }

    override fun onSyncStarted() {
        handler.sendEmptyMessage(34)
    }

    override fun onDraftSaved() {
        handler.sendEmptyMessage(30)
    }

    override fun onCacheReset() {
        handler.sendEmptyMessage(4)
    }

    override fun onIdle() {
        handler.sendEmptyMessage(15)
    }

    override fun onNotificationReplied(reply: NotificationReply) {
        // The reply object is handed on in obj for the listener to read when the message is
        // handled.
        handler.sendObtainedMessage(
            what = 38,
            obj = reply
        )
    }

    override fun onPropertiesUpdated(data: Map<String, String>) {
        // The property map travels in obj, like the other events that carry data.
        handler.sendObtainedMessage(
            what = 36,
            obj = data
        )
    }
}
