/*
 * Unchecked exception whose message names the property, its id value and the type.
 */
package com.zallano.engine.comet.model

internal class CometDataInvalidIdException(type: String, propertyName: String, value: Long):
    RuntimeException("$propertyName is $value for $type")
