package com.zallano.engine.analytics

import analytics.EventRepository
import db.TransactionDatabase

/**
 * Subclasses provide the EventRepository used to store analytics events.
 */
abstract class AnalyticsDatabase : TransactionDatabase() {

    abstract fun analyticsDao(): EventRepository
}
