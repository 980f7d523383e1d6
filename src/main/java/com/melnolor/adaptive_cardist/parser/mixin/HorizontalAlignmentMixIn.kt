package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/**
 * Every value of the target type goes through HorizontalAlignmentDeserializer instead.
 */
@JsonDeserialize(using = HorizontalAlignmentDeserializer::class)
internal abstract class HorizontalAlignmentMixIn
