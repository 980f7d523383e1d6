/*
 * Jackson mix-in that picks a card element subclass from the visible "type" property through
 * BaseElementResolver.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver

@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, property = "type", visible = true)
@JsonTypeIdResolver(BaseElementResolver::class)
abstract class BaseElementMixIn
