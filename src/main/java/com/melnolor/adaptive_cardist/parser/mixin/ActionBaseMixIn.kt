/*
 * Jackson mix-in that reads the "type" property to pick an action subclass through
 * ActionBaseResolver, and keeps that property visible to the subclass.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver

@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, property = "type", visible = true)
@JsonTypeIdResolver(ActionBaseResolver::class)
abstract class ActionBaseMixIn
