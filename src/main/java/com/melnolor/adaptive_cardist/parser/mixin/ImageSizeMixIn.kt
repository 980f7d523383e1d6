/*
 * Reads of the type this mix-in targets go through ImageSizeMixInDeserializer.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(using = ImageSizeMixInDeserializer::class)
internal abstract class ImageSizeMixIn
