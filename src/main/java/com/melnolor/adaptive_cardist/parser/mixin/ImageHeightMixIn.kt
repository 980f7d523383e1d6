/*
 * Reads of the type this mix-in targets go through ImageHeightDeserializer.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(using = ImageHeightDeserializer::class)
internal abstract class ImageHeightMixIn
