package com.zallano.util

/**
 * Reads and overrides FeatureFlag values; the namespace is passed as a plain string.
 */
interface FeatureFlagManager {

  fun setNamespace(namespace: String?)

  fun isEnabled(flag: FeatureFlag): Boolean

  operator fun get(flag: FeatureFlag): Boolean = isEnabled(flag)

  fun setEnabled(flag: FeatureFlag, enabled: Boolean)

  fun reset()

}
