/*
 * A Room result that loads one event row with every type and state row whose eventId equals its
 * id; AnalyticsRepository reads only the first of each.
 */
package com.zallano.engine.analytics

import androidx.room.Embedded
import androidx.room.Relation

class DatabaseEvent(
  @Embedded
  val eventEntity: EventEntity,
  @Relation(
    parentColumn = "id",
    entityColumn = "eventId",
    entity = EventTypeEntity::class
  )
  val eventTypeEntities: List<EventTypeEntity>,
  @Relation(
    parentColumn = "id",
    entityColumn = "eventId",
    entity = EventStateEntity::class
  )
  val eventStateEntities: List<EventStateEntity>,
)
