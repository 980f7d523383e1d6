/*
 * Reads of the type this mix-in targets go through BridgeGenericDeserializer.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(using = BridgeGenericDeserializer::class)
internal abstract class BridgeGenericMixIn
