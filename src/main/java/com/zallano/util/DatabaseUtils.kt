/*
 * Reads typed values from a Cursor by column name and writes the matching ContentValues entries.
 * Lists share one text encoding: id arrays are joined with commas and generic lists with pipes.
 * Each read resolves its column with getColumnIndexOrThrow, so an unknown column name throws
 * IllegalArgumentException. Booleans are stored as integers and read back as true only for 1. The
 * DatabaseUtils object exposes the same functions as static methods, some under a second name.
 */
@file:JvmName("DatabaseUtilsKt")

package com.zallano.util

import android.content.ContentValues
import android.database.Cursor
import java.util.Date

fun joinIds(userIds: LongArray): String {
    return userIds.joinToString(",")
}

fun Cursor.getBoolean(columnName: String): Boolean {
    val index = getColumnIndexOrThrow(columnName)
    return getBooleanAt(index)
}

fun Cursor.getBooleanAt(columnIndex: Int): Boolean {
    // Any stored value other than 1, such as 2 or -1, reads as false.
    return getInt(columnIndex) == 1
}

fun Cursor.getInt(columnName: String): Int {
    return getInt(getColumnIndexOrThrow(columnName))
}

fun Cursor.getDate(columnName: String): Date {
    val index = getColumnIndexOrThrow(columnName)
    return Date(getLong(index))
}

fun Cursor.getLong(columnName: String): Long {
    return getLong(getColumnIndexOrThrow(columnName))
}

fun splitLongs(string: String?, delimiter: String): List<Long>? {
    // Pieces that do not parse as a Long are dropped silently: "1,x,3" split on "," gives [1, 3],
    // and an empty string gives an empty list. A null string gives null.
    return string?.split(delimiter)?.mapNotNull { it.toLongOrNull() }
}

fun Cursor.getNullableLong(columnName: String): Long? {
    val index = getColumnIndexOrThrow(columnName)
    // The isNull check comes first, so a NULL column yields null rather than whatever getLong
    // returns for it.
    return if (!isNull(index)) getLong(index) else null
}

fun Cursor.getNullableBoolean(columnName: String): Boolean? {
    val index = getColumnIndexOrThrow(columnName)
    return if (!isNull(index)) getBooleanAt(index) else null
}

fun Cursor.getString2(columnName: String): String {
    return getString(getColumnIndexOrThrow(columnName))
}

fun Cursor.getLongArray(columnName: String): LongArray {
    // A NULL column becomes an empty array rather than null, so callers cannot tell NULL from an
    // empty stored value.
    return splitLongs(getNullableString(columnName), delimiter = ",")?.toLongArray() ?: longArrayOf()
}

fun Cursor.getLongList(columnName: String): List<Long>? {
    // Unlike getLongArray, this splits on "|" and keeps null for a NULL column.
    return splitLongs(getNullableString(columnName), delimiter = "|")
}

fun Cursor.getStringList(columnName: String): List<String> {
    // A NULL column gives an empty list, but an empty string gives a list holding one empty
    // string, since split returns at least one element.
    return getNullableString(columnName)?.split("|") ?: emptyList()
}

fun Cursor.getNullableString(columnName: String): String? {
    val index = getColumnIndexOrThrow(columnName)
    return if (!isNull(index)) getString(index) else null
}

fun putDate(values: ContentValues, key: String, value: Date?) {
    // A null date is stored as a NULL column rather than being omitted. Non-null dates are stored
    // as epoch milliseconds.
    values.put(key, value?.time)
}

fun putLongArray(values: ContentValues, key: String, value: LongArray?) {
    values.put(key, value?.let { joinIds(it) })
}

fun <T> putList(values: ContentValues, key: String, value: List<T>?) {
    // Elements are joined through toString with "|", the delimiter getLongList and getStringList
    // split on.
    values.put(key, value?.joinToString("|"))
}

fun putBoolean(values: ContentValues, key: String, value: Boolean?) {
    // A null value is stored as a NULL column.
    values.put(key, value?.int)
}

/**
 * Java-style entry point for callers that name the class: `DatabaseUtils.getLong(cursor, "id")`.
 */
object DatabaseUtils {
    @JvmStatic fun getLong(cursor: Cursor, columnName: String): Long = cursor.getLong(columnName)
    @JvmStatic fun getNullableString(cursor: Cursor, columnName: String): String? = cursor.getNullableString(columnName)
    @JvmStatic fun getLongArray(cursor: Cursor, columnName: String): LongArray = cursor.getLongArray(columnName)
    @JvmStatic fun getBoolean(cursor: Cursor, columnName: String): Boolean = cursor.getBoolean(columnName)
    @JvmStatic fun getNullableLong(cursor: Cursor, columnName: String): Long? = cursor.getNullableLong(columnName)
    @JvmStatic fun putBoolean(values: ContentValues, key: String, value: Boolean?) = com.zallano.util.putBoolean(values, key, value)
    @JvmStatic fun joinIds(userIds: LongArray): String = com.zallano.util.joinIds(userIds)
    @JvmStatic fun getStringList(cursor: Cursor, columnName: String): List<String> = cursor.getStringList(columnName)
    @JvmStatic fun getInt(cursor: Cursor, columnName: String): Int = cursor.getInt(columnName)
    @JvmStatic fun <T> putList(values: ContentValues, key: String, value: List<T>?) = com.zallano.util.putList(values, key, value)
    @JvmStatic fun getLongList(cursor: Cursor, columnName: String): List<Long>? = cursor.getLongList(columnName)
    @JvmStatic fun getString2(cursor: Cursor, columnName: String): String = cursor.getString2(columnName)
    @JvmStatic fun getDate(cursor: Cursor, columnName: String): Date = cursor.getDate(columnName)
    @JvmStatic fun putDate(values: ContentValues, key: String, value: Date?) = com.zallano.util.putDate(values, key, value)
    /**
     * getString delegates to getString2, so both names read the column the same way.
     */
    @JvmStatic fun getString(cursor: Cursor, columnName: String): String = cursor.getString2(columnName)
    /**
     * putValue and putStringList are further names for putBoolean and putList.
     */
    @JvmStatic fun putValue(values: ContentValues, key: String, value: Boolean?) = putBoolean(values, key, value)
    @JvmStatic fun <T> putStringList(values: ContentValues, key: String, value: List<T>?) = putList(values, key, value)
}
