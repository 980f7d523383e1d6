/*
 * Small helpers for themes and preference screens: look up a theme attribute's resource id with a
 * fallback, fetch a required preference by key, and set an edit-text preference's text and summary
 * together.
 */
package com.zallano.util

import android.content.Context
import android.util.TypedValue
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.zallano.ui.widgets.preference.EditTextPreference

fun resolveThemeAttribute(context: Context, attrResId: Int, defValue: Int): Int {
    val resolvedAttr = TypedValue()
    val theme = context.theme
    theme.resolveAttribute(attrResId, resolvedAttr, true)
    // resourceId is 0 when the attribute is missing or resolves to a plain value rather than a
    // resource, so the default is returned then.
    return if (resolvedAttr.resourceId == 0) defValue else resolvedAttr.resourceId
}

inline fun <reified T : Preference> PreferenceFragmentCompat.requirePreference(key: CharSequence): T {
    // Throws both when no preference has the key and when findPreference returns null for the
    // requested type.
    return findPreference(key) ?: throw IllegalArgumentException("Required value was null.")
}

fun EditTextPreference.updateSummaryAndText(text: String?) {
    // Null or empty text clears the text but leaves the existing summary as it was.
    if (text.isNullOrEmpty()) {
        setText("")
    } else {
        setText(text)
        summary = text
    }
}
