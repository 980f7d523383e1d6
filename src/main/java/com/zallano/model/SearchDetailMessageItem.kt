package com.zallano.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class SearchDetailMessageItem @JsonCreator constructor(
	@JsonProperty("type") override val type: String,
	@JsonProperty("obj") var model: Message?,
	@JsonProperty("expanded") override var isExpanded: Boolean
) : SearchDetailModelItem<Message> {

	/**
	 * Taken from the model at construction; SearchDetailLoader, which builds items from stored rows, sets both.
	 */
	override var modelId = model?.modelId
	/**
	 * Declared outside the constructor, so it is not read from JSON and is left out of equals,
	 * hashCode and copy.
	 */
	override var highlights: List<String>? = null

}
