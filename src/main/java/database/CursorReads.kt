/*
 * Lets the code query the database and read the cursor back through plain functions. Every
 * function passes its arguments straight on, either to DatabaseHelper.query or to one of
 * CursorReader's readers. The usual order is to get a Cursor from query or queryCursor and then
 * hand it to a reader. The JvmName makes these functions static methods of DatabaseReads when
 * called from Java.
 */
@file:JvmName("DatabaseReads")

package database

import android.database.Cursor
import app.database.CursorReader
import app.database.DatabaseHelper
import app.model.User2
import com.zallano.model.Draft

// The query layer's query and CursorReader's readers in the call forms app/repo and
// app/references import from the package database.

fun query(db: DatabaseHelper, table: String, columns: Array<String>? = null, selection: String? = null,
          selectionArgs: Array<String>? = null, groupBy: String? = null, having: String? = null, orderBy: String? = null,
          limit: Int? = null): Cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit)

/**
 * Unlike query, every argument must be given, and no limit is passed to the helper.
 */
fun queryCursor(db: DatabaseHelper, table: String, columns: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                groupBy: String?, having: String?, orderBy: String?): Cursor =
    db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy)

fun Cursor.readLongSet(): Set<Long> = CursorReader.readLongSet(this)
/**
 * readLongSet is both an extension and a plain function, so both would compile to a static
 * readLongSet(Cursor). This name keeps their JVM signatures apart.
 */
@JvmName("readLongSetOf")
fun readLongSet(cursor: Cursor): Set<Long> = CursorReader.readLongSet(cursor)
fun readDetailArray(cursor: Cursor): Array<app.model.Attachment> = CursorReader.readDetailArray(cursor)
fun Cursor.readFirstProfile(): Draft? = CursorReader.readFirstProfile(this)
fun Cursor.readFirstGroup(): User2? = CursorReader.readFirstGroup(this)
fun Cursor.readFirstString(): String? = CursorReader.readFirstString(this)
fun Cursor.readUserMap(): Map<Long, User2> = CursorReader.readUserMapById(this)

/**
 * The cast is unchecked because of erasure. A wrong T only shows up as a ClassCastException when
 * an element is used.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Cursor.readRecordList(): List<T> = CursorReader.readRecordList(this) as List<T>

@Suppress("UNCHECKED_CAST")
fun <T> Cursor.readItemMapById(): Map<Long, T> = CursorReader.readItemMapById(this) as Map<Long, T>
