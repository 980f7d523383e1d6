/*
 * Checked exception whose message carries the unrecognized Comet event type.
 */
package com.zallano.engine.comet

internal class UnknownCometEventException(eventType: String):
    Exception("unknown Comet event received: $eventType")
