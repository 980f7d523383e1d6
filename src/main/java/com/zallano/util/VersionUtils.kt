@file:JvmName("VersionUtilsKt")

package com.zallano.util

// Utilities for performing common operations on versions.

private const val DB_VERSION = 10

/**
 * Maps -10 to 0 and -15 to 5. Values above -10 are returned unchanged.
 */
fun normalizeVersion(version: Long): Long = if (version <= -DB_VERSION) transformVersion(version) else version

/**
 * This is the inverse mapping: 0 becomes -10 and 5 becomes -15. Negative values are returned
 * unchanged.
 */
fun denormalizeVersion(version: Long): Long = if (version >= 0) transformVersion(version) else version

private fun transformVersion(version: Long): Long {
  require(!(version > -DB_VERSION && version < 0)) { "version is invalid" }
  return -(version + DB_VERSION)
}

/**
 * Both bounds are inclusive.
 */
fun isInRange(version: Long, maxVersion: Long): Boolean = 0 <= version && version <= maxVersion

fun isNonNegative(version: Long): Boolean = version >= 0

/**
 * Java-style entry point for callers that name the class: `VersionUtils.normalizeVersion(v)`.
 */
object VersionUtils {
  @JvmStatic fun normalizeVersion(rawVersion: Long): Long = com.zallano.util.normalizeVersion(rawVersion)
  /** normalizeVersion under the name the requests call. */
  @JvmStatic fun decodeVersionIfLegacy(version: Long): Long = com.zallano.util.normalizeVersion(version)
  @JvmStatic fun denormalizeVersion(version: Long): Long = com.zallano.util.denormalizeVersion(version)
  @JvmStatic fun isInRange(version: Long, maxVersion: Long): Boolean = com.zallano.util.isInRange(version, maxVersion)
  /** The version a changed row is written back with: the stored one, denormalized. */
  @JvmStatic fun increment(version: Long): Long = denormalizeVersion(version)
  /** A model with a non-negative id is stored on the server. */
  @JvmStatic fun isSaved(modelId: Long): Boolean = isNonNegative(modelId)
}
