/*
 * Implements EventRepository on top of a database. The constructor builds four statement adapters:
 * three insert-or-replace rows in events, types and states, and one deletes events by id. Each
 * write method hands a Callable to CoroutinesRoom.a, and that Callable runs one adapter inside a
 * Sentry child span. The span's status is set to OK on success, or to INTERNAL_ERROR with the
 * throwable on failure. getAllEvents reads every events row, and loadTypes and loadStates attach
 * the matching types and states rows through maps keyed by event id. The result is one
 * EventDetails per row.
 */
package analytics;

import an.CancellableContinuationImpl;
import an.GlobalScope;
import an.Job;

import android.database.Cursor;
import android.os.CancellationSignal;

import ck.Continuation;
import ck.ContinuationInterceptor;
import ck.CoroutineContext;

import app.db.transaction.CoroutinesRoom;
import app.db.transaction.EntityDeletionOrUpdateAdapter;
import app.db.transaction.EntityInsertionAdapter;
import app.db.transaction.RoomDatabase;
import app.db.transaction.RoomSQLiteQuery;
import app.db.transaction.TransactionElement;

import g4.CursorUtil;
import g4.DBUtil;

import h4.SupportSQLiteStatement;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import s.ArrayMap;
import s.MapCollections;

import yj.Unit;

public final class EventDaoImpl implements EventRepository {
    /**
     * Set once in the constructor and shared by every method. Each adapter below is built on this
     * same database.
     */
    public final RoomDatabase __db;
    public final EntityDeletionOrUpdateAdapter<EventEntity> __deletionAdapterOfEventEntity;
    public final EntityInsertionAdapter<EventEntity> __insertionAdapterOfEventEntity;
    public final EntityInsertionAdapter<StateEntity> __insertionAdapterOfStateEntity;
    public final EntityInsertionAdapter<TypeEntity> __insertionAdapterOfTypeEntity;

