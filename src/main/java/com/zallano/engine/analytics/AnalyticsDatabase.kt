package com.zallano.engine.analytics

import analytics.EventRepository
import androidx.room.RoomDatabase

/**
 * Subclasses provide the EventRepository used to store analytics events.
 */
abstract class AnalyticsDatabase : RoomDatabase() {

    abstract fun analyticsDao(): EventRepository

    abstract fun getEventDao(): EventDao
}
