// Stand-in for the Semver.kt library (com.github.glwithu06.semver, not served): parses "major.minor.patch" versions,
// missing parts counting as 0, and orders them part by part. Written from the callers (toSemver, <).
package com.github.glwithu06.semver

class Semver(val major: Long, val minor: Long, val patch: Long) : Comparable<Semver> {
    override fun compareTo(other: Semver): Int =
        compareValuesBy(this, other, Semver::major, Semver::minor, Semver::patch)

    override fun toString() = "$major.$minor.$patch"
}

/** "0.3" gives 0.3.0; a part that is not a number throws IllegalArgumentException. */
fun String.toSemver(): Semver {
    val parts = trim().substringBefore('-').substringBefore('+').split('.')
    require(parts.size in 1..3) { "Invalid version: $this" }
    val numbers = parts.map { requireNotNull(it.toLongOrNull()) { "Invalid version: $this" } }
    return Semver(numbers[0], numbers.getOrElse(1) { 0L }, numbers.getOrElse(2) { 0L })
}
