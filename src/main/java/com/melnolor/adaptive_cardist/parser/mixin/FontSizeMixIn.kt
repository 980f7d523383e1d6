package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/**
 * Every value of the target type is parsed by FontSizeDeserializer instead.
 */
@JsonDeserialize(using = FontSizeDeserializer::class)
internal abstract class FontSizeMixIn
