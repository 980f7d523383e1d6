/*
 * Mix-in annotations that let the visible "type" property pick the concrete input class through
 * InputBaseResolver.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver

@JsonTypeInfo(
    use = JsonTypeInfo.Id.CUSTOM,
    visible = true,
    property = "type",
)
@JsonTypeIdResolver(InputBaseResolver::class)
abstract class InputBaseMixIn
