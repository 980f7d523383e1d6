package app.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * The one connection of the query layer: DbHelper (the schema, the write lock and the transaction
 * calls, reached as openHelper, database, connection or transaction(s)), a writer for the plain
 * update/insert/delete statements (writer or writable) and the reads. Every read returns its cursor
 * already moved to the first row, where CursorReader's and DbMapper's readers start.
 */
open class DatabaseHelper(helper: DbHelper) {
    @JvmField val openHelper: DbHelper = helper
    @JvmField val database: DbHelper = helper
    @JvmField val connection: DbHelper = helper
    @JvmField val transaction: DbHelper = helper
    @JvmField val transactions: DbHelper = helper
    @JvmField val db: DbHelper = helper
    /** The lock/transaction names the com.zallano sync tasks use. */
    @JvmField val session: DbHelper = helper
    @JvmField val helper: DbHelper = helper
    @JvmField val transactionManager: DbHelper = helper
    @JvmField val writer: DatabaseWriter = DatabaseWriter(helper)
    @JvmField val writable: DatabaseWriter = writer

    @JvmOverloads
    fun query(
        table: String,
        columns: Array<String>? = null,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        groupBy: String? = null,
        having: String? = null,
        orderBy: String? = null,
        limit: Int? = null,
    ): Cursor = openHelper.writeDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit?.toString())
        .apply { moveToFirst() }

    /**
     * Runs the block under the write lock inside one transaction; the lock is taken first and
     * released last, also when the block throws.
     */
    fun executeTransaction(block: () -> Unit) {
        openHelper.acquireWriteLock()
        try {
            openHelper.beginTransaction()
            try {
                block()
            } finally {
                openHelper.commitTransaction()
            }
        } finally {
            openHelper.releaseWriteLock()
        }
    }

    /** Runs the block with the writer under the write lock inside one transaction. */
    fun readWrite(block: (DatabaseWriter) -> Unit) = executeTransaction { block(writer) }

    /**
     * Plain statements on the helper's connection. The static forms take the writer first and a
     * mask of the arguments left at their defaults (bit i = argument i after the writer).
     */
    open class Writer(@JvmField val helper: DbHelper) {

        @JvmOverloads
        fun update(table: String, values: ContentValues, whereClause: String? = null, whereArgs: Array<String>? = null,
                   conflictAlgorithm: Int = SQLiteDatabase.CONFLICT_NONE): Int =
            helper.writeDb.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm)

        @JvmOverloads
        fun insert(table: String, values: ContentValues, conflictAlgorithm: Int = SQLiteDatabase.CONFLICT_REPLACE): Long =
            helper.writeDb.insertWithOnConflict(table, null, values, conflictAlgorithm)

        @JvmOverloads
        fun delete(table: String, whereClause: String? = null, whereArgs: Array<String>? = null): Int =
            helper.writeDb.delete(table, whereClause, whereArgs)

        fun deleteWhere(table: String, whereClause: String?, whereArgs: Array<String>?): Int = delete(table, whereClause, whereArgs)

        /** Empties every table of the schema. */
        fun clearAll() {
            for (table in helper.tables) delete(table.name)
        }

        companion object {
            @JvmStatic
            fun update(writer: Writer, table: String, values: ContentValues, whereClause: String?, whereArgs: Array<String>?,
                       conflictAlgorithm: Int, mask: Int): Int =
                writer.update(table, values, whereClause, whereArgs, if (mask and 16 != 0) SQLiteDatabase.CONFLICT_NONE else conflictAlgorithm)

            @JvmStatic
            @JvmName("update\$default")
            fun updateDefault(writer: Writer, table: String, values: ContentValues, whereClause: String?, whereArgs: Array<String>?,
                              conflictAlgorithm: Int, mask: Int): Int = update(writer, table, values, whereClause, whereArgs, conflictAlgorithm, mask)

            @JvmStatic
            fun updateWithDefaults(writer: Writer, table: String, values: ContentValues, whereClause: String?, whereArgs: Array<String>?,
                                   conflictAlgorithm: Int, mask: Int): Int = update(writer, table, values, whereClause, whereArgs, conflictAlgorithm, mask)

            @JvmStatic
            fun insert(writer: Writer, table: String, values: ContentValues, conflictAlgorithm: Int, mask: Int): Long =
                writer.insert(table, values, if (mask and 4 != 0) SQLiteDatabase.CONFLICT_REPLACE else conflictAlgorithm)

            @JvmStatic
            fun insertWithDefaults(writer: Writer, table: String, values: ContentValues, conflictAlgorithm: Int, mask: Int): Long =
                insert(writer, table, values, conflictAlgorithm, mask)

            @JvmStatic
            fun delete(writer: Writer, table: String, whereClause: String?, whereArgs: Array<String>?, mask: Int): Int =
                writer.delete(table, if (mask and 2 != 0) null else whereClause, whereArgs)

            @JvmStatic
            @JvmName("delete\$default")
            fun deleteDefault(writer: Writer, table: String, whereClause: String?, whereArgs: Array<String>?, mask: Int): Int =
                delete(writer, table, whereClause, whereArgs, mask)

            @JvmStatic
            @JvmName("deleteRows\$default")
            fun deleteRowsDefault(writer: Writer, table: String, whereClause: String?, whereArgs: Array<String>?, mask: Int): Int =
                delete(writer, table, whereClause, whereArgs, mask)
        }
    }

    class DatabaseWriter(helper: DbHelper) : Writer(helper)

    companion object {
        /** The static form of [query]: limit is left out when bit 7 of the mask is set. */
        @JvmStatic
        fun query(helper: DatabaseHelper, table: String, columns: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                  groupBy: String?, having: String?, orderBy: String?, limit: Int, mask: Int): Cursor =
            helper.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, if (mask and 128 != 0) null else limit)

        @JvmStatic
        @JvmOverloads
        fun query(helper: DatabaseHelper, table: String, columns: Array<String>? = null, selection: String? = null,
                  selectionArgs: Array<String>? = null, groupBy: String? = null, having: String? = null, orderBy: String? = null,
                  limit: Int? = null): Cursor = helper.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit)
    }
}
