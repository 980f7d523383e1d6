/*
 * Returns a copy of a workspace profile with one named field replaced.
 */
package com.zallano.util

import com.zallano.model.WorkspaceProfile

object FieldUtils {

  /**
   * The value is cast without a check, so a null or a wrong type throws. An unknown field name
   * throws IllegalArgumentException.
   */
  fun updateProfileField(profile: WorkspaceProfile, field: String, value: Any?) = when (field) {
    "profession" -> profile.copy(profession = value as String)
    "email" -> profile.copy(email = value as String)
    "email_visible" -> profile.copy(isEmailVisible = value as Boolean)
    "contact_info" -> profile.copy(contactInfo = value as String)
    else -> throw IllegalArgumentException("unknown profile field: $field")
  }

}
