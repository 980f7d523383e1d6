/*
 * Reads of the type this mix-in targets go through ActionDataDeserializer.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(using = ActionDataDeserializer::class)
internal abstract class ActionDataMixIn
