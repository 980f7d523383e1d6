/*
 * Reads of the type this mix-in targets go through VerticalAlignmentDeserializer.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(using = VerticalAlignmentDeserializer::class)
internal abstract class VerticalAlignmentMixIn
