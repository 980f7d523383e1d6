package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Message;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The engine's events: MessageDispatcher posts codes, EventSinkCallback runs them on the sink, and a name that one
 * side uses reaches the method the other side implements.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventSinkCallbackTest {

    private final List<String> calls = new ArrayList<>();

    /** The names under which the engine's sink handles the events that MessageDispatcher posts under others. */
    private static final List<String> HANDLED = java.util.Arrays.asList("onStart", "onLaunch", "onAppClosed",
            "onSyncReady", "onStartRequested", "onHeartbeat", "onNetworkDown", "onPushAdd", "onQueueIdle");

    /** A sink like the engine's: it handles the abstract events and the names above, EventSink maps the rest. */
    private EventSink recordingSink() {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.isDefault() && !HANDLED.contains(method.getName())) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            calls.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
            return null;
        };
        return (EventSink) Proxy.newProxyInstance(EventSink.class.getClassLoader(), new Class<?>[]{EventSink.class},
                handler);
    }

    @Test
    public void codesRunTheEngineEvents() {
        EventSinkCallback callback = new EventSinkCallback(recordingSink());

        callback.handleMessage(message(28, 0, null));
        callback.handleMessage(message(26, 0, 42L));
        callback.handleMessage(message(25, 1, 7L));
        boolean unknownHandled = callback.handleMessage(message(99, 0, null));

        assertEquals("[onLogout, onWorkspaceChanged[42], onMessageRead[7, true]]", calls.toString());
        assertFalse(unknownHandled);
    }

    @Test
    public void postedNamesReachTheHandledNames() {
        EventSink sink = recordingSink();

        new EventSinkCallback(sink).handleMessage(message(1, 0, null));
        sink.onStartup();
        sink.onConnecting();
        sink.release();
        sink.onSynced();
        sink.scheduleRetry();

        assertEquals("[onStart, onStart, onNetworkDown, onQueueIdle, onQueueIdle, onPause]", calls.toString());
    }

    private static Message message(int what, int arg1, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        return msg;
    }
}
