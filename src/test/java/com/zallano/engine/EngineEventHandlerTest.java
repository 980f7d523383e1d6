/*
 * Checks that EngineEventHandler posts each listener call to the main looper instead of calling
 * through at once. A reflection Proxy stands in for EngineEventListener and records each method
 * name with its arguments. Three events are fired and nothing is recorded until Robolectric's
 * paused main looper is idled; then the calls appear in firing order.
 */
package com.zallano.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Engine events reach the listener later, on the main thread, with their arguments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineEventHandlerTest {

    @Test
    public void eventsArriveOnTheMainThreadWithTheirArguments() {
        List<String> calls = new ArrayList<>();
        EngineEventListener listener = (EngineEventListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{EngineEventListener.class},
                (proxy, method, args) -> {
                    // A method with no parameters gets null args, so only its name is recorded;
                    // Arrays.deepToString prints the long[] inside the argument array, giving
                    // onItemsDeleted[[3, 4]].
                    calls.add(method.getName() + (args == null ? "" : Arrays.deepToString(args)));
                    return null;
                });
        EngineEventHandler handler = new EngineEventHandler(listener);

        handler.onMessageRead(5L, true);
        handler.onItemsDeleted(new long[]{3L, 4L});
        handler.onNetworkLost();
        assertTrue(calls.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onMessageRead[5, true]", "onItemsDeleted[[3, 4]]", "onNetworkLost"), calls);
    }
}
