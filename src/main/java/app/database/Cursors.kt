package app.database

import android.database.Cursor

// CursorReader's readers in the extension form the Kotlin callers use (cursor.readFirstRecord()).

fun Cursor.hasRows() = CursorReader.hasRows(this)
fun Cursor.isEmpty() = CursorReader.isEmpty(this)
/** The query layer hands cursors moved to their first row; true when there is no first row. */
fun Cursor.moveToFirstFailed() = !moveToFirst()
fun Cursor.readFirstNullableLong() = CursorReader.readFirstNullableLong(this)
fun Cursor.readFirstLongOrZero() = CursorReader.readFirstLongOrZero(this)
fun Cursor.readFirstString() = CursorReader.readFirstString(this)
fun Cursor.readFirstRecord() = CursorReader.readFirstRecord(this)
fun Cursor.readFirstAccount() = CursorReader.readFirstAccount(this)
fun Cursor.readFirstTag() = CursorReader.readFirstTag(this)
fun Cursor.readFirstMember() = CursorReader.readFirstMember(this)
fun Cursor.readFirstFolder() = CursorReader.readFirstFolder(this)
fun Cursor.readFirstGroup() = CursorReader.readFirstGroup(this)
fun Cursor.readFirstProfile() = CursorReader.readFirstProfile(this)
fun Cursor.readLongArray() = CursorReader.readLongArray(this)
fun Cursor.readLongSet() = CursorReader.readLongSet(this)
fun Cursor.readUserIdSet() = CursorReader.readUserIdSet(this)
fun Cursor.readFolderMap() = CursorReader.readFolderMap(this)
fun Cursor.readReactionUserIds() = CursorReader.readReactionUserIds(this)
fun Cursor.readRecordList() = CursorReader.readRecordList(this)
fun Cursor.readItemMapById() = CursorReader.readItemMapById(this)
fun Cursor.readUserMap() = CursorReader.readUserMapById(this)
fun readDetailArray(cursor: Cursor) = CursorReader.readDetailArray(cursor)
fun Cursor.readDetailArray() = CursorReader.readDetailArray(this)
