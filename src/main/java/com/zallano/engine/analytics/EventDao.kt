/*
 * Declares suspending storage calls for analytics events: inserting type and state entities,
 * reading every stored event, and upserting or deleting event rows.
 */
package com.zallano.engine.analytics

interface EventDao {

    suspend fun insertEventType(eventTypeEntity: EventTypeEntity)

    suspend fun getAllEvents(): List<com.zallano.engine.analytics.DatabaseEvent>

    suspend fun insertEventState(eventStateEntity: EventStateEntity)

    suspend fun upsertEvent(eventEntity: EventEntity)

    suspend fun deleteEvent(eventEntity: EventEntity)
}
