/*
 * Gives DbMapper's cursor readers a receiver form for the sync code. Each extension passes the
 * cursor, plus readMultiMap's two column names, straight to the DbMapper function of the same name
 * and adds no logic of its own.
 */
package com.zallano.db

import android.database.Cursor

// DbMapper's single-value readers in the receiver form the sync tasks call: `cursor.readLongOrZero()`.
fun Cursor.readLongOrZero(): Long = DbMapper.readLongOrZero(this)

fun Cursor.readFirstString(): String? = DbMapper.readFirstString(this)

fun Cursor.readLong(): Long = DbMapper.readLong(this)

fun Cursor.readNullableLong(): Long? = DbMapper.readNullableLong(this)

fun Cursor.readIdArray(): LongArray = DbMapper.readIdArray(this)

fun Cursor.readMultiMap(keyColumn: String, valueColumn: String): Map<Long, List<Long>> =
    DbMapper.readMultiMap(this, keyColumn, valueColumn)

fun Cursor.readObjIndexInfos(): Array<DbMapper.ObjIndexInfo> = DbMapper.readObjIndexInfos(this)

fun Cursor.readWorkspace(): com.zallano.model.Workspace? = DbMapper.readWorkspace(this)
