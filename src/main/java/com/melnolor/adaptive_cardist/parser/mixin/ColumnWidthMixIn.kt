/*
 * Reads of the type this mix-in targets go through ColumnWidthDeserializer.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(using = ColumnWidthDeserializer::class)
internal abstract class ColumnWidthMixIn
