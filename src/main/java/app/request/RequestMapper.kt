package app.request

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * The app's JSON mapper as the requests reach it: a copy whose read and write calls that the Java requests make declare
 * no checked exception, as they declare none to the Kotlin ones.
 */
class RequestMapper(source: ObjectMapper) : ObjectMapper(source) {

    override fun <T> readValue(content: String, valueType: Class<T>): T = super.readValue(content, valueType)

    override fun <T> readValue(content: String, valueTypeRef: TypeReference<T>): T = super.readValue(content, valueTypeRef)

    override fun writeValueAsString(value: Any?): String = super.writeValueAsString(value)
}
