/*
 * Answers whether KeyRegistry holds the key's full JVM name, whatever descriptor is passed.
 */
package app.migration

import descriptors.CallableDescriptor
import descriptors.Key
import signatures.AppUtils

class KeyPresenceCheck(
    val key: Key
) : (CallableDescriptor) -> Boolean {
    override fun invoke(descriptor: CallableDescriptor): Boolean {
        return KeyRegistry.keys.containsKey(AppUtils.getFullJvmName(key))
    }
}
