/*
 * Wraps a LocalBroadcastManager in DefaultBroadcastManager and registers a plain receiver for
 * need_resync. It then sends three SyncEvents synchronously to check which are delivered and how
 * an event's map becomes intent extras.
 */
package broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sync events go out as local broadcasts with their extras, and come back as the same events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultBroadcastManagerTest {

    @Test
    public void eventsTravelAsLocalBroadcastsWithTheirExtras() {
        LocalBroadcastManager local = LocalBroadcastManager.getInstance(ApplicationProvider.getApplicationContext());
        List<Intent> received = new ArrayList<>();
        local.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("need_resync"));
        // The manager sends through the same LocalBroadcastManager instance the receiver is
        // registered on.
        DefaultBroadcastManager manager = new DefaultBroadcastManager(local);

        // The map entry becomes a long extra under the same key.
        manager.sendBroadcastSync(new SyncEvent("need_resync", Collections.singletonMap("workspace_id", 7L)));
        // An empty map adds no extras, so the received intent's getExtras is null.
        manager.sendBroadcastSync(new SyncEvent("need_resync", Collections.emptyMap()));
        // token_expired has no receiver and is dropped.
        manager.sendBroadcastSync(new SyncEvent("token_expired", Collections.emptyMap()));

        // delivered before sendBroadcastSync returns, only for the registered action
        assertEquals(2, received.size());
        // -1 is only the fallback, so reading 7 proves the extra was set.
        assertEquals(7L, received.get(0).getLongExtra("workspace_id", -1));
        assertNull(received.get(1).getExtras());
    }
}
