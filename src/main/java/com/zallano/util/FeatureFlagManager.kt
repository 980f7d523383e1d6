package com.zallano.util

/**
 * Reads and overrides FeatureFlag values; the namespace is passed as a plain string.
 */
interface FeatureFlagManager {

  fun setNamespace(namespace: String?)

  fun isEnabled(flag: FeatureFlag): Boolean

  fun setEnabled(flag: FeatureFlag, enabled: Boolean)

  fun reset()

}
