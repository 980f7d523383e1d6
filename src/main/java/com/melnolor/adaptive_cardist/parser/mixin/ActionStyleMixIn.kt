/*
 * Reads of the type this mix-in targets go through ActionStyleDeserializer.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(using = ActionStyleDeserializer::class)
internal abstract class ActionStyleMixIn
