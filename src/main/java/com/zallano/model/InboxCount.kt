/*
 * Jackson reads count from thread_count and version from version.
 */
package com.zallano.model

import com.fasterxml.jackson.annotation.JsonProperty

data class InboxCount(@JsonProperty("thread_count") val count: Long, @JsonProperty("version") val version: Long)
