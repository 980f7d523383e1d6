/*
 * Adds Jackson's Kotlin module to a JSON mapper builder.
 */
package app.json

import com.fasterxml.jackson.databind.json.JsonMapper
import com.fasterxml.jackson.module.kotlin.kotlinModule

/**
 * Because it delegates to a lambda, this object can itself be called as the builder configurer.
 */
object KotlinJsonConfigurer : (JsonMapper.Builder) -> Unit by {
    it.addModule(kotlinModule())
}
