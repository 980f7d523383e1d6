package com.zallano.engine.analytics

import androidx.room.RoomDatabase

/**
 * Subclasses provide the EventDao used to store analytics events.
 */
abstract class AnalyticsDatabase : RoomDatabase() {

    abstract fun getEventDao(): EventDao
}
