@file:JvmName("CursorReads")

package app.database

import android.database.Cursor
import app.model.Channel
import app.model.Message2
import app.model.Post
import app.model.SendStatus
import app.model.User2
import app.model.UserGroup

// The Kotlin call forms of CursorReader's readers (each closes the cursor) and of the query
// layer's query, as app/ code imports them from app.database.

fun Cursor.readFirstNullableLong(): Long? = CursorReader.readFirstNullableLong(this)
fun Cursor.readFirstLongOrZero(): Long = CursorReader.readFirstLongOrZero(this)
fun Cursor.readLongSet(): Set<Long> = CursorReader.readLongSet(this)
fun Cursor.readLongArray(): LongArray = CursorReader.readLongArray(this)
fun Cursor.readFirstRecord(): Post? = CursorReader.readFirstRecord(this)
fun Cursor.hasRows(): Boolean = CursorReader.hasRows(this)
fun Cursor.isEmpty(): Boolean = CursorReader.isEmpty(this)
fun Cursor.readUserMap(): Map<Long, User2> = CursorReader.readUserMapById(this)
fun Cursor.readUserIdSet(): Set<Long> = CursorReader.readUserIdSet(this)
fun Cursor.readSettingList(): List<UserGroup> = CursorReader.readSettingList(this)
fun Cursor.readReactionUserIds(): Map<String, LongArray>? = CursorReader.readReactionUserIds(this)
fun Cursor.readItemList(): List<Channel> = CursorReader.readItemList(this)
fun Cursor.firstItem(): Channel? = CursorReader.readFirstItem(this)
fun Cursor.readGroupList(): List<User2> = CursorReader.readGroupList(this)
fun Cursor.readFolderMap(): Map<String, SendStatus> = CursorReader.readFolderMap(this)
fun Cursor.readFirstTag(): Message2? = CursorReader.readFirstTag(this)
fun Cursor.readFirstMember(): app.model.Conversation? = CursorReader.readFirstMember(this)
fun Cursor.readFirstFolder(): SendStatus? = CursorReader.readFirstFolder(this)
fun Cursor.readFirstAccount(): app.model.Comment? = CursorReader.readFirstAccount(this)
fun Cursor.readDetailArray(): Array<app.model.Attachment> = CursorReader.readDetailArray(this)

/** True when the cursor has no first row to move to. */
fun Cursor.moveToFirstFailed(): Boolean = !moveToFirst()

/** The query of the channels list: channels joined as the layer joins them, grouped and ordered by the caller. */
fun buildChannelQuery(db: DatabaseHelper, joinSql: String, columns: Array<String>, where: String?, groupBy: String?,
                      having: String?, orderBy: String?) =
    db.query(joinSql, columns, where, null, groupBy, having, orderBy)

fun query(db: DatabaseHelper, table: String, columns: Array<String>? = null, selection: String? = null,
          selectionArgs: Array<String>? = null, groupBy: String? = null, having: String? = null, orderBy: String? = null,
          limit: Int? = null): Cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit)
