/*
 * Jackson mix-in that routes bridge objects by their visible "bridgeActionType" property to
 * BridgeResolver.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver

@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, property = "bridgeActionType", visible = true)
@JsonTypeIdResolver(BridgeResolver::class)
abstract class BridgeMixIn
