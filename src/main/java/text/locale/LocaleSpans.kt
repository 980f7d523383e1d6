/*
 * Converts a Compose locale list into a platform LocaleList, in the same order, and either wraps
 * it in a LocaleSpan for styled text or sets it as a TextPaint's text locales.
 */
package text.locale

import android.os.LocaleList
import android.text.style.LocaleSpan
import androidx.compose.ui.text.intl.LocaleList as TextLocaleList
import android.text.TextPaint as PlatformTextPaint
import platformlocale.LocaleConversions

object LocaleSpans {
    fun toLocaleSpan(localeList: TextLocaleList): Any {
        return LocaleSpan(LocaleList(*localeList.map { LocaleConversions.toJavaLocale(it) }.toTypedArray()))
    }

    fun applyTextLocales(textPaint: PlatformTextPaint, localeList: TextLocaleList) {
        textPaint.textLocales = LocaleList(*localeList.map { LocaleConversions.toJavaLocale(it) }.toTypedArray())
    }
}
