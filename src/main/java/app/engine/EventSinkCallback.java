/*
 * Sends each Handler message to one EventSink method, picked by its what code. Codes that carry
 * data pass msg.obj, cast to the type that sink method takes, and code 25 also reads arg1 as a
 * flag. A handled code returns true; any code with no case, 20 and 21 among them, returns false,
 * so the Handler goes on to its own handleMessage.
 */
package app.engine;

import android.os.Handler;
import android.os.Message;

import app.entity.NotificationReply;

import java.util.Map;

/**
 * Runs each event that MessageDispatcher posted on the engine's sink, on the handler's thread. The codes are
 * MessageDispatcher's.
 */
public final class EventSinkCallback implements Handler.Callback {

    public final EventSink sink;

    public EventSinkCallback(EventSink sink) {
        this.sink = sink;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        // The cases are independent: one message runs exactly one sink method, and no state is
        // kept between messages.
        switch (msg.what) {
            case 1: sink.onStart(); break;
            case 2: sink.onSyncReady(); break;
            case 3: sink.onStartRequested(); break;
            case 4: sink.onLaunch(); break;
            case 5: sink.onAppClosed(); break;
            case 6: sink.onHeartbeat(); break;
            case 7: sink.onConnected(); break;
            case 8: sink.onDisconnected(); break;
            case 9: sink.onDestroyed(); break;
            case 10: sink.onEnd(); break;
            case 11: sink.onStopped(); break;
            case 12: sink.onResume(); break;
            case 13: sink.onNetworkDown(); break;
            case 14: sink.onRetry2(); break;
            case 15: sink.onCancelled(); break;
            case 16: sink.onLoadFinished(); break;
            case 17: sink.onInitialized(); break;
            case 18: sink.onQueueIdle(); break;
            case 19: sink.onDisconnected2(); break;
            case 22: sink.onPause(); break;
            case 23: sink.onRefreshRequested(); break;
            // A msg.obj of another type fails this cast with a ClassCastException before the sink
            // runs; the same holds for cases 25, 26, 36, 37 and 38.
            case 24: sink.onWorkspacesChanged((long[]) msg.obj); break;
            // Only arg1 equal to 1 counts as true: arg1 0, or any other value, passes false.
            case 25: sink.onMessageRead((Long) msg.obj, msg.arg1 == 1); break;
            case 26: sink.onWorkspaceChanged((Long) msg.obj); break;
            case 27: sink.onSuspend(); break;
            case 28: sink.onLogout(); break;
            case 29: sink.onTokenExpired(); break;
            case 30: sink.onColdStart(); break;
            case 31: sink.onSyncStarted(); break;
            case 32: sink.onPushAdd(); break;
            case 33: sink.onTimeout(); break;
            case 34: sink.onWarmStart(); break;
            case 35: sink.onNetworkLost(); break;
            case 36: sink.onPushData((Map<String, String>) msg.obj); break;
            case 37: sink.onErrorCode((Integer) msg.obj); break;
            case 38: sink.onReply((NotificationReply) msg.obj); break;
            case 39: sink.onBackgrounded(); break;
            // Returning false leaves the message to the Handler itself instead of dropping it.
            default: return false;
        }
        return true;
    }
}
