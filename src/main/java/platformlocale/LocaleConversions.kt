package platformlocale

import androidx.compose.ui.text.intl.Locale

/**
 * Converts Compose text locales to the platform's java.util.Locale by language tag.
 */
object LocaleConversions {
    fun toJavaLocale(locale: Locale): java.util.Locale = java.util.Locale.forLanguageTag(locale.toLanguageTag())
}