    /**
     * Each adapter pairs the SQL text returned by its c() with an e() override that fills that
     * statement's positional parameters from one entity. The index given to each call follows the
     * column order written in the SQL, so adding a column means changing both together.
     */
    public EventDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfEventEntity = new EntityInsertionAdapter<EventEntity>(roomDatabase) {
            @Override
            public String c() {
                // With OR REPLACE, a row that clashes with an existing one on a unique constraint
                // replaces it instead of failing. updateEvent writes through this same statement.
                return "INSERT OR REPLACE INTO `events` (`id`,`local`,`time_start`,`time_end`,`queue_size_start`,`queue_size_end`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void e(SupportSQLiteStatement supportSQLiteStatement, EventEntity eventEntity) {
                // Nullable fields (id, timeEnd, queueSizeEnd) take the call with only the index
                // when null. local, timeStart and queueSizeStart are primitives, so they are
                // always passed with a value.
                if (eventEntity.id == null) {
                    supportSQLiteStatement.W(1);
                } else {
                    supportSQLiteStatement.e(1, eventEntity.id);
                }
                // The boolean is stored as 1 or 0. getAllEvents maps any nonzero int back to true,
                // so a stored 2 would also read as true.
                supportSQLiteStatement.B(2, eventEntity.local ? 1L : 0L);
                supportSQLiteStatement.B(3, eventEntity.timeStart);
                if (eventEntity.timeEnd == null) {
                    supportSQLiteStatement.W(4);
                } else {
                    // timeEnd is unboxed only on the non-null branch, since longValue on a null
                    // Long would throw NullPointerException.
                    supportSQLiteStatement.B(4, eventEntity.timeEnd.longValue());
                }
                supportSQLiteStatement.B(5, eventEntity.queueSizeStart);
                if (eventEntity.queueSizeEnd == null) {
                    supportSQLiteStatement.W(6);
                } else {
                    supportSQLiteStatement.B(6, eventEntity.queueSizeEnd.intValue());
                }
            }
        };
        this.__insertionAdapterOfTypeEntity = new EntityInsertionAdapter<TypeEntity>(roomDatabase) {
            @Override
            public String c() {
                // Same OR REPLACE rule as the events statement, here for a types row.
                return "INSERT OR REPLACE INTO `types` (`event_id`,`key`,`workspace_id`,`channel_id`,`post_id`,`conversation_id`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void e(SupportSQLiteStatement supportSQLiteStatement, TypeEntity typeEntity) {
                // All six parameters can be null. The four Long ids are unboxed only after their
                // null checks, and the two strings use the call that takes a string.
                if (typeEntity.eventId == null) {
                    supportSQLiteStatement.W(1);
                } else {
                    supportSQLiteStatement.e(1, typeEntity.eventId);
                }
                if (typeEntity.key == null) {
                    supportSQLiteStatement.W(2);
                } else {
                    supportSQLiteStatement.e(2, typeEntity.key);
                }
                if (typeEntity.workspaceId == null) {
                    supportSQLiteStatement.W(3);
                } else {
                    supportSQLiteStatement.B(3, typeEntity.workspaceId.longValue());
                }
                if (typeEntity.channelId == null) {
                    supportSQLiteStatement.W(4);
                } else {
                    supportSQLiteStatement.B(4, typeEntity.channelId.longValue());
                }
                if (typeEntity.postId == null) {
                    supportSQLiteStatement.W(5);
                } else {
                    supportSQLiteStatement.B(5, typeEntity.postId.longValue());
                }
                if (typeEntity.conversationId == null) {
                    supportSQLiteStatement.W(6);
                } else {
                    supportSQLiteStatement.B(6, typeEntity.conversationId.longValue());
                }
            }
        };
        this.__insertionAdapterOfStateEntity = new EntityInsertionAdapter<StateEntity>(roomDatabase) {
            @Override
            public String c() {
                // Same OR REPLACE rule, applied to a states row.
                return "INSERT OR REPLACE INTO `states` (`event_id`,`state`,`error_code`,`error_message`,`error_id`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void e(SupportSQLiteStatement supportSQLiteStatement, StateEntity stateEntity) {
                if (stateEntity.eventId == null) {
                    supportSQLiteStatement.W(1);
                } else {
                    supportSQLiteStatement.e(1, stateEntity.eventId);
                }
                if (stateEntity.name == null) {
                    supportSQLiteStatement.W(2);
                } else {
                    supportSQLiteStatement.e(2, stateEntity.name);
                }
                if (stateEntity.errorCode == null) {
                    supportSQLiteStatement.W(3);
                } else {
                    // errorCode is an Integer, unboxed only when present and then written with the
                    // same numeric call used for the Long fields.
                    supportSQLiteStatement.B(3, stateEntity.errorCode.intValue());
                }
                if (stateEntity.errorMessage == null) {
                    supportSQLiteStatement.W(4);
                } else {
                    supportSQLiteStatement.e(4, stateEntity.errorMessage);
                }
                if (stateEntity.errorId == null) {
                    supportSQLiteStatement.W(5);
                } else {
                    supportSQLiteStatement.e(5, stateEntity.errorId);
                }
            }
        };
        this.__deletionAdapterOfEventEntity = new EntityDeletionOrUpdateAdapter<EventEntity>(roomDatabase) {
            @Override
            public String c() {
                // Only the id is bound, so the other fields of the entity passed to deleteEvent do
                // not affect which row is removed.
                return "DELETE FROM `events` WHERE `id` = ?";
            }

            @Override
            public void e(SupportSQLiteStatement supportSQLiteStatement, EventEntity eventEntity) {
                if (eventEntity.id == null) {
                    supportSQLiteStatement.W(1);
                } else {
                    supportSQLiteStatement.e(1, eventEntity.id);
                }
            }
        };
    }

    @Override
    public Object insertEvent(final StateEntity stateEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.a(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // A child span is started only when Sentry reports a current span. Every later use
                // checks for null, so without one the insert runs with no tracing.
                ISpan span = Sentry.getSpan();
                ISpan spanStartChild = null;
                if (span != null) {
                    spanStartChild = span.startChild("db", "com.zallano.engine.analytics.EventDao");
                }
                RoomDatabase database = EventDaoImpl.this.__db;
                // a() and i() sit outside the try, so the finally with its j() applies only once
                // both of them have returned.
                database.a();
                database.i();
                try {
                    EventDaoImpl.this.__insertionAdapterOfStateEntity.f(stateEntity);
                    // n() follows the adapter call inside the try, so it is reached only when the
                    // insert did not throw, while j() in the finally runs on both paths.
                    EventDaoImpl.this.__db.n();
                    if (spanStartChild != null) {
                        spanStartChild.setStatus(SpanStatus.OK);
                    }
                    return Unit.a;
                } catch (Exception e) {
                    if (spanStartChild != null) {
                        spanStartChild.setStatus(SpanStatus.INTERNAL_ERROR);
                        spanStartChild.setThrowable(e);
                    }
                    // The exception is rethrown after being recorded on the span, so the caller
                    // still receives the failure.
                    throw e;
                } finally {
                    EventDaoImpl.this.__db.j();
                    if (spanStartChild != null) {
                        spanStartChild.finish();
                    }
                }
            }
        }, continuation);
    }

    @Override
    public Object updateEvent(final EventEntity eventEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.a(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ISpan span = Sentry.getSpan();
                ISpan spanStartChild = null;
                if (span != null) {
                    spanStartChild = span.startChild("db", "com.zallano.engine.analytics.EventDao");
                }
                RoomDatabase database = EventDaoImpl.this.__db;
                database.a();
                database.i();
                try {
                    EventDaoImpl.this.__insertionAdapterOfEventEntity.f(eventEntity);
                    EventDaoImpl.this.__db.n();
                    if (spanStartChild != null) {
                        spanStartChild.setStatus(SpanStatus.OK);
                    }
                    return Unit.a;
                } catch (Exception e) {
                    if (spanStartChild != null) {
                        spanStartChild.setStatus(SpanStatus.INTERNAL_ERROR);
                        spanStartChild.setThrowable(e);
                    }
                    throw e;
                } finally {
                    EventDaoImpl.this.__db.j();
                    if (spanStartChild != null) {
                        spanStartChild.finish();
                    }
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllEvents(Continuation<? super List<EventDetails>> continuation) {
        // The SELECT has no placeholders, matching the 0 passed as the second argument.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.d("SELECT * FROM events", 0);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        var callable = new Callable<List<EventDetails>>() {
            @Override
            public List<EventDetails> call() {
                ISpan span = Sentry.getSpan();
                ISpan spanStartChild = null;
                if (span != null) {
                    spanStartChild = span.startChild("db", "com.zallano.engine.analytics.EventDao");
                }
                RoomDatabase database = EventDaoImpl.this.__db;
                database.a();
                database.i();
                ArrayList<EventDetails> arrayList2;
                try {
                    Cursor cursorQuery = DBUtil.b(EventDaoImpl.this.__db, roomSQLiteQueryAcquire, true, null);
                    try {
                        int columnIndexOrThrow = CursorUtil.b(cursorQuery, "id");
                        int columnIndexOrThrow2 = CursorUtil.b(cursorQuery, "local");
                        int columnIndexOrThrow3 = CursorUtil.b(cursorQuery, "time_start");
                        int columnIndexOrThrow4 = CursorUtil.b(cursorQuery, "time_end");
                        int columnIndexOrThrow5 = CursorUtil.b(cursorQuery, "queue_size_start");
                        int columnIndexOrThrow6 = CursorUtil.b(cursorQuery, "queue_size_end");
                        // Both maps are keyed by event id, with an empty list made up front for
                        // each id. loadTypes and loadStates then add rows only under ids already
                        // present. A repeated id keeps its first list, so two rows with one id
                        // share the same child lists.
                        ArrayMap<String, ArrayList<TypeEntity>> arrayMap2 = new ArrayMap<>();
                        ArrayMap<String, ArrayList<StateEntity>> arrayMap22 = new ArrayMap<>();
                        while (cursorQuery.moveToNext()) {
                            String string = cursorQuery.getString(columnIndexOrThrow);
                            if (arrayMap2.get(string) == null) {
                                arrayMap2.put(string, new ArrayList<>());
                            }
                            // The id is read once per map, so both maps end up with the same key
                            // set.
                            String string2 = cursorQuery.getString(columnIndexOrThrow);
                            if (arrayMap22.get(string2) == null) {
                                arrayMap22.put(string2, new ArrayList<>());
                            }
                        }
                        // Rewinding to before the first row lets the second loop start over with
                        // moveToNext. Without it that loop would find no rows left.
                        cursorQuery.moveToPosition(-1);
                        // The child loaders run between the two passes, so every list is filled
                        // before it is attached to an EventDetails.
                        EventDaoImpl.this.loadTypes(arrayMap2);
                        EventDaoImpl.this.loadStates(arrayMap22);
                        // Sized to the row count. One EventDetails is added per row even when its
                        // event entity is null.
                        arrayList2 = new ArrayList<>(cursorQuery.getCount());
                        while (cursorQuery.moveToNext()) {
                            // A row whose columns are all null yields no event entity.
                            EventEntity eventEntity;
                            if (!cursorQuery.isNull(columnIndexOrThrow) || !cursorQuery.isNull(columnIndexOrThrow2) || !cursorQuery.isNull(columnIndexOrThrow3) || !cursorQuery.isNull(columnIndexOrThrow4) || !cursorQuery.isNull(columnIndexOrThrow5) || !cursorQuery.isNull(columnIndexOrThrow6)) {
                                // time_start and queue_size_start go through the primitive getters
                                // directly, while id, time_end and queue_size_end become null when
                                // their column is null. For example, a row with id null but
                                // time_start set still yields an entity whose id is null.
                                eventEntity = new EventEntity(cursorQuery.isNull(columnIndexOrThrow) ? null : cursorQuery.getString(columnIndexOrThrow), cursorQuery.getInt(columnIndexOrThrow2) != 0, cursorQuery.getLong(columnIndexOrThrow3), cursorQuery.isNull(columnIndexOrThrow4) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow4)), cursorQuery.getInt(columnIndexOrThrow5), cursorQuery.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow6)));
                            } else {
                                eventEntity = null;
                            }
                            // A lookup that finds no list falls back to a fresh empty one. This
                            // holds for states below too, so EventDetails never receives a null
                            // list.
                            ArrayList<TypeEntity> arrayList3 = arrayMap2.get(cursorQuery.getString(columnIndexOrThrow));
                            if (arrayList3 == null) {
                                arrayList3 = new ArrayList<>();
                            }
                            ArrayList<StateEntity> arrayList4 = arrayMap22.get(cursorQuery.getString(columnIndexOrThrow));
                            if (arrayList4 == null) {
                                arrayList4 = new ArrayList<>();
                            }
                            arrayList2.add(new EventDetails(eventEntity, arrayList3, arrayList4));
                        }
                        // n() is reached only after the whole second pass, so a failure while
                        // reading skips it, while the outer finally's j() still runs.
                        EventDaoImpl.this.__db.n();
                        if (spanStartChild != null) {
                            spanStartChild.setStatus(SpanStatus.OK);
                        }
                    } finally {
                        // The cursor is closed and the query's f() is called before the outer
                        // catch or finally, whether or not reading failed.
                        cursorQuery.close();
                        roomSQLiteQueryAcquire.f();
                    }
                } catch (Exception e) {
                    if (spanStartChild != null) {
                        spanStartChild.setStatus(SpanStatus.INTERNAL_ERROR);
                        spanStartChild.setThrowable(e);
                    }
                    throw e;
                } finally {
                    EventDaoImpl.this.__db.j();
                    if (spanStartChild != null) {
                        spanStartChild.finish();
                    }
                }
                // Reaching this line means the try completed, because any exception leaves through
                // the rethrow, so arrayList2 is always assigned here.
                return arrayList2;
            }
        };
        // Already inside an open transaction: run directly; otherwise launch on the transaction dispatcher.
        if (this.__db.l() && this.__db.h()) {
            // Here the list is returned straight away, without creating a continuation or
            // launching a job.
            return callable.call();
        }
        // The continuation must be an ek.c_2 for this cast. Its b_4 field supplies the coroutine
        // context searched below.
        CoroutineContext context = ((ek.c_2) continuation).b_4;
        TransactionElement transactionElement = context.get(TransactionElement.d);
        // If the context carries a TransactionElement, its interceptor b is reused. Otherwise
        // e0.x3_2.v provides one for this database.
        ContinuationInterceptor continuationInterceptor = transactionElement != null ? transactionElement.b : null;
        if (continuationInterceptor == null) {
            continuationInterceptor = e0.x3_2.v(this.__db);
        }
        ContinuationInterceptor continuationInterceptor2 = continuationInterceptor;
        // The new continuation wraps the caller's. The job launched below on GlobalScope with the
        // chosen interceptor is handed both the Callable and this continuation through e4.e_2.
        CancellableContinuationImpl cancellableContinuation = new CancellableContinuationImpl(cj.f_2.H(continuation), 1);
        cancellableContinuation.r();
        Job jobLaunchCoroutine = mm.d_2.E(GlobalScope.a, continuationInterceptor2, 0, new e4.e_2((Callable) callable, cancellableContinuation, null), 2, null);
        // The cancellation signal and the launched job go into an e4.d_2, which is passed to the
        // continuation's e0 method.
        cancellableContinuation.e0(new e4.d_2(cancellationSignal, jobLaunchCoroutine));
        return cancellableContinuation.q();
    }

    @Override
    public Object deleteEvent(final EventEntity eventEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.a(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ISpan span = Sentry.getSpan();
                ISpan spanStartChild = null;
                if (span != null) {
                    spanStartChild = span.startChild("db", "com.zallano.engine.analytics.EventDao");
                }
                RoomDatabase database = EventDaoImpl.this.__db;
                database.a();
                database.i();
                try {
                    EventDaoImpl.this.__deletionAdapterOfEventEntity.e(eventEntity);
                    EventDaoImpl.this.__db.n();
                    if (spanStartChild != null) {
                        spanStartChild.setStatus(SpanStatus.OK);
                    }
                    return Unit.a;
                } catch (Exception e) {
                    if (spanStartChild != null) {
                        spanStartChild.setStatus(SpanStatus.INTERNAL_ERROR);
                        spanStartChild.setThrowable(e);
                    }
                    throw e;
                } finally {
                    EventDaoImpl.this.__db.j();
                    if (spanStartChild != null) {
                        spanStartChild.finish();
                    }
                }
            }
        }, continuation);
    }

    @Override
    public Object insertState(final TypeEntity typeEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.a(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ISpan span = Sentry.getSpan();
                ISpan spanStartChild = null;
                if (span != null) {
                    spanStartChild = span.startChild("db", "com.zallano.engine.analytics.EventDao");
                }
                RoomDatabase database = EventDaoImpl.this.__db;
                database.a();
                database.i();
                try {
                    EventDaoImpl.this.__insertionAdapterOfTypeEntity.f(typeEntity);
                    EventDaoImpl.this.__db.n();
                    if (spanStartChild != null) {
                        spanStartChild.setStatus(SpanStatus.OK);
                    }
                    return Unit.a;
                } catch (Exception e) {
                    if (spanStartChild != null) {
                        spanStartChild.setStatus(SpanStatus.INTERNAL_ERROR);
                        spanStartChild.setThrowable(e);
                    }
                    throw e;
                } finally {
                    EventDaoImpl.this.__db.j();
                    if (spanStartChild != null) {
                        spanStartChild.finish();
                    }
                }
            }
        }, continuation);
    }

    /**
     * Adds to each list in the map the states rows whose event_id equals that list's key. Maps of
     * up to 999 entries are queried once with one parameter per key. Larger maps are split and
     * passed back into this method one part at a time.
     */
    public final void loadStates(ArrayMap<String, ArrayList<StateEntity>> arrayMap2) {
        MapCollections.KeySet keySet = (MapCollections.KeySet) arrayMap2.keySet();
        if (keySet.isEmpty()) {
            return;
        }
        // Large key sets are queried in batches of 999 keys.
        if (arrayMap2.c > 999) {
            ArrayMap<String, ArrayList<StateEntity>> arrayMap22 = new ArrayMap<>(999);
            int size = arrayMap2.c;
            int index = 0;
            int batchCount = 0;
            while (true) {
                if (index < size) {
                    // Entries are copied by position, each key together with its existing list, so
                    // rows loaded for a part land in the caller's own lists.
                    arrayMap22.put(arrayMap2.j(index), arrayMap2.n(index));
                    index++;
                    batchCount++;
                    // With 2100 keys this fires after keys 999 and 1998, and the remaining 102 are
                    // loaded by the branch after the loop ends.
                    if (batchCount == 999) {
                        loadStates(arrayMap22);
                        arrayMap22 = new ArrayMap<>(999);
                        batchCount = 0;
                    }
                } else if (batchCount > 0) {
                    loadStates(arrayMap22);
                    return;
                } else {
                    return;
                }
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT `event_id`,`state`,`error_code`,`error_message`,`error_id` FROM `states` WHERE `event_id` IN (");
            int size2 = keySet.size();
            fa.i1_2.a(sb, size2);
            sb.append(")");
            // The query is created for size2 parameters, and the loop below fills indices 1
            // through size2 in key-set order.
            RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.d(sb.toString(), size2 + 0);
            Iterator it = keySet.iterator();
            int i3 = 1;
            while (true) {
                if (it.hasNext()) {
                    String str = (String) it.next();
                    // A null key takes the index-only call. i3 still advances, so every later key
                    // keeps its position.
                    if (str == null) {
                        roomSQLiteQuery.W(i3);
                    } else {
                        roomSQLiteQuery.e(i3, str);
                    }
                    i3++;
                } else {
                    Cursor cursorQuery = DBUtil.b(this.__db, roomSQLiteQuery, false, null);
                    try {
                        int columnIndex = CursorUtil.a(cursorQuery, "event_id");
                        // When the lookup returns -1 no rows are read and the lists stay as they
                        // were. The finally still closes the cursor.
                        if (columnIndex == -1) {
                            return;
                        }
                        while (cursorQuery.moveToNext()) {
                            // Rows whose event_id is not a key in the map are skipped.
                            ArrayList<StateEntity> arrayList = arrayMap2.get(cursorQuery.getString(columnIndex));
                            if (arrayList != null) {
                                // Fields are read from fixed positions 0 to 4, which follow the
                                // column order of the SELECT above rather than the looked-up
                                // index.
                                arrayList.add(new StateEntity(cursorQuery.isNull(0) ? null : cursorQuery.getString(0), cursorQuery.isNull(1) ? null : cursorQuery.getString(1), cursorQuery.isNull(2) ? null : Integer.valueOf(cursorQuery.getInt(2)), cursorQuery.isNull(3) ? null : cursorQuery.getString(3), cursorQuery.isNull(4) ? null : cursorQuery.getString(4)));
                            }
                        }
                        return;
                    } finally {
                        cursorQuery.close();
                    }
                }
            }
        }
    }

    /**
     * Works like loadStates, with the same 999-key split, but reads the types table and adds a
     * TypeEntity for each matching row.
     */
    public final void loadTypes(ArrayMap<String, ArrayList<TypeEntity>> arrayMap2) {
        MapCollections.KeySet keySet = (MapCollections.KeySet) arrayMap2.keySet();
        if (keySet.isEmpty()) {
            return;
        }
        // Large key sets are queried in batches of 999 keys.
        if (arrayMap2.c > 999) {
            ArrayMap<String, ArrayList<TypeEntity>> arrayMap22 = new ArrayMap<>(999);
            int size = arrayMap2.c;
            int index = 0;
            int batchCount = 0;
            while (true) {
                if (index < size) {
                    arrayMap22.put(arrayMap2.j(index), arrayMap2.n(index));
                    index++;
                    batchCount++;
                    if (batchCount == 999) {
                        loadTypes(arrayMap22);
                        arrayMap22 = new ArrayMap<>(999);
                        batchCount = 0;
                    }
                } else if (batchCount > 0) {
                    loadTypes(arrayMap22);
                    return;
                } else {
                    return;
                }
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT `event_id`,`key`,`workspace_id`,`channel_id`,`post_id`,`conversation_id` FROM `types` WHERE `event_id` IN (");
            int size = keySet.size();
            fa.i1_2.a(sb, size);
            sb.append(")");
            // One parameter per key, bound in key-set order starting at index 1.
            RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.d(sb.toString(), size + 0);
            int i3 = 1;
            Iterator it = keySet.iterator();
            while (true) {
                if (it.hasNext()) {
                    String str = (String) it.next();
                    if (str == null) {
                        roomSQLiteQuery.W(i3);
                    } else {
                        roomSQLiteQuery.e(i3, str);
                    }
                    i3++;
                } else {
                    Cursor cursorQuery = DBUtil.b(this.__db, roomSQLiteQuery, false, null);
                    try {
                        int columnIndex = CursorUtil.a(cursorQuery, "event_id");
                        if (columnIndex == -1) {
                            return;
                        }
                        while (cursorQuery.moveToNext()) {
                            ArrayList<TypeEntity> arrayList = arrayMap2.get(cursorQuery.getString(columnIndex));
                            if (arrayList != null) {
                                // Positions 0 to 5 follow the SELECT's column order. The four
                                // numeric ids at positions 2 to 5 are boxed only when not null.
                                arrayList.add(new TypeEntity(cursorQuery.isNull(0) ? null : cursorQuery.getString(0), cursorQuery.isNull(1) ? null : cursorQuery.getString(1), cursorQuery.isNull(2) ? null : Long.valueOf(cursorQuery.getLong(2)), cursorQuery.isNull(3) ? null : Long.valueOf(cursorQuery.getLong(3)), cursorQuery.isNull(4) ? null : Long.valueOf(cursorQuery.getLong(4)), cursorQuery.isNull(5) ? null : Long.valueOf(cursorQuery.getLong(5))));
                            }
                        }
                        return;
                    } finally {
                        cursorQuery.close();
                    }
                }
            }
        }
    }
}
