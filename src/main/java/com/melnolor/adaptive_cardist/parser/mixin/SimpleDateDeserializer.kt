/*
 * Parses a "yyyy-MM-dd" string into a SimpleDate with a non-lenient SimpleDateFormat, then reads
 * the year, month and day back through a Calendar. A parse failure prints a stack trace and
 * returns null instead of throwing.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.input.Input.Date.SimpleDate
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import java.text.SimpleDateFormat
import java.util.Calendar

class SimpleDateDeserializer : JsonDeserializer<SimpleDate>() {

    override fun deserialize(parser: JsonParser, context: DeserializationContext): SimpleDate? {
        val dateString = parser.text
        val format = SimpleDateFormat("yyyy-MM-dd")
        // With leniency off, a month of 13 or a 30th of February is rejected instead of rolling
        // over into a later month.
        format.isLenient = false
        // Calendar.MONTH counts from zero, which is why the month is built with +1: a parsed March
        // reads back as 2 and is stored as 3. Calendar.getInstance and SimpleDateFormat both use
        // the default time zone, so the fields match the text.
        return runCatching { format.parse(dateString) }.onFailure { it.printStackTrace() }.getOrNull()
            ?.let { date ->
                Calendar.getInstance().apply { time = date }
            }
            ?.let { calendar ->
                SimpleDate(
                    year = calendar.get(Calendar.YEAR),
                    month = calendar.get(Calendar.MONTH) + 1,
                    day = calendar.get(Calendar.DAY_OF_MONTH),
                )
            }
    }

    private fun showException(dateString: String) {
        Exception("Invalid date format provided: <$dateString>. Format should be <yyyy-MM-dd>.")
            .printStackTrace()
    }

}
