/*
 * A single callback interface for engine events. It combines the idle, user-interface-state,
 * heartbeat and network-state listeners with callbacks for session, push, sync, notification,
 * content, account and settings events. An implementer must supply every abstract method. The two
 * default methods forward to existing callbacks, so implementers can leave them out.
 */
package com.zallano.engine;

import com.zallano.engine.idle.OnIdleListener;
import com.zallano.engine.notification.model.NotificationReply;
import com.zallano.engine.utils.OnHeartbeatListener;
import com.zallano.engine.utils.OnNetworkStateChangedListener;
import com.zallano.engine.utils.OnUserInterfaceStateChangedListener;

import java.util.Map;

public interface EngineEventListener extends OnIdleListener,
                                             OnUserInterfaceStateChangedListener,
                                             OnHeartbeatListener,
                                             OnNetworkStateChangedListener {

    void onSessionStarted();

    void onSessionEnded();

    void onPushRegistered();

    void onPushFailed();

    void onSyncStarted();

    void onSyncFinished();

    void onNotificationsCleared();

    void onPostRead(long postId);

    void onConversationOpened();

    void onMessageRead(long conversationId, boolean read);

    void onUnreadCountChanged(int count);

    void onFeedRefreshed();

    void onCacheReset();

    void onItemsDeleted(long[] ids);

    void onUploadFinished();

    void onDownloadFinished();

    void onPropertiesUpdated(Map<String, String> properties);

    void onNotificationReplied(NotificationReply reply);

    void onDraftSaved();

    void onDataCleared();

    void onTokenExpired();

    void onSignedOut();

    void onRetryScheduled();

    void onLogout();

    void onAccountSwitched();

    void onWorkspaceChanged();

    void onChannelChanged();

    void onSettingsChanged();

    void onBackgrounded();

    // What the processors report, on the codes EngineEventHandler sends them under (12 and 14, as
    // the app engine's sink receives a broken session and a doze).
    default void onSessionBroken() {
        // Unless it is overridden, a broken session is handled the same way as a logout.
        onLogout();
    }

    default void onDozeDetected() {
        onConversationOpened();
    }

}
