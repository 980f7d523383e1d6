@file:JvmName("DbKt")

package com.zallano.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.database.DatabaseHelper

/**
 * Runs the query and moves the cursor to its first row, where DbMapper's readers start reading.
 */
fun SQLiteDatabase.query(
    table: String,
    columns: Array<String>? = null,
    selection: String? = null,
    selectionArgs: Array<String>? = null,
    groupBy: String? = null,
    having: String? = null,
    orderBy: String? = null,
    limit: String? = null,
): Cursor = query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit).apply { moveToFirst() }

/**
 * Java-style entry point for callers that name the class: `Db.query(db, "users", columns, selection)`.
 */
object Db {
    @JvmStatic
    @JvmOverloads
    fun query(
        db: SQLiteDatabase,
        table: String,
        columns: Array<String>? = null,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        groupBy: String? = null,
        having: String? = null,
        orderBy: String? = null,
        limit: String? = null,
    ): Cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit).apply { moveToFirst() }

    /** The same on the query layer's connection (dbAdapter.db / .database); limit is a row count. */
    @JvmStatic
    @JvmOverloads
    fun query(
        db: DatabaseHelper,
        table: String,
        columns: Array<String>? = null,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        groupBy: String? = null,
        having: String? = null,
        orderBy: String? = null,
        limit: Int? = null,
    ): Cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit)

    /** The Java form with the defaults mask of DatabaseHelper.query. */
    @JvmStatic
    fun query(db: DatabaseHelper, table: String, columns: Array<String>?, selection: String?, selectionArgs: Array<String>?,
              groupBy: String?, having: String?, orderBy: String?, limit: Int, mask: Int): Cursor =
        DatabaseHelper.query(db, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, mask)
}
