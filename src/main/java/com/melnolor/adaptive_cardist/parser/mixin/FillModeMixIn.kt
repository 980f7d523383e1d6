package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/**
 * The target type is read wholly by FillModeDeserializer, not field binding.
 */
@JsonDeserialize(using = FillModeDeserializer::class)
internal abstract class FillModeMixIn
