/*
 * Reads of the type this mix-in targets go through InputTextStyleMixInDeserializer.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(using = InputTextStyleMixInDeserializer::class)
internal abstract class InputTextStyleMixIn
