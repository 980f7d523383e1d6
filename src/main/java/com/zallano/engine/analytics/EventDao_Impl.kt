/*
 * Implements EventDao over a RoomDatabase, keeping analytics events in three tables: events, their
 * types and their states. Each write method runs one adapter call inside its own transaction,
 * passed through CoroutinesRoom.execute so the caller suspends until it finishes. The insert and
 * delete adapters are built once in init and reused by every write. getAllEvents reads the events
 * table and collects its ids into two maps. It hands those maps to loadEventTypes and
 * loadEventStates, which fill one child list per id, then joins each event row with its two lists,
 * all inside one transaction.
 */
package com.zallano.engine.analytics

import android.database.Cursor
import android.os.CancellationSignal
import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds the one database handle that every adapter and query below uses; no other state is kept
 * between calls.
 */
class EventDao_Impl(
	val __db: RoomDatabase,
) : EventDao {
	/**
	 * Prepared insert for the events table, used by upsertEvent.
	 */
	val __insertionAdapterOfEventEntity: EntityInsertionAdapter<EventEntity>

	/**
	 * Prepared insert for the types table, used by insertEventType.
	 */
	val __insertionAdapterOfEventTypeEntity: EntityInsertionAdapter<EventTypeEntity>

	/**
	 * Prepared insert for the states table, used by insertEventState.
	 */
	val __insertionAdapterOfEventStateEntity: EntityInsertionAdapter<EventStateEntity>

	/**
	 * Prepared delete-by-id for the events table, used by deleteEvent.
	 */
	val __deletionAdapterOfEventEntity: EntityDeletionOrUpdateAdapter<EventEntity>

	/**
	 * The four adapters are assigned here rather than at declaration, so each val is set exactly
	 * once before any DAO method can use it.
	 */
	init {
	    this.__insertionAdapterOfEventEntity = object : EntityInsertionAdapter<EventEntity>(__db) {
	        override fun createQuery(): String {
	            // OR REPLACE means a second write with an existing id overwrites the whole row
	            // instead of failing, which is what lets upsertEvent act as an upsert. For
	            // example, writing the same id again with timeEnd set turns a NULL time_end into
	            // that value.
	            return "INSERT OR REPLACE INTO `events` (`id`,`local`,`time_start`,`time_end`,`queue_size_start`,`queue_size_end`) VALUES (?,?,?,?,?,?)"
	        }

	        // Placeholder positions 1 to 6 follow the column order in createQuery; swapping two
	        // binds would store values in the wrong columns without any error.
	        override fun bind(statement: SupportSQLiteStatement, entity: EventEntity) {
	            if (entity.id == null) {
	                statement.bindNull(1)
	            } else {
	                statement.bindString(1, entity.id)
	            }
	            // SQLite has no boolean type, so local is stored as 1 or 0, and getAllEvents reads
	            // any non-zero value back as true.
	            val _tmp: Int = if (entity.local) 1 else 0
	            statement.bindLong(2, _tmp.toLong())
	            statement.bindLong(3, entity.timeStart)
	            // Nullable fields bind SQL NULL rather than a number; for example, timeEnd null
	            // stores NULL in time_end.
	            if (entity.timeEnd == null) {
	                statement.bindNull(4)
	            } else {
	                statement.bindLong(4, entity.timeEnd)
	            }
	            // queueSizeStart is an Int widened to Long because the statement binds integers
	            // only through bindLong.
	            statement.bindLong(5, entity.queueSizeStart.toLong())
	            if (entity.queueSizeEnd == null) {
	                statement.bindNull(6)
	            } else {
	                statement.bindLong(6, entity.queueSizeEnd.toLong())
	            }
	        }
	    }
	    this.__insertionAdapterOfEventTypeEntity = object : EntityInsertionAdapter<EventTypeEntity>(__db) {
	        override fun createQuery(): String {
	            // A conflict on the (event_id, key) primary key replaces the earlier row, so an
	            // event keeps at most one types row per key.
	            return "INSERT OR REPLACE INTO `types` (`event_id`,`key`,`workspace_id`,`channel_id`,`post_id`,`conversation_id`) VALUES (?,?,?,?,?,?)"
	        }

	        // Each of the four Long ids defaults to null in EventTypeEntity and is then stored as
	        // NULL; positions 1 to 6 match the column list above.
	        override fun bind(statement: SupportSQLiteStatement, entity: EventTypeEntity) {
	            if (entity.eventId == null) {
	                statement.bindNull(1)
	            } else {
	                statement.bindString(1, entity.eventId)
	            }
	            if (entity.key == null) {
	                statement.bindNull(2)
	            } else {
	                statement.bindString(2, entity.key)
	            }
	            if (entity.workspaceId == null) {
	                statement.bindNull(3)
	            } else {
	                statement.bindLong(3, entity.workspaceId)
	            }
	            if (entity.channelId == null) {
	                statement.bindNull(4)
	            } else {
	                statement.bindLong(4, entity.channelId)
	            }
	            if (entity.postId == null) {
	                statement.bindNull(5)
	            } else {
	                statement.bindLong(5, entity.postId)
	            }
	            if (entity.conversationId == null) {
	                statement.bindNull(6)
	            } else {
	                statement.bindLong(6, entity.conversationId)
	            }
	        }
	    }
	    this.__insertionAdapterOfEventStateEntity = object : EntityInsertionAdapter<EventStateEntity>(__db) {
	        override fun createQuery(): String {
	            // The primary key is (event_id, state), so writing the same state twice for one
	            // event keeps only the latest error fields.
	            return "INSERT OR REPLACE INTO `states` (`event_id`,`state`,`error_code`,`error_message`,`error_id`) VALUES (?,?,?,?,?)"
	        }

	        override fun bind(statement: SupportSQLiteStatement, entity: EventStateEntity) {
	            if (entity.eventId == null) {
	                statement.bindNull(1)
	            } else {
	                statement.bindString(1, entity.eventId)
	            }
	            if (entity.name == null) {
	                statement.bindNull(2)
	            } else {
	                statement.bindString(2, entity.name)
	            }
	            if (entity.errorCode == null) {
	                statement.bindNull(3)
	            } else {
	                // errorCode is widened here for bindLong, and loadEventStates narrows it back
	                // with getInt.
	                statement.bindLong(3, entity.errorCode.toLong())
	            }
	            if (entity.errorMessage == null) {
	                statement.bindNull(4)
	            } else {
	                statement.bindString(4, entity.errorMessage)
	            }
	            if (entity.errorId == null) {
	                statement.bindNull(5)
	            } else {
	                statement.bindString(5, entity.errorId)
	            }
	        }
	    }
	    this.__deletionAdapterOfEventEntity = object : EntityDeletionOrUpdateAdapter<EventEntity>(__db) {
	        override fun createQuery(): String {
	            // Only the primary key is matched, so the other fields of the passed entity do not
	            // affect which row is removed.
	            return "DELETE FROM `events` WHERE `id` = ?"
	        }

	        override fun bind(statement: SupportSQLiteStatement, entity: EventEntity) {
	            // id is non-null in EventEntity, so there is no NULL branch. An id with no
	            // matching row deletes nothing and raises no error.
	            statement.bindString(1, entity.id)
	        }
	    }
	}

	/**
	 * Inserts or replaces one types row in its own transaction. If the insert throws, the
	 * transaction ends without being marked successful, so it rolls back and the exception reaches
	 * the suspended caller.
	 */
	override suspend fun insertEventType(eventType: EventTypeEntity) {
	    CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
	        override fun call(): Unit {
	            // endTransaction() sits in finally so it runs even when the insert throws.
	            // setTransactionSuccessful() is reached only after the insert returns normally.
	            __db.assertNotSuspendingTransaction()
	            __db.beginTransaction()
	            try {
	                __insertionAdapterOfEventTypeEntity.insert(eventType)
	                __db.setTransactionSuccessful()
	                return Unit
	            } finally {
	                __db.endTransaction()
	            }
	        }
	    })
	}

	/**
	 * Returns one DatabaseEvent per events row, each with its types and states attached; an empty
	 * events table gives an empty list.
	 */
	override suspend fun getAllEvents(): List<DatabaseEvent> {
	    val _sql: String = "SELECT * FROM events"
	    // The query has no placeholders, so zero bindings are requested. The pooled query object
	    // is given back by release in the finally below and must not be used after that.
	    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
	    val _cancellationSignal = CancellationSignal()
	    val _callable = object : Callable<List<DatabaseEvent>> {
	        override fun call(): List<DatabaseEvent> {
	            __db.assertNotSuspendingTransaction()
	            // One transaction covers the events read and both child reads, so all three see
	            // the same state of the database.
	            __db.beginTransaction()
	            try {
	                val _cursor: Cursor = DBUtil.query(__db, _statement, true, null)
	                try {
	                    // Column indexes are looked up once by name and reused for every row; a
	                    // missing column throws here before any row is read.
	                    val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
	                    val _cursorIndexOfLocal: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "local")
	                    val _cursorIndexOfTimeStart: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start")
	                    val _cursorIndexOfTimeEnd: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end")
	                    val _cursorIndexOfQueueSizeStart: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "queue_size_start")
	                    val _cursorIndexOfQueueSizeEnd: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "queue_size_end")
	                    // In the first pass each map gets one empty list per distinct event id,
	                    // for the loaders to fill. For example, rows with ids a and b give {a: [],
	                    // b: []} in both maps.
	                    val _collectionTypes: ArrayMap<String, ArrayList<EventTypeEntity>> = ArrayMap<String, ArrayList<EventTypeEntity>>()
	                    val _collectionStates: ArrayMap<String, ArrayList<EventStateEntity>> = ArrayMap<String, ArrayList<EventStateEntity>>()
	                    while (_cursor.moveToNext()) {
	                        val _tmpKey: String = _cursor.getString(_cursorIndexOfId)
	                        // The get-then-put keeps any list already stored, so a repeated id
	                        // would share a single list instead of getting a new one.
	                        val _tmpTypesCollection: MutableList<EventTypeEntity>? = _collectionTypes.get(_tmpKey)
	                        if (_tmpTypesCollection == null) {
	                            `_collectionTypes`.put(
	                                `_tmpKey`,
	                                arrayListOf<EventTypeEntity>()
	                            )
	                        }
	                        val _tmpKey_1: String = _cursor.getString(_cursorIndexOfId)
	                        val _tmpStatesCollection: MutableList<EventStateEntity>? = _collectionStates.get(_tmpKey_1)
	                        if (_tmpStatesCollection == null) {
	                            `_collectionStates`.put(
	                                `_tmpKey_1`,
	                                arrayListOf<EventStateEntity>()
	                            )
	                        }
	                    }
	                    // Rewinds to before the first row so the second loop visits every row
	                    // again. Without it, moveToNext would return false at once and the result
	                    // would be empty.
	                    _cursor.moveToPosition(-1)
	                    // Both loaders append into the lists held by these maps, so after these
	                    // two calls each id's lists contain its child rows.
	                    loadEventTypes(`_collectionTypes`)
	                    loadEventStates(`_collectionStates`)
	                    // The cursor's row count is used as the initial capacity, since exactly
	                    // one result is added per row.
	                    val _result: MutableList<DatabaseEvent> = ArrayList(_cursor.count)
	                    while (_cursor.moveToNext()) {
	                        // A row is treated as having no event only when all six columns are
	                        // NULL; otherwise each column is read, keeping NULL for time_end and
	                        // queue_size_end.
	                        val _tmpEvent: EventEntity?
	                        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLocal) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfQueueSizeStart) && _cursor.isNull(_cursorIndexOfQueueSizeEnd)) {
	                            _tmpEvent = null
	                        } else {
	                            val _tmpId: String = _cursor.getString(_cursorIndexOfId)
	                            val _tmpLocal: Boolean
	                            val _tmp_1: Int = _cursor.getInt(_cursorIndexOfLocal)
	                            // Any non-zero stored value counts as true, matching the 1/0
	                            // written by the insert adapter.
	                            _tmpLocal = _tmp_1 != 0
	                            val _tmpTimeStart: Long = _cursor.getLong(_cursorIndexOfTimeStart)
	                            val _tmpTimeEnd: Long?
	                            if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
	                                _tmpTimeEnd = null
	                            } else {
	                                _tmpTimeEnd = _cursor.getLong(_cursorIndexOfTimeEnd)
	                            }
	                            val _tmpQueueSizeStart: Int = _cursor.getInt(_cursorIndexOfQueueSizeStart)
	                            val _tmpQueueSizeEnd: Int?
	                            if (_cursor.isNull(_cursorIndexOfQueueSizeEnd)) {
	                                _tmpQueueSizeEnd = null
	                            } else {
	                                _tmpQueueSizeEnd = _cursor.getInt(_cursorIndexOfQueueSizeEnd)
	                            }
	                            _tmpEvent = EventEntity(_tmpId, _tmpLocal, _tmpTimeStart, _tmpTimeEnd, _tmpQueueSizeStart, _tmpQueueSizeEnd)
	                        }
	                        val _tmpTypesCollection_1: MutableList<EventTypeEntity>
	                        val _tmpKey_2: String = _cursor.getString(_cursorIndexOfId)
	                        // The first pass added every id, so this lookup returns the list the
	                        // loader filled; the fresh empty list is only a fallback when no entry
	                        // exists.
	                        val _tmp_2: MutableList<EventTypeEntity>? = _collectionTypes.get(_tmpKey_2)
	                        if (_tmp_2 != null) {
	                            _tmpTypesCollection_1 = _tmp_2
	                        } else {
	                            _tmpTypesCollection_1 = arrayListOf<EventTypeEntity>()
	                        }
	                        val _tmpStatesCollection_1: MutableList<EventStateEntity>
	                        val _tmpKey_3: String = _cursor.getString(_cursorIndexOfId)
	                        val _tmp_3: MutableList<EventStateEntity>? = _collectionStates.get(_tmpKey_3)
	                        if (_tmp_3 != null) {
	                            _tmpStatesCollection_1 = _tmp_3
	                        } else {
	                            _tmpStatesCollection_1 = arrayListOf<EventStateEntity>()
	                        }
	                        // Pairs the event read from this row with the types and states lists
	                        // found for its id.
	                        val _item: DatabaseEvent = DatabaseEvent(_tmpEvent!!, _tmpTypesCollection_1, _tmpStatesCollection_1)
	                        _result.add(_item)
	                    }
	                    // Reached only after every row is built. An exception above skips this
	                    // line, so endTransaction rolls back.
	                    __db.setTransactionSuccessful()
	                    return _result
	                } finally {
	                    // The cursor is closed and the pooled query released even when reading
	                    // fails, so neither is left open.
	                    _cursor.close()
	                    _statement.release()
	                }
	            } finally {
	                __db.endTransaction()
	            }
	        }
	    }
	    // Already inside an open transaction: run in place, otherwise on the transaction dispatcher.
	    return CoroutinesRoom.execute(__db, true, _cancellationSignal, _callable)
	}

	/**
	 * Same transaction shape as insertEventType, for one states row; an existing row with the same
	 * (event_id, state) is replaced.
	 */
	override suspend fun insertEventState(eventState: EventStateEntity) {
	    CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
	        override fun call(): Unit {
	            __db.assertNotSuspendingTransaction()
	            __db.beginTransaction()
	            try {
	                __insertionAdapterOfEventStateEntity.insert(eventState)
	                __db.setTransactionSuccessful()
	                return Unit
	            } finally {
	                __db.endTransaction()
	            }
	        }
	    })
	}

	/**
	 * Creates the events row, or overwrites the row with the same id, in one transaction; types
	 * and states rows are written by their own methods.
	 */
	override suspend fun upsertEvent(event: EventEntity) {
	    CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
	        override fun call(): Unit {
	            __db.assertNotSuspendingTransaction()
	            __db.beginTransaction()
	            try {
	                __insertionAdapterOfEventEntity.insert(event)
	                __db.setTransactionSuccessful()
	                return Unit
	            } finally {
	                __db.endTransaction()
	            }
	        }
	    })
	}

	/**
	 * Removes the events row whose id matches, inside one transaction; this statement targets only
	 * the events table.
	 */
	override suspend fun deleteEvent(event: EventEntity) {
	    CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
	        override fun call(): Unit {
	            __db.assertNotSuspendingTransaction()
	            __db.beginTransaction()
	            try {
	                __deletionAdapterOfEventEntity.handle(event)
	                __db.setTransactionSuccessful()
	                return Unit
	            } finally {
	                __db.endTransaction()
	            }
	        }
	    })
	}

	/**
	 * Appends to the lists in map the states rows whose event_id is a key of map; an empty map
	 * returns without querying. It opens no transaction of its own and runs on the caller's thread
	 * and connection, which is inside getAllEvents' transaction when called from there.
	 */
	fun loadEventStates(map: ArrayMap<String, ArrayList<EventStateEntity>>) {
	    val __mapKeySet: MutableSet<String> = `map`.keys
	    if (__mapKeySet.isEmpty()) {
	        return
	    }
	    // Over 999 keys, the map is split into chunks of at most 999, each loaded by a recursive
	    // call, so no single IN list binds more than 999 parameters. For example, 2500 keys run as
	    // 999, 999 and 502. The chunks hold the same list objects as map, so rows land in the
	    // caller's lists.
	    if (`map`.size > 999) {
	        var _tmpInnerMap: ArrayMap<String, ArrayList<EventStateEntity>> = ArrayMap<String, ArrayList<EventStateEntity>>(999)
	        var _tmpIndex: Int = 0
	        var _containerIndex: Int = 0
	        val _limit: Int = `map`.size
	        while (_tmpIndex < _limit) {
	            val _item_1: String = `map`.keyAt(_tmpIndex)
	            val _item_2: ArrayList<EventStateEntity> = `map`.valueAt(_tmpIndex)
	            `_tmpInnerMap`.put(`_item_1`, `_item_2`)
	            _tmpIndex++
	            _containerIndex++
	            if (_containerIndex == 999) {
	                loadEventStates(`_tmpInnerMap`)
	                `_tmpInnerMap` = ArrayMap<String, ArrayList<EventStateEntity>>(999)
	                _containerIndex = 0
	            }
	        }
	        // Loads the last, partial chunk. With an exact multiple of 999 keys, such as 1998, the
	        // counter is already 0 and no extra call is made.
	        if (_containerIndex > 0) {
	            loadEventStates(`_tmpInnerMap`)
	        }
	        return
	    }
	    val _stringBuilder: StringBuilder = StringBuilder()
	    // Builds one IN query with one placeholder per key; for example, 3 keys give IN (?,?,?)
	    // bound at positions 1 to 3.
	    `_stringBuilder`.append("SELECT `event_id`,`state`,`error_code`,`error_message`,`error_id` FROM `states` WHERE `event_id` IN (")
	    val _inputSize: Int = __mapKeySet.size
	    StringUtil.appendPlaceholders(`_stringBuilder`, _inputSize)
	    `_stringBuilder`.append(")")
	    val _sql: String = `_stringBuilder`.toString()
	    val _argCount: Int = 0 + _inputSize
	    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
	    // SQLite placeholders are numbered from 1, so binding starts at 1 and advances once per
	    // key in key-set order.
	    var _argIndex: Int = 1
	    for (_item: String? in __mapKeySet) {
	        if (_item == null) {
	            _stmt.bindNull(_argIndex)
	        } else {
	            _stmt.bindString(_argIndex, _item)
	        }
	        _argIndex++
	    }
	    // Reads on the caller's connection, so the result sees the caller's open transaction.
	    val _cursor: Cursor = DBUtil.query(__db, _stmt, false, null)
	    try {
	        val _itemKeyIndex: Int = CursorUtil.getColumnIndex(_cursor, "event_id")
	        // Without an event_id column no row could be matched to a key, so the method returns
	        // and every list stays as it was.
	        if (_itemKeyIndex == -1) {
	            return
	        }
	        val _cursorIndexOfEventId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id")
	        val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "state")
	        val _cursorIndexOfErrorCode: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code")
	        val _cursorIndexOfErrorMessage: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message")
	        val _cursorIndexOfErrorId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "error_id")
	        while (_cursor.moveToNext()) {
	            val _tmpKey: String
	            _tmpKey = _cursor.getString(_itemKeyIndex)
	            // A row whose event_id is not a key of map is skipped; otherwise it is appended,
	            // so an event with no states keeps an empty list.
	            val _tmpRelation: MutableList<EventStateEntity>? = `map`.get(`_tmpKey`)
	            if (_tmpRelation != null) {
	                val _item_1: EventStateEntity
	                val _tmpEventId: String = _cursor.getString(_cursorIndexOfEventId)
	                // state is read as non-null because it is part of the table's primary key.
	                val _tmpName: String = _cursor.getString(_cursorIndexOfName)
	                val _tmpErrorCode: Int?
	                if (_cursor.isNull(_cursorIndexOfErrorCode)) {
	                    _tmpErrorCode = null
	                } else {
	                    _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode)
	                }
	                val _tmpErrorMessage: String?
	                if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
	                    _tmpErrorMessage = null
	                } else {
	                    _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage)
	                }
	                val _tmpErrorId: String?
	                if (_cursor.isNull(_cursorIndexOfErrorId)) {
	                    _tmpErrorId = null
	                } else {
	                    _tmpErrorId = _cursor.getString(_cursorIndexOfErrorId)
	                }
	                _item_1 = EventStateEntity(_tmpEventId, _tmpName, _tmpErrorCode, _tmpErrorMessage, _tmpErrorId)
	                _tmpRelation.add(_item_1)
	            }
	        }
	    } finally {
	        _cursor.close()
	    }
	}

	/**
	 * Mirrors loadEventStates for the types table: the same empty-map return, 999-key chunking and
	 * IN query, appending each types row to the list for its event_id.
	 */
	fun loadEventTypes(map: ArrayMap<String, ArrayList<EventTypeEntity>>) {
	    val __mapKeySet: MutableSet<String> = `map`.keys
	    if (__mapKeySet.isEmpty()) {
	        return
	    }
	    // Chunks of at most 999 keys share the caller's list objects, so the recursive calls fill
	    // the original map; for example, 1000 keys run as 999 and 1.
	    if (`map`.size > 999) {
	        var _tmpInnerMap: ArrayMap<String, ArrayList<EventTypeEntity>> = ArrayMap<String, ArrayList<EventTypeEntity>>(999)
	        var _tmpIndex: Int = 0
	        var _containerIndex: Int = 0
	        val _limit: Int = `map`.size
	        while (_tmpIndex < _limit) {
	            val _item_1: String = `map`.keyAt(_tmpIndex)
	            val _item_2: ArrayList<EventTypeEntity> = `map`.valueAt(_tmpIndex)
	            `_tmpInnerMap`.put(`_item_1`, `_item_2`)
	            _tmpIndex++
	            _containerIndex++
	            if (_containerIndex == 999) {
	                loadEventTypes(`_tmpInnerMap`)
	                `_tmpInnerMap` = ArrayMap<String, ArrayList<EventTypeEntity>>(999)
	                _containerIndex = 0
	            }
	        }
	        if (_containerIndex > 0) {
	            loadEventTypes(`_tmpInnerMap`)
	        }
	        return
	    }
	    val _stringBuilder: StringBuilder = StringBuilder()
	    // One placeholder per key is appended below; the statement reads the six columns that
	    // EventTypeEntity needs.
	    `_stringBuilder`.append("SELECT `event_id`,`key`,`workspace_id`,`channel_id`,`post_id`,`conversation_id` FROM `types` WHERE `event_id` IN (")
	    val _inputSize: Int = __mapKeySet.size
	    StringUtil.appendPlaceholders(`_stringBuilder`, _inputSize)
	    `_stringBuilder`.append(")")
	    val _sql: String = `_stringBuilder`.toString()
	    val _argCount: Int = 0 + _inputSize
	    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
	    var _argIndex: Int = 1
	    for (_item: String? in __mapKeySet) {
	        if (_item == null) {
	            _stmt.bindNull(_argIndex)
	        } else {
	            _stmt.bindString(_argIndex, _item)
	        }
	        _argIndex++
	    }
	    val _cursor: Cursor = DBUtil.query(__db, _stmt, false, null)
	    try {
	        val _itemKeyIndex: Int = CursorUtil.getColumnIndex(_cursor, "event_id")
	        // A missing event_id column leaves every list untouched instead of throwing.
	        if (_itemKeyIndex == -1) {
	            return
	        }
	        val _cursorIndexOfEventId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id")
	        val _cursorIndexOfKey: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "key")
	        val _cursorIndexOfWorkspaceId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "workspace_id")
	        val _cursorIndexOfChannelId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id")
	        val _cursorIndexOfPostId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "post_id")
	        val _cursorIndexOfConversationId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id")
	        while (_cursor.moveToNext()) {
	            val _tmpKey: String
	            // The match key comes from the same event_id column as _tmpEventId, so both hold
	            // the same value.
	            _tmpKey = _cursor.getString(_itemKeyIndex)
	            val _tmpRelation: MutableList<EventTypeEntity>? = `map`.get(`_tmpKey`)
	            if (_tmpRelation != null) {
	                val _item_1: EventTypeEntity
	                val _tmpEventId: String = _cursor.getString(_cursorIndexOfEventId)
	                val _tmpKey_1: String = _cursor.getString(_cursorIndexOfKey)
	                // Each optional id is read as null when its column is NULL, so a stored NULL
	                // is never turned into 0 by getLong.
	                val _tmpWorkspaceId: Long?
	                if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
	                    _tmpWorkspaceId = null
	                } else {
	                    _tmpWorkspaceId = _cursor.getLong(_cursorIndexOfWorkspaceId)
	                }
	                val _tmpChannelId: Long?
	                if (_cursor.isNull(_cursorIndexOfChannelId)) {
	                    _tmpChannelId = null
	                } else {
	                    _tmpChannelId = _cursor.getLong(_cursorIndexOfChannelId)
	                }
	                val _tmpPostId: Long?
	                if (_cursor.isNull(_cursorIndexOfPostId)) {
	                    _tmpPostId = null
	                } else {
	                    _tmpPostId = _cursor.getLong(_cursorIndexOfPostId)
	                }
	                val _tmpConversationId: Long?
	                if (_cursor.isNull(_cursorIndexOfConversationId)) {
	                    _tmpConversationId = null
	                } else {
	                    _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId)
	                }
	                _item_1 = EventTypeEntity(_tmpEventId, _tmpKey_1, _tmpWorkspaceId, _tmpChannelId, _tmpPostId, _tmpConversationId)
	                // Appending to the shared list is what lets getAllEvents see this row after
	                // the loader returns.
	                _tmpRelation.add(_item_1)
	            }
	        }
	    } finally {
	        _cursor.close()
	    }
	}
}
