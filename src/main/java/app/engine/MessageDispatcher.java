/*
 * Moves EventSink calls onto a Handler. The constructor wraps the real sink in an
 * EventSinkCallback and gets a handler for it from ToolbarUtils.createHandler. Each overridden
 * event method posts one message whose what value identifies the event, and events with data pass
 * it along in the same call. The real sink therefore runs when the handler processes the message,
 * not during the call. Methods not overridden here fall back to EventSink's defaults, which hand
 * the event to its other name, and often that name is overridden here.
 */
package app.engine;

import android.os.Handler;

import app.entity.NotificationReply;

import app.files.EmailValidator;

import app.util2.ToolbarUtils;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Proxy event sink that forwards all events to handler.
 */
public final class MessageDispatcher implements EventSink
{
    public final Handler handler;

    public MessageDispatcher(final EventSink eventSink)
    {
        // The handler is the only state. The dispatcher keeps no reference to the wrapped sink, so
        // events reach it only through handler messages.
        this.handler = ToolbarUtils.createHandler(new EventSinkCallback(eventSink));
    }

    @Override
    public void onStartup()
    {
        // Also reached through EventSink's default onStart, which calls onStartup, so both names
        // post message 1.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onWorkspaceChanged(long workspaceId)
    {
        // The workspace id travels as the message data. removeWorkspace reaches this method
        // through its EventSink default.
        ToolbarUtils.sendMessageWithDefaults(handler, 26, null, null, workspaceId, 6);
    }

    @Override
    public void onLogout()
    {
        handler.sendEmptyMessage(28);
    }

    @Override
    public void onRefreshRequested()
    {
        handler.sendEmptyMessage(23);
    }

    @Override
    public void onSyncStarted()
    {
        handler.sendEmptyMessage(31);
    }

    @Override
    public void onConnected()
    {
        handler.sendEmptyMessage(7);
    }

    @Override
    public void onReply(NotificationReply reply)
    {
        // A null reply is rejected with an exception before anything is posted.
        Intrinsics.checkNotNullParameter(reply, "reply");
        ToolbarUtils.sendMessageWithDefaults(handler, 38, null, null, reply, 6);
    }

    @Override
    public void onEnd()
    {
        handler.sendEmptyMessage(10);
    }

    @Override
    public void onResyncActivityCreated()
    {
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onRetry2()
    {
        handler.sendEmptyMessage(14);
    }

    @Override
    public void onDisconnected()
    {
        handler.sendEmptyMessage(8);
    }

    @Override
    public void onAuthActivityCreated()
    {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onConnecting()
    {
        handler.sendEmptyMessage(13);
    }

    @Override
    public void onDisconnected2()
    {
        handler.sendEmptyMessage(19);
    }

    @Override
    public void onBackgrounded()
    {
        handler.sendEmptyMessage(39);
    }

    @Override
    public void onErrorCode(int errorCode)
    {
        ToolbarUtils.sendMessageWithDefaults(handler, 37, null, null, errorCode, 6);
    }

    @Override
    public void onMessageRead(long conversationId, boolean read)
    {
        // The only call here that fills the third argument, with the read flag converted by
        // EmailValidator.fromBoolean. It passes mask 4 where the other data calls pass 6.
        ToolbarUtils
            .sendMessageWithDefaults(handler, 25, EmailValidator.fromBoolean(read), null, conversationId, 4);
    }

    @Override
    public void onResume()
    {
        handler.sendEmptyMessage(12);
    }

    @Override
    public void onPause()
    {
        handler.sendEmptyMessage(22);
    }

    @Override
    public void onNetworkLost()
    {
        handler.sendEmptyMessage(35);
    }

    @Override
    public void onNetworkAvailable()
    {
        handler.sendEmptyMessage(32);
    }

    @Override
    public void onTokenExpired()
    {
        handler.sendEmptyMessage(29);
    }

    @Override
    public void onStopped()
    {
        handler.sendEmptyMessage(11);
    }

    @Override
    public void onInitialized()
    {
        handler.sendEmptyMessage(17);
    }

    @Override
    public void onDestroyed()
    {
        handler.sendEmptyMessage(9);
    }

    @Override
    public void onWorkspacesChanged(long[] workspaceIds)
    {
        Intrinsics.checkNotNullParameter(workspaceIds, "workspaceIds");
        ToolbarUtils.sendMessageWithDefaults(handler, 24, null, null, workspaceIds, 6);
    }

    @Override
    public void onRetry()
    {
        handler.sendEmptyMessage(6);
    }

    @Override
    public void onLoadFinished()
    {
        handler.sendEmptyMessage(16);
    }

    @Override
    public void onPushData(Map<String, String> data)
    {
        Intrinsics.checkNotNullParameter(data, "data");
        ToolbarUtils.sendMessageWithDefaults(handler, 36, null, null, data, 6);
    }

    @Override
    public void onActivityLeft()
    {
        handler.sendEmptyMessage(5);
    }

    @Override
    public void onSuspend()
    {
        handler.sendEmptyMessage(27);
    }

    @Override
    public void onRestore()
    {
        // onSynced and onQueueIdle are not overridden, so their defaults both end here: onSynced
        // calls onQueueIdle, which calls onRestore and posts message 18.
        handler.sendEmptyMessage(18);
    }

    @Override
    public void onWarmStart()
    {
        handler.sendEmptyMessage(34);

    }

    @Override
    public void onColdStart()
    {
        handler.sendEmptyMessage(30);
    }

    @Override
    public void onAppForegrounded()
    {
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onCancelled()
    {
        handler.sendEmptyMessage(15);
    }

    @Override
    public void onTimeout()
    {
        handler.sendEmptyMessage(33);
    }
}
