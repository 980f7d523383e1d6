/*
 * Reads of the target type go through ActionSubmitAssociateInputsDeserializer instead of Jackson's
 * default handling.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(using = ActionSubmitAssociateInputsDeserializer::class)
internal abstract class ActionSubmitAssociateInputsMixIn
