/*
 * Parses an "HH:mm" string into Input.Time.Time by splitting it on a colon and range-checking each
 * part. Each failed check prints a stack trace through showException and returns null instead of
 * throwing.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.input.Input
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer

class TimeDeserializer : JsonDeserializer<Input.Time.Time>() {

    override fun deserialize(parser: JsonParser, context: DeserializationContext): Input.Time.Time? {
        val timeString = parser.text
        val parts = timeString.split(":")
        // Exactly two parts are required, so both "9:30:00" and "0930" are rejected here.
        if (parts.size != 2) {
            showException(timeString)
            return null
        }
        // toIntOrNull accepts a single digit, so "9:05" gives hour 9 and minute 5. "24:00" fails
        // the 0..23 range and returns null.
        val hour = parts.getOrNull(0)?.toIntOrNull()?.takeIf { it in 0..23 }
        if (hour == null) {
            showException(timeString)
            return null
        }
        val minutes = parts.getOrNull(1)?.toIntOrNull()?.takeIf { it in 0..59 }
        if (minutes == null) {
            showException(timeString)
            return null
        }
        return Input.Time.Time(
            hour = hour,
            minute = minutes,
        )
    }

    private fun showException(timeString: String) {
        Exception("Invalid time format provided: <$timeString>. Format should be <HH:mm>.")
            .printStackTrace()
    }

}
