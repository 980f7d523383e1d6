package com.zallano.db;

/**
 * One table of the schema: its name, {column, SQL type} pairs, the primary-key columns (or null)
 * and {column, parent table, parent column} foreign keys (or null). DbHelper builds its CREATE
 * TABLE statement from these.
 */
public class DbTable {
    public final String name;
    public final String[][] columns;
    public final String[] primaryKey;
    public final String[][] foreignKeys;

    public DbTable(String name, String[][] columns, String[] primaryKey, String[][] foreignKeys) {
        this.name = name;
        this.columns = columns;
        this.primaryKey = primaryKey;
        this.foreignKeys = foreignKeys;
    }
}
