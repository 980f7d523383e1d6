/*
 * Decodes a search detail response made of highlight strings and items, with the items read by a
 * dedicated deserializer.
 */
package com.zallano.engine.sync.task.search.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.zallano.model.SearchDetailItem
import com.zallano.model.util.SearchDetailItemDeserializer

/**
 * Both lists are non-null Kotlin types, so JSON that supplies null for either one fails
 * construction instead of producing a null field.
 */
data class SearchDetailResult @JsonCreator constructor(
    @JsonProperty("highlights") val highlights: List<String>,
    @JsonProperty("items") @JsonDeserialize(using = SearchDetailItemDeserializer::class) val items: List<SearchDetailItem>
)
