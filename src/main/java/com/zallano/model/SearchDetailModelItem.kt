/*
 * Adds a model id, highlight strings and an expanded flag to search-detail rows that hold a
 * BaseModel.
 */
package com.zallano.model

import com.zallano.model.base.BaseModel

interface SearchDetailModelItem<T : BaseModel> : SearchDetailItem {
	val modelId: Long?
	var highlights: List<String>?
	var isExpanded: Boolean
}
