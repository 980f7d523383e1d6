/*
 * Makes Jackson deserialize this type with ContainerStyleDeserializer instead of bean binding.
 */
package com.melnolor.adaptive_cardist.parser.mixin.config

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(using = ContainerStyleDeserializer::class)
abstract class ContainerStyleMixIn
