/*
 * Common supertype for search-detail rows, exposing only their type string.
 */
package com.zallano.model

interface SearchDetailItem {
	val type: String
}
