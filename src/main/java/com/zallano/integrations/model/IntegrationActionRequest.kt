/*
 * Jackson-mapped request body whose Kotlin property names differ from their JSON keys, for example
 * userInfo is written as "context". The outer request carries the user context, extension type and
 * version, and nests an Action whose id and maps may be null.
 */
package com.zallano.integrations.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.google.android.gms.common.annotation.KeepName

data class IntegrationActionRequest(
	@field:KeepName @JsonProperty("action") val action: Action,
	@field:KeepName @JsonProperty("context") val userInfo: IntegrationRequestUserInfo,
	@field:KeepName @JsonProperty("extensionType") val type: String,
	@field:KeepName @JsonProperty("maximumMelnolorCardVersion") val supportedVersion: String = "0.5"
) {

	data class Action(
		@field:KeepName @JsonProperty("actionType") val actionType: String,
		@field:KeepName @JsonProperty("actionId") val actionId: String? = null,
		@field:KeepName @JsonProperty("data") val data: Map<String, Any>? = null,
		@field:KeepName @JsonProperty("inputs") val inputs: Map<String, Any>? = null,
		@field:KeepName @JsonProperty("params") val parameters: Map<String, Any>? = null
	) {
		companion object {
			/**
			 * Constant string "submit", kept beside Action as a value for actionType.
			 */
			const val ACTION_SUBMIT = "submit"
		}
	}
}
