package com.zallano.util

/**
 * Reads and overrides FeatureFlag values; the namespace is passed as a plain string.
 */
interface FeatureFlagManager {

  fun setNamespace(namespace: String?)

  /** The signed-in user's id as the namespace, as Twist hands the flag store the logger's user id at start. */
  fun setUser(userId: Long) = setNamespace(userId.toString())

  fun isEnabled(flag: FeatureFlag): Boolean

  operator fun get(flag: FeatureFlag): Boolean = isEnabled(flag)

  /** isEnabled under the name the channel view model reads it by (featureAvailabilityHolder.getState). */
  fun getState(flag: FeatureFlag): Boolean = isEnabled(flag)

  fun setEnabled(flag: FeatureFlag, enabled: Boolean)

  fun reset()

}
