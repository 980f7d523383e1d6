/*
 * Registers a ChannelInitReceiver for workspace 7 and channel 42 on the threads/get action of a
 * LocalBroadcastManager and hands it a cancellable continuation that is already suspended. The
 * continuation's delegate stores whatever it is resumed with in resumed, so the tests see whether,
 * and with what, the receiver resumed it. Broadcasts carry the workspace id, the channel id and an
 * init flag as extras.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CancellableContinuationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Opening a channel that isn't stored yet waits for its "threads/get" broadcast (LoadChannelState). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelInitReceiverTest {

    /**
     * Holds the one value the continuation's delegate was resumed with; null means it was not
     * resumed.
     */
    private final Object[] resumed = new Object[1];

    private ChannelInitReceiver register(LocalBroadcastManager manager) {
        Continuation<Object> delegate = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                resumed[0] = result;
            }
        };
        CancellableContinuationImpl<Object> continuation = new CancellableContinuationImpl<>(delegate, 1);
        // initCancellability must come before getResult; once getResult has run, a resume is
        // forwarded to the delegate instead of being held as the result.
        continuation.initCancellability();
        continuation.getResult(); // suspended, as suspendCancellableCoroutine leaves it
        ChannelInitReceiver receiver = new ChannelInitReceiver(manager, continuation, 7L, 42L);
        manager.registerReceiver(receiver, new IntentFilter("/v3.9/threads/get"));
        return receiver;
    }

    private static Intent threads(long workspaceId, long channelId, boolean init) {
        return new Intent("/v3.9/threads/get")
                .putExtra("extras.workspace_id", workspaceId)
                .putExtra("extras.channel_id", channelId)
                .putExtra("extras.channel_init", init);
    }

    @Test
    public void resumesOnceForTheInitOfItsOwnChannel() {
        Context context = ApplicationProvider.getApplicationContext();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        register(manager);

        // Each of these differs from 7/42/init in one field (wrong channel, init false, wrong
        // workspace), and none may resume.
        manager.sendBroadcastSync(threads(7L, 43L, true));
        manager.sendBroadcastSync(threads(7L, 42L, false));
        manager.sendBroadcastSync(threads(8L, 42L, true));
        assertNull(resumed[0]);

        Intent init = threads(7L, 42L, true);
        manager.sendBroadcastSync(init);
        // The resume value is the broadcast intent itself.
        assertEquals(init, resumed[0]);

        // unregistered: a second init reaches nobody
        resumed[0] = null;
        // sendBroadcast returns false when no registered receiver matches, showing the receiver
        // dropped its registration after resuming.
        assertTrue(!manager.sendBroadcast(threads(7L, 42L, true)));
        assertNull(resumed[0]);
    }

    @Test
    public void aBroadcastWithoutItsWorkspaceIsRejected() {
        ChannelInitReceiver receiver = register(LocalBroadcastManager.getInstance(ApplicationProvider.getApplicationContext()));
        try {
            // Without the workspace extra the receiver reads -1 and throws before resuming, with
            // the action and key in the message.
            receiver.onReceive(ApplicationProvider.getApplicationContext(), new Intent("/v3.9/threads/get").putExtra("extras.channel_id", 42L));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("/v3.9/threads/get - argument for key extras.workspace_id - is invalid (-1)", e.getMessage());
        }
        assertNull(resumed[0]);
    }
}
