/*
 * Builds a "submit" IntegrationActionRequest carrying actionId, data and associatedInputs,
 * serializes it with the delegate's mapper, and returns processRequest's result for the
 * integration's path. @JvmSuppressWildcards makes Java callers see Map<String, Object> instead of
 * a wildcard value type.
 */
package app.conversation.detail

import com.fasterxml.jackson.databind.JsonNode
import com.zallano.integrations.model.Integration
import com.zallano.integrations.model.IntegrationActionRequest
import com.zallano.integrations.model.IntegrationRequestUserInfo

public suspend fun AdaptiveCardistContextDelegate.submitAction(
	integration: Integration,
	userInfo: IntegrationRequestUserInfo,
	actionId: String,
	data: Map<String, @JvmSuppressWildcards Any?>,
	associatedInputs: Map<String, @JvmSuppressWildcards Any?>
): JsonNode {
	val requestBody = mapper.writeValueAsString(
		IntegrationActionRequest(
			IntegrationActionRequest.Action("submit", actionId, data, associatedInputs),
			userInfo,
			integration.type.value
		)
	)
	return processRequest(requestBody, integration.path)
}
