/*
 * Builds an "initial" IntegrationActionRequest for the user and integration type, serializes it to
 * a JSON string with the delegate's mapper, and returns whatever processRequest yields for that
 * body at the integration's path.
 */
package app.conversation.detail

import com.fasterxml.jackson.databind.JsonNode
import com.zallano.integrations.model.Integration
import com.zallano.integrations.model.IntegrationActionRequest
import com.zallano.integrations.model.IntegrationRequestUserInfo

public suspend fun AdaptiveCardistContextDelegate.fetchContext(
	integration: Integration,
	userInfo: IntegrationRequestUserInfo
): JsonNode {
	val requestBody = mapper.writeValueAsString(
		IntegrationActionRequest(
			IntegrationActionRequest.Action("initial"),
			userInfo,
			integration.type.value
		)
	)
	return processRequest(requestBody, integration.path)
}
