/*
 * Ids 1 and 2 keep their value as the type and count as compact; any other id gives type 3.
 */
package com.zallano.util

object GroupUtils {
  fun Long.toGroupType(): Int = when (this) {
    1L -> 1
    2L -> 2
    else -> 3
  }

  fun Long.isCompactGroup(): Boolean = when (this) {
    2L, 1L -> true
    else -> false
  }

  fun getGroupType(id: Long): Int = id.toGroupType()

  /**
   * The JVM name keeps this apart from the extension, which has the same JVM signature.
   */
  @JvmName("isCompactGroupId") fun isCompactGroup(id: Long): Boolean = id.isCompactGroup()
}
