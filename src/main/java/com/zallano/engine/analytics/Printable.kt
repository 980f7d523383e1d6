/*
 * Base class whose toString gives only the class name plus parentheses.
 */
package com.zallano.engine.analytics

abstract class Printable {
	override fun toString(): String = "${this::class.java.simpleName}()"
}
