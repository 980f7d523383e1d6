package app.twist.callbacks;

import android.database.Cursor;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The role of DelegatingCallback that nothing in the program creates it for: the event store's metadata reader
 * (Firebase's transport runtime's SQLiteEventStore internals under scrambled names, EventStore.Function/Metadata).
 * Kept here unchanged and left out of the build (build/excluded.txt, README).
 */
public class DelegatingCallbackLeftOut extends DelegatingCallback implements EventStore.Function {

    public DelegatingCallbackLeftOut(Object object) {
        super(object);
    }

    @Override
    public Object apply(Object o) {
        Map metadataByEvent = (Map) apply;
        Cursor cursor = (Cursor) o;
        // This drains the whole cursor. Column 0 is the event id, and columns 1 and 2 become one
        // Metadata entry. The map is filled in place, keyed by boxed Long.
        while (cursor.moveToNext()) {
            long eventId = cursor.getLong(0);
            Set set = (Set) metadataByEvent.get(eventId);
            if (set == null) {
                set = new HashSet<>();
                metadataByEvent.put(eventId, set);
            }
            set.add(new EventStore.Metadata(cursor.getString(1), cursor.getString(2), null));
        }
        return null;
    }
}
