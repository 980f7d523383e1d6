/*
 * Reads of the type this mix-in targets go through SpacingDeserializer.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(using = SpacingDeserializer::class)
internal abstract class SpacingMixIn
