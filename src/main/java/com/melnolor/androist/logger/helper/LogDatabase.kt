/*
 * Room database whose subclass supplies the LogDao accessor.
 */
package com.melnolor.androist.logger.helper

import logstore.LogDao

import androidx.room.RoomDatabase

public abstract class LogDatabase : RoomDatabase() {
    public abstract fun logDao(): LogDao
}
