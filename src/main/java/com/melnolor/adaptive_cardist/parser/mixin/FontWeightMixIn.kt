package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/**
 * The target type is read wholly by FontWeightDeserializer, not field binding.
 */
@JsonDeserialize(using = FontWeightDeserializer::class)
internal abstract class FontWeightMixIn
