package app.database;

import com.zallano.db.DbTable;

/**
 * One table of app/database/DbHelper's schema: name, {column, type} pairs, primary-key columns
 * (or null) and {column, parent table, parent column} foreign keys (or null), as com.zallano.db.DbTable.
 */
public class Table extends DbTable {
    public Table(String name, String[][] columns, String[] primaryKey, String[][] foreignKeys) {
        super(name, columns, primaryKey, foreignKeys);
    }

    public Table(DbTable table) {
        this(table.name, table.columns, table.primaryKey, table.foreignKeys);
    }
}
