/*
 * Forwards an event's name and params to the logger's engine, dropping the event when no engine is
 * set.
 */
package com.zallano.util

import com.melnolor.androist.logger.Logger
import com.zallano.analytics.Event

fun Logger.logEvent(event: Event) {
    engine?.logEvent(event.name, event.params)
}
