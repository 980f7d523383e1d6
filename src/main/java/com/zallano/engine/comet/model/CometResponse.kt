/*
 * Jackson model of a Comet reply. It holds the offset, a nullable data list built by
 * DataDeserializer, and a nullable error code and error string.
 */
package com.zallano.engine.comet.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.zallano.engine.comet.model.utils.DataDeserializer

data class CometResponse @JsonCreator constructor(
    @JsonProperty("offset")
    val offset: Long,
    @JsonProperty("data")
    @JsonDeserialize(using = DataDeserializer::class)
    val data: List<Data>?,
    @JsonProperty("error_code")
    val errorCode: Long?,
    @JsonProperty("error_string")
    val error: String?
)
