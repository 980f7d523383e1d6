/*
 * Walks a preference group depth-first and applies action to each child, including nested groups.
 */
package com.zallano.ui.fragments.preference

import androidx.preference.Preference
import androidx.preference.PreferenceGroup

fun PreferenceGroup.forEachPreference(
    action: (Preference) -> Unit,
) {
    (0 until preferenceCount)
        .forEach { index ->
            val preference = getPreference(index)
                ?: throw IndexOutOfBoundsException("Index: $index, Size: $preferenceCount")
            action(preference)
            // A group receives the action itself first, and then its children do.
            if (preference is PreferenceGroup) {
                preference.forEachPreference(action)
            }
        }
}
