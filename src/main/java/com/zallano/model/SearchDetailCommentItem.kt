package com.zallano.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class SearchDetailCommentItem @JsonCreator constructor(
	@JsonProperty("type") override val type: String,
	@JsonProperty("obj") val model: Comment?,
	@JsonProperty("expanded") override var isExpanded: Boolean
) : SearchDetailModelItem<Comment> {

	/**
	 * Read once at construction. The model is a val, so this stays in step with it.
	 */
	override val modelId = model?.modelId
	/**
	 * Declared outside the constructor, so it is not read from JSON and is left out of equals,
	 * hashCode and copy.
	 */
	override var highlights: List<String>? = null

}
