/*
 * Reads of the type this mix-in targets go through ColorDeserializer.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(using = ColorDeserializer::class)
internal abstract class ColorMixIn
