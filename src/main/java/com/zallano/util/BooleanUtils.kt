/*
 * Converts a Boolean to 1 for true and 0 for false.
 */
package com.zallano.util

val Boolean.int: Int
    get() = if (!this) 0 else 1
