/*
 * Reads of the type this mix-in targets go through ContainerBackgroundDeserializer.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(using = ContainerBackgroundDeserializer::class)
internal abstract class ContainerBackgroundMixIn
