/*
 * Tests AnalyticsRepository against an in-memory Room AnalyticsDatabase that is built fresh for
 * each test and closed afterwards. Its suspend functions are called from Java through runBlocking,
 * which passes the continuation Kotlin adds as the last parameter. Each test saves an event, reads
 * all events back, and checks that the event's type, its state and, for error states, the error's
 * fields survive the round trip. One test also checks that writing an event with the same id
 * replaces it.
 */
package com.zallano.engine.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;
import com.zallano.model.ApiAppError;
import com.zallano.model.GeneralAppError;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Analytics events are stored in the Room analytics database and read back with their type and state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsRepositoryTest {

    private AnalyticsDatabase database;
    private AnalyticsRepository repository;

    @Before
    public void setUp() {
        // Being in memory, the database starts empty for each test; allowMainThreadQueries lets
        // Room accept queries issued from the test thread.
        database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AnalyticsDatabase.class)
                .allowMainThreadQueries()
                .build();
        repository = new AnalyticsRepository(database);
    }

    @After
    public void tearDown() {
        database.close();
    }

    private List<Event> events() throws InterruptedException {
        // runBlocking with an empty context blocks the calling thread until the suspend call
        // finishes and returns its result; the lambda fits that call into Kotlin's (scope,
        // continuation) block.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> repository.getEvents(continuation));
    }

    private void save(Event event) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> repository.saveEvent(event, continuation));
    }

    @Test
    public void savedEventReadsBackWithItsTypeAndState() throws InterruptedException {
        // Arguments are positional; the getters checked below show that the first is the id, the
        // second the type, the third the state and the seventh the queue size at start.
        save(new Event("e1", new Event.Type.ChannelOpen(7L, 9L), Event.State.Running.INSTANCE, true, 1000L, null, 3, null));

        List<Event> events = events();
        assertEquals(1, events.size());
        Event event = events.get(0);
        assertEquals("e1", event.getId());
        assertEquals(new Event.Type.ChannelOpen(7L, 9L), event.getType());
        assertEquals(Event.State.Running.INSTANCE, event.getState());
        assertEquals(3, event.getQueueSizeStart());
    }

    @Test
    public void endedEventKeepsItsTypeAndTakesItsNewState() throws InterruptedException {
        save(new Event("e3", Event.Type.InitialLoading.INSTANCE, Event.State.Running.INSTANCE, true, 1000L, null, 0, null));
        // the engine ends an event with insertEvent; the event row's REPLACE cascades to its type and state rows
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> repository.insertEvent(
                new Event("e3", Event.Type.InitialLoading.INSTANCE, Event.State.Collected.INSTANCE, true, 1000L, 2000L, 0, 0), continuation));

        // Only e3 was ever written, twice, so the first event read back is that one and it must
        // carry Collected rather than Running.
        Event event = events().get(0);
        assertEquals(Event.Type.InitialLoading.INSTANCE, event.getType());
        assertEquals(Event.State.Collected.INSTANCE, event.getState());
    }

    @Test
    public void errorStateKeepsItsCodeAndMessage() throws InterruptedException {
        save(new Event("e2", Event.Type.Resync.INSTANCE, new Event.State.Error(new GeneralAppError(-20, "boom")),
                false, 5L, 6L, 0, 1));

        Event.State state = events().get(0).getState();
        assertTrue(state instanceof Event.State.Error);
        assertEquals(-20, ((Event.State.Error) state).getError().code);
        assertEquals("boom", ((Event.State.Error) state).getError().message);
    }

    @Test
    public void apiErrorStateKeepsItsErrorId() throws InterruptedException {
        save(new Event("e4", Event.Type.Resync.INSTANCE, new Event.State.Error(new ApiAppError(404, "gone", "x1")),
                false, 5L, 6L, 0, 1));

        // The cast to ApiAppError succeeds only if the stored error comes back as that subclass,
        // so it also checks that the error's kind survives, not just its errorId.
        Event.State.Error state = (Event.State.Error) events().get(0).getState();
        assertEquals("x1", ((ApiAppError) state.getError()).errorId);
    }
}
