/*
 * Base for Jackson custom type-id resolvers. It keeps the base type Jackson passes to init and
 * returns null from the id-producing methods and the known-ids description, leaving typeFromId,
 * the id-to-type lookup used when reading, to subclasses.
 */
package com.melnolor.adaptive_cardist.parser

import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver

abstract class SimpleTypeIdResolver : TypeIdResolver {

    /**
     * Assigned only in init; reading it before Jackson calls init throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var superType: JavaType

    override fun init(baseType: JavaType) {
        this.superType = baseType
    }

    override fun getDescForKnownTypeIds(): String? = null

    override fun idFromBaseType(): String? = null

    override fun idFromValue(value: Any?): String? = null

    override fun idFromValueAndType(value: Any?, type: Class<*>?): String? = null

    /** The mix-ins that name these resolvers use JsonTypeInfo.Id.CUSTOM. */
    override fun getMechanism(): JsonTypeInfo.Id = JsonTypeInfo.Id.CUSTOM
}
