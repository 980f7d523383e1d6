package com.zallano.model

/** The workspace-profile fields that a profile update may carry (see FieldUtils.updateProfileField). */
object ProfileField {
    val fields = listOf("profession", "email", "email_visible", "contact_info")
}
