@file:JvmName("SelectKt")

package com.zallano.db

import android.database.Cursor
import app.database.DatabaseHelper

/**
 * The query of the one connection under the name the loaders and view models call it by: the cursor
 * comes back on its first row.
 */
fun DatabaseHelper.select(
    table: String,
    columns: Array<String>? = null,
    selection: String? = null,
    selectionArgs: Array<String>? = null,
    groupBy: String? = null,
    having: String? = null,
    orderBy: String? = null,
    limit: Int? = null,
): Cursor = query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit)
