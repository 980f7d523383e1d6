package util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import android.content.res.Resources
import androidx.annotation.AttrRes
import com.zallano.util.getThemeBoolean
import com.zallano.util.getThemeColor as themeColor
import android.graphics.Paint
import com.zallano.util.formatRelativeTime
import com.zallano.util.measureTextWidth as paintTextWidth
import java.util.Date

/**
 * Text and theme helpers under the name the comment header, the empty views and the chips views call them by; each
 * hands on to com.zallano.util (AppDateUtils, PaintUtils, ThemeUtils).
 */
object AppUtils {
    @JvmStatic
    fun formatRelativeTime(context: Context, date: Date?): CharSequence = context.formatRelativeTime(date)

    @JvmStatic
    fun measureTextWidth(paint: Paint, text: CharSequence): Float = paint.paintTextWidth(text)

    /** Whether the theme sets the given boolean attribute (the night flag), false when unset. */
    @JvmStatic
    fun isNightTheme(theme: Resources.Theme, @AttrRes attr: Int): Boolean = theme.getThemeBoolean(attr)

    /** The boolean the theme gives the attribute (the composer reads isLightTheme), false when unset. */
    @JvmStatic
    fun getThemeBoolean(theme: Resources.Theme, @AttrRes attr: Int): Boolean = theme.getThemeBoolean(attr)

    /** The colour the theme gives the attribute (the chips views' text and background colours). */
    @JvmStatic
    fun getThemeColor(theme: Resources.Theme, @AttrRes attr: Int): Int = theme.themeColor(attr)

    /** An icon tinted with the given colour or colour list (the channel information rows; mask as in DrawableUtils). */
    @JvmStatic
    fun tintDrawableWithDefaults(context: Context, @DrawableRes id: Int, @ColorInt tintColor: Int, tint: ColorStateList?, mask: Int): Drawable? =
        com.zallano.util.DrawableUtils.tintDrawableWithDefaults(context, id, tintColor, tint, mask)

    /** Rethrows the failure a resumed coroutine step was handed (the team view model's loads): app.files.AppUtils's. */
    @JvmStatic
    fun throwIfFailure(value: Any?) = app.files.AppUtils.throwIfFailure(value)

    /** The sorted items, each run of the same header key led by a Header row (the people and group lists). */
    @JvmStatic
    fun <T> groupWithHeaders(items: Iterable<T>, header: (T) -> String): List<app.util2.ViewState<T>> {
        val rows = ArrayList<app.util2.ViewState<T>>()
        var current: String? = null
        for (item in items) {
            val key = header(item)
            if (key != current) {
                rows.add(app.util2.ViewState.Header(key))
                current = key
            }
            rows.add(app.util2.ViewState.Content(item))
        }
        return rows
    }

    /** The built list as one that callers cannot change. */
    @JvmStatic
    fun <T> freezeList(list: MutableList<T>): List<T> = java.util.Collections.unmodifiableList(list)
}
